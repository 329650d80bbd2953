/*
 * Holds the fixed suggestion keywords and the video type that the keyword presenter sends along
 * with each search; the type defaults to 2.
 */
package cn.jiguang.vaas.content.ui.search.keyword;

import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;

public class KeywordModel extends PresenterHolder<KeywordPresenter> {

    String[] keywords = {"是的", "爱活动", "闪电发货iOS", "筛选好好", "先看看书回电话", "是好习惯"};
    private int videoType = 2;
    int selectedIndex = 0;

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
