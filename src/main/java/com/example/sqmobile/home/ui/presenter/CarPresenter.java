/*
 * Fetches the user's car list and marks a car as the default, both through the MeBiz singleton.
 * Each result goes to the CarView given at construction. The two requests are independent, and
 * both send their failures to showMessage.
 */
package com.example.sqmobile.home.ui.presenter;

import com.example.sqmobile.home.ui.biz.MeBiz;
import com.example.sqmobile.home.ui.entity.DataMode;
import com.example.sqmobile.home.ui.entity.MyCarEntity;
import com.example.sqmobile.home.ui.view.CarView;
import com.jereibaselibrary.netowrk.listen.RequestCall;

import java.util.List;

public class CarPresenter {
    private CarView carView;

    public CarPresenter(CarView carView) {
        this.carView = carView;
    }
    //获取我的车辆信息
    public void getMyCarList(String userId) {
        MeBiz.instance().getCarList(userId, new com.jereibaselibrary.netowrk.listen.RequestCall<List<MyCarEntity>>() {
            @Override
            public void success(List<MyCarEntity> data) {
                carView.getMyCarList(data);
            }

            @Override
            public void failed(String message, int code) {
                carView.showMessage(message);
            }
        });
    }
    //制定车辆为默认
    public void getMakeDefaultCart(String id) {
        // The reply comes back as a DataMode and is passed on unchanged. The car list is not
        // reloaded here, so any refresh after the change is up to the view.
        MeBiz.instance().getMakeDefaultCart(id, new com.jereibaselibrary.netowrk.listen.RequestCall<DataMode>() {
            @Override
            public void success(DataMode data) {
                carView.getMakeDefaultCart(data);
            }

            @Override
            public void failed(String message, int code) {
                carView.showMessage(message);
            }
        });
    }



}
