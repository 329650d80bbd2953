/*
 * Callbacks through which the home screen receives loaded data. Each method takes one result type,
 * either a list or a single object, plus the failure message in loadFail. Further view behavior
 * comes from BaseView.
 */
package com.example.sqmobile.home.ui.view;

import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.VersionEntity;
import com.jrfunclibrary.base.view.BaseView;

import java.util.List;

/**
 * 描述：HomeView
 */

public interface HomeView extends BaseView {
    /**
     * Gets the error text when a load fails, instead of the data callback for that load.
     */
    void loadFail(String error);

    void getBanner(List<BannerMode> data);

    void getStageMode(List<StageMode> data);

    void getPlateMode(List<PlateMode> data);

    void getCircleMode(List<CircleMode> data);

    void getForumMode(List<ForumMode> data);

    void getbindcar(BindCarMode data);

    void getcarcrm(CarFromCRMMode data);

    void getVersionEntity(VersionEntity data);

    /**
     * Receives the parsed expert question list, the same model type that ExpertListView shows in
     * its rows.
     */
    void getExpertListMode(List<ExpertListMode> data);

    void getSearchVehicleByMode(List<SearchVehicleByMode> data);

    void gettianqi(WenduDayMode data);

    void getSearchInformationPageMode(List<SearchInformationPageMode> data);

    void getSearchSpareOilRoom(List<SearchSpareOilRoom> data);
}
