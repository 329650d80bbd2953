/*
 * View callback that receives the list of SearchShopCoordModel records produced by a shop
 * coordinate search.
 */
package com.example.sqmobile.home.ui.view;

import com.example.sqmobile.home.ui.entity.SearchShopCoordModel;
import com.jrfunclibrary.base.view.BaseView;

import java.util.List;

public interface CarNetView extends BaseView {

    void getSearchShopCoord(List<SearchShopCoordModel> dataList);
}
