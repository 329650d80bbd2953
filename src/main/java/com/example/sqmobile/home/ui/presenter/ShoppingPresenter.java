/*
 * Loads the shopping and points-mall screen: base codes, nearby shops, points gifts, two banner
 * areas and hot-selling goods. Each request goes through the HomeBiz singleton, and its result is
 * passed to one ShoppingView method. Every failure goes to loadFail. No state is kept besides the
 * view, so requests may overlap and finish in any order.
 */
package com.example.sqmobile.home.ui.presenter;

import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CarBuyingMode;
import com.example.sqmobile.home.ui.entity.CarShoppingMode;
import com.example.sqmobile.home.ui.entity.CodeMode;
import com.example.sqmobile.home.ui.entity.IntegralMode;
import com.example.sqmobile.home.ui.view.ShoppingView;
import com.jereibaselibrary.netowrk.listen.RequestCall;

import java.util.List;

public class ShoppingPresenter {
    private ShoppingView shoppingView;

    public ShoppingPresenter(ShoppingView shoppingView) {
        this.shoppingView = shoppingView;
    }

    //查各种code
    public void doLoadBaseCode(String type) {
        // type picks which code table is returned, and the whole list goes to getCodeMode.
        HomeBiz.instance().doLoadBaseCode(type, new RequestCall<List<CodeMode>>() {
            @Override
            public void success(List<CodeMode> data) {
                shoppingView.getCodeMode(data);
            }

            @Override
            public void failed(String message, int code) {
                shoppingView.loadFail(message);
            }
        });
    }

    //查询商品中心附近的店铺
    public void doSearchNearbyShopInfo() {
        // Nearby shops arrive wrapped in one CarBuyingMode object rather than a list.
        HomeBiz.instance().doSearchNearbyShopInfo(new RequestCall<CarBuyingMode>() {
            @Override
            public void success(CarBuyingMode data) {
                shoppingView.getCarBuyingMode(data);
            }

            @Override
            public void failed(String message, int code) {
                shoppingView.loadFail(message);

            }
        });
    }

    //积分
    public void doLoadPointGiftList(int page, String type) {
        // This presenter keeps no page counter, so the caller supplies each page number along with
        // the gift type.
        HomeBiz.instance().doLoadPointGiftList(page, type, new RequestCall<List<IntegralMode>>() {
            @Override
            public void success(List<IntegralMode> data) {
                shoppingView.getIntegralMode(data);
            }

            @Override
            public void failed(String message, int code) {
                shoppingView.loadFail(message);

            }
        });
    }

    /**
     * 首页轮播图
     */
    public void getbanner(String position) {
        // getbanner and getbanner2 send the same request and differ only in the view method they
        // call. This lets two banner areas on one screen load with different position values.
        HomeBiz.instance().getbanner(position, new RequestCall<List<BannerMode>>() {
            @Override
            public void success(List<BannerMode> data) {
                shoppingView.getBanner(data);
            }

            @Override
            public void failed(String message, int code) {
                shoppingView.loadFail(message);
            }
        });
    }
    /**
     * 首页轮播图
     */
    public void getbanner2(String position) {
        // Same HomeBiz call as getbanner, but the results go to getBanner2 so the view can keep
        // the two banner sets apart.
        HomeBiz.instance().getbanner(position, new RequestCall<List<BannerMode>>() {
            @Override
            public void success(List<BannerMode> data) {
                shoppingView.getBanner2(data);
            }

            @Override
            public void failed(String message, int code) {
                shoppingView.loadFail(message);
            }
        });
    }

    //查看动销商品
    public void doSearchHotGoodsForApp() {
        // Hot goods arrive as one CarShoppingMode object, not a list, and are passed on unchanged.
        HomeBiz.instance().doSearchHotGoodsForApp(new RequestCall<CarShoppingMode>() {
            @Override
            public void success(CarShoppingMode data) {
                shoppingView.getCarShoppingMode(data);
            }

            @Override
            public void failed(String message, int code) {
                shoppingView.loadFail(message);

            }
        });
    }
}
