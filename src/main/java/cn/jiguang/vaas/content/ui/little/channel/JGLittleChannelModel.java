/*
 * Empty PresenterHolder typed to JGLittleChannelPresenter, adding no members.
 */
package cn.jiguang.vaas.content.ui.little.channel;

import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;

class JGLittleChannelModel extends PresenterHolder<JGLittleChannelPresenter> {
}
