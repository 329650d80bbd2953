/*
 * Callback contract a search screen implements so its presenter can report back: loadHistory hands
 * over the loaded search history, and delHistorySucc reports a deleted history entry along with
 * the current search keyword.
 */
package com.example.sqmobile.home.ui.view;

import com.example.sqmobile.home.ui.entity.SearchHistoryModel;
import com.jrfunclibrary.base.view.BaseView;

import java.util.List;

/**
 * 搜索适用的View接口
 */
public interface BdSearchView extends BaseView {
    public static final int SEARCH_TYPE_1 = 0x01;
    public static final int SEARCH_TYPE_2 = 0x02;
    public static final int SEARCH_TYPE_3 = 0x03;

    /**
     * 历史记录加载成功
     *
     * @param historyList 历史记录
     */
    public void loadHistory(List<SearchHistoryModel> historyList);

    /**
     * 删除历史记录成功
     *
     * @param keyword 当前搜索关键字
     */
    public void delHistorySucc(String keyword);
}
