package com.example.sqmobile.home.ui.view;

import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.jrfunclibrary.base.view.BaseView;

/**
 * Callbacks of MePresenter: unread counts, the member's profile, the "read all" reply, an advert
 * widget, and a failed profile load (getloging, usually "please log in").
 */
public interface MeView extends BaseView {

    void getMessCountModel(MessCountModel data);

    void getMyInfoModel(MyInfoModel data);

    void getReadAllMess(String data);

    void getSearchWidgetDataModel(SearchWidgetDataModel data);

    void getloging(String message);
}
