/*
 * Loads the shop coordinates shown on the vehicle-network map screen and hands them to CarNetView.
 * getMyCarList picks one of three MeBiz requests by its type code: 5 and 6 call the gas-station
 * search with a fixed Chinese category label, and any other value calls the general shop search
 * with the search text. On success the shop ids are renumbered to each entry's list index, except
 * for type 2. Failures go to showMessage in every branch.
 */
package com.example.sqmobile.home.ui.presenter;

import com.example.sqmobile.home.ui.biz.MeBiz;
import com.example.sqmobile.home.ui.entity.SearchShopCoordModel;
import com.example.sqmobile.home.ui.view.CarNetView;
import com.jereibaselibrary.netowrk.listen.RequestCall;

import java.util.List;

public class CarNetPresenter {
    private CarNetView carView;

    public CarNetPresenter(CarNetView carView) {
        this.carView = carView;
    }
    //获取附近店铺
    public void getMyCarList(String city, String addre, final int type, String search) {
        if (type==5){
            // addre is passed before city here, the reverse of the order given to
            // getSearchShopCoordList below.
            MeBiz.instance().getGasStationList(addre,city, "加油站", new com.jereibaselibrary.netowrk.listen.RequestCall<List<SearchShopCoordModel>>() {
                @Override
                public void success(List<SearchShopCoordModel> data ) {
                    // Ids are overwritten with positions, so a list of three entries gets ids 0, 1
                    // and 2 whatever the server sent.
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setShopId(i);
                    }
                    carView.getSearchShopCoord(data);
                }

                @Override
                public void failed(String message, int code) {
                    carView.showMessage(message);
                }
            });
        }else if(type==6){
            MeBiz.instance().getGasStationList(addre,city, "加气站", new com.jereibaselibrary.netowrk.listen.RequestCall<List<SearchShopCoordModel>>() {
                @Override
                public void success(List<SearchShopCoordModel> data ) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setShopId(i);
                    }
                    carView.getSearchShopCoord(data);
                }

                @Override
                public void failed(String message, int code) {
                    carView.showMessage(message);
                }
            });
        }else {
            MeBiz.instance().getSearchShopCoordList(city, addre, type, search,new com.jereibaselibrary.netowrk.listen.RequestCall<List<SearchShopCoordModel>>() {
                @Override
                public void success(List<SearchShopCoordModel> data ) {
                    // Type 2 keeps the ids exactly as the server returned them; every other type
                    // in this branch is renumbered from 0.
                    if(type!=2){
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setShopId(i);
                        }
                    }
                    carView.getSearchShopCoord(data);
                }

                @Override
                public void failed(String message, int code) {
                    carView.showMessage(message);
                }
            });
        }

    }



}
