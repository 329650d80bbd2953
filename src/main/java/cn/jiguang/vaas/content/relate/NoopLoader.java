package cn.jiguang.vaas.content.relate;

import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.little.LittleVideoPresenter;

/**
 * Never calls the callback, so a page using it receives neither data nor an error from this
 * loader.
 */
public class NoopLoader extends LittleVideoPresenter {

    @Override
    protected void requestMediaList(int loadType, ReportingCallback<MediaList> callback, LittlePageConfig config) {

    }
}
