/*
 * Empty BasePresenter linking JGLittleChannelFragment with JGLittleChannelModel, with no extra
 * behavior.
 */
package cn.jiguang.vaas.content.ui.little.channel;

import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;

public class JGLittleChannelPresenter extends BasePresenter<JGLittleChannelFragment, JGLittleChannelModel> {
}
