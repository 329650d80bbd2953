/*
 * Serves the profile screen through the MeBiz singleton, reporting results to the MeView given at
 * construction. It reads unread-message counts, the user's info and a widget data block, marks all
 * messages read, and records events. Failures are handled three ways: the count request drops
 * them, the user-info request hands its message to getloging, and the rest go to showMessage.
 */
package com.example.sqmobile.home.ui.presenter;

import com.example.sqmobile.home.ui.biz.MeBiz;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.example.sqmobile.home.ui.view.MeView;
import com.jereibaselibrary.netowrk.listen.RequestCall;

public class MePresenter {
    private MeView meView;

    public MePresenter(MeView meView) {
        this.meView = meView;
    }

    /**
     * Requests unread message counts across all message types; a failed request leaves the view
     * unchanged.
     */
    public void getOrderCount() {
        MeBiz.instance().getFindAllTypeUnReadMessCount(new com.jereibaselibrary.netowrk.listen.RequestCall<MessCountModel>() {
            @Override
            public void success(MessCountModel data) {
                meView.getMessCountModel(data);
            }
            @Override
            public void failed(String message, int code) {


            }
        });
    }

    public void getLoadAppUserInfo() {
        MeBiz.instance().getLoadAppUserInfo(new com.jereibaselibrary.netowrk.listen.RequestCall<MyInfoModel>() {
            @Override
            public void success(MyInfoModel data) {
                meView.getMyInfoModel(data);
            }

            @Override
            public void failed(String message, int code) {
                // User-info failures go to getloging rather than showMessage, which gives the view
                // a separate path for this one error.
                meView.getloging(message);
            }
        });
    }
    /**
     * adKey selects which widget data the server returns, and the single model goes to
     * getSearchWidgetDataModel.
     */
    public void getSearchWidgetData(String adKey) {
        MeBiz.instance().getSearchWidgetData(adKey, new com.jereibaselibrary.netowrk.listen.RequestCall<SearchWidgetDataModel>() {
            @Override
            public void success(SearchWidgetDataModel data) {
                meView.getSearchWidgetDataModel(data);
            }

            @Override
            public void failed(String message, int code) {
                meView.showMessage(message);
            }
        });
    }
    /**
     * The server's string reply to marking all messages read is passed straight to the view.
     */
    public void getReadAllMess() {
        MeBiz.instance().getReadAllMess( new com.jereibaselibrary.netowrk.listen.RequestCall<String>() {
            @Override
            public void success(String data) {
                meView.getReadAllMess(data);
            }

            @Override
            public void failed(String message, int code) {
                meView.showMessage(message);
            }
        });
    }
    //记录渠道
    public void doSaveEventBuriedPoint(String event) {
        // Passes null as the event data, as HomePresenter does for the same call.
        MeBiz.instance().doSaveEventBuriedPoint(event, null, new RequestCall<String>() {
            @Override
            public void success(String data) {
            }

            @Override
            public void failed(String message, int code) {
                meView.showMessage(message);
            }
        });
    }

}
