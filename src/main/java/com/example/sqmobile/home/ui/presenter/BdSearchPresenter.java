/*
 * Forwards search-screen actions to the HomeBiz singleton and passes the replies to the
 * BdSearchView given at construction. Each method starts one asynchronous request, and its
 * RequestCall callback decides what reaches the view. Loaded history and the clear result go to
 * the view, while saving a keyword reports nothing back. Only the event-recording call shows its
 * failure message. No state is kept beyond the view reference, so the calls may come in any order.
 */
package com.example.sqmobile.home.ui.presenter;

import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.entity.SearchHistoryModel;
import com.example.sqmobile.home.ui.view.BdSearchView;
import com.jereibaselibrary.netowrk.listen.RequestCall;

import java.util.List;

public class BdSearchPresenter {
    /**
     * Receives every callback result; it is set once in the constructor and never replaced.
     */
    private BdSearchView view;

    public BdSearchPresenter(BdSearchView view) {
        this.view = view;
    }
    //查看搜索记录
    public void getAppSearchHistory() {
        HomeBiz.instance().getAppSearchHistory(new RequestCall<List<SearchHistoryModel>>() {
            @Override
            public void success(List<SearchHistoryModel> data) {
                view.loadHistory(data);
            }

            @Override
            public void failed(String message, int code) {

            }
        });
    }
    //保存搜索记录
    public void getAppSearchHistorykw(String keyword) {
        // Both callbacks are empty, so the view learns nothing of whether the keyword was saved.
        HomeBiz.instance().getAppSearchHistorykw(keyword, new RequestCall<String>() {
            @Override
            public void success(String data) {

            }

            @Override
            public void failed(String message, int code) {

            }
        });
    }
    //删除搜索记录
    public void ClearAppSearchHistory() {
        HomeBiz.instance().ClearAppSearchHistory(new RequestCall<String>() {
            @Override
            public void success(String data) {
                view.delHistorySucc(data);
            }

            @Override
            public void failed(String message, int code) {

            }
        });
    }
    //保存点击搜搜推荐记录
    public void doSaveEventBuriedPoint(String eventCode,String eventData){
        HomeBiz.instance().doSaveEventBuriedPoint(eventCode,eventData, new RequestCall<String>() {
            @Override
            public void success(String data) {

            }

            @Override
            public void failed(String message, int code) {
                view.showMessage(message);
            }
        });
    }


}
