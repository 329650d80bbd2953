/*
 * Callbacks a shopping screen implements to receive loaded results. These arrive as lists of
 * banner, code and integral models or as single car models, plus a failure message when a load
 * does not succeed.
 */
package com.example.sqmobile.home.ui.view;

import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CarBuyingMode;
import com.example.sqmobile.home.ui.entity.CarShoppingMode;
import com.example.sqmobile.home.ui.entity.CodeMode;
import com.example.sqmobile.home.ui.entity.IntegralMode;
import com.jrfunclibrary.base.view.BaseView;

import java.util.List;

public interface ShoppingView extends BaseView {
    //轮播图
    void getBanner(List<BannerMode> banner);

    void loadFail(String message);
    //轮播图
    void getBanner2(List<BannerMode> banner);

    void getCodeMode(List<CodeMode> codeMode);

    void getIntegralMode(List<IntegralMode> integralMode);

    void getCarShoppingMode(CarShoppingMode carShoppingMode);

    void getCarBuyingMode(CarBuyingMode carBuyingMode);
}
