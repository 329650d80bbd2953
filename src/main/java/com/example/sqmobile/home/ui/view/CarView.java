/*
 * View callback with two results: a list of car entities, and the DataMode returned after a car is
 * made the default.
 */
package com.example.sqmobile.home.ui.view;

import com.example.sqmobile.home.ui.entity.DataMode;
import com.example.sqmobile.home.ui.entity.MyCarEntity;
import com.jrfunclibrary.base.view.BaseView;

import java.util.List;

public interface CarView extends BaseView {
    void getMyCarList(List<MyCarEntity> dataList);
    void getMakeDefaultCart(DataMode mode);
}
