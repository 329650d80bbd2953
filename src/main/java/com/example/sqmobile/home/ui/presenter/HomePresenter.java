/*
 * Drives the home screen: each public method issues one request and passes its result to the
 * HomeView held from construction. Most requests go through the HomeBiz singleton, sending data to
 * a matching view method and failure text to loadFail. doMaintainMileageRemind and
 * doSaveEventBuriedPoint report only failures. gettianqi instead calls a weather service directly
 * with OkHttp and parses the body with Gson. Requests run independently, so results may reach the
 * view in any order.
 */
package com.example.sqmobile.home.ui.presenter;

import android.util.Log;

import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.VersionEntity;
import com.google.gson.Gson;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HomePresenter {
    /**
     * The only view for all callbacks; because every failure goes to loadFail, the view cannot
     * tell from the call alone which request failed.
     */
    private HomeView homeView;

    public HomePresenter(HomeView homeView) {
        this.homeView = homeView;
    }


    /**
     * 首页轮播图
     */
    public void getbanner(String position) {
        // position selects which banner set the server returns; ShoppingPresenter uses this same
        // HomeBiz request for its two banner areas.
        HomeBiz.instance().getbanner(position, new RequestCall<List<BannerMode>>() {
            @Override
            public void success(List<BannerMode> data) {
                homeView.getBanner(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }

    /**
     * 获取首页当前资讯列表
     */
    public void getInformationPage() {
        // The information list is passed to the view as received, with no filtering or paging
        // here.
        HomeBiz.instance().getInformationPage(new RequestCall<List<SearchInformationPageMode>>() {
            @Override
            public void success(List<SearchInformationPageMode> data) {
                homeView.getSearchInformationPageMode(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }

    /**
     * 获取首页当前备件竞拍房间列表
     */
    public void getSearchSpareOilRoomPage() {
        HomeBiz.instance().getSearchSpareOilRoomPage(new RequestCall<List<SearchSpareOilRoom>>() {
            @Override
            public void success(List<SearchSpareOilRoom> data) {
                homeView.getSearchSpareOilRoom(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }

    /**
     * 获取首页维修车型列表
     */
    public void getSearchVehicleBy() {
        HomeBiz.instance().getSearchVehicleBy(new RequestCall<List<SearchVehicleByMode>>() {
            @Override
            public void success(List<SearchVehicleByMode> data) {
                homeView.getSearchVehicleByMode(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }

    /**
     * 获取首页专家列表
     */
    public void getExpertList() {
        HomeBiz.instance().getExpertList(new RequestCall<List<ExpertListMode>>() {
            @Override
            public void success(List<ExpertListMode> data) {
                homeView.getExpertListMode(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }

    /**
     * 获取与当前登录用户绑定的车辆
     */
    public void getIndexBindCar() {
        // Fetches the car bound to the logged-in user as a single BindCarMode, not a list.
        HomeBiz.instance().getIndexBindCar(new RequestCall<BindCarMode>() {
            @Override
            public void success(BindCarMode data) {
                // The bound car is turned into JSON with Gson only for a verbose log entry, before
                // it reaches the view.
                Log.v("zsjcar1",new Gson().toJson(data));
                homeView.getbindcar(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);

            }
        });
    }

    /**
     * 同步车辆数据
     */
    public void doObtainCarFromCRM() {
        // This method and doSynchCarFromCRM both deliver a CarFromCRMMode to getcarcrm, so the
        // view handles the normal and the forced sync result in one place.
        HomeBiz.instance().doObtainCarFromCRM(new RequestCall<CarFromCRMMode>() {
            @Override
            public void success(CarFromCRMMode data) {
                homeView.getcarcrm(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }


    /**
     * 强制同步车辆信息
     */
    public void doSynchCarFromCRM() {
        // Uses the same callback pair as doObtainCarFromCRM; only the HomeBiz request differs.
        HomeBiz.instance().doSynchCarFromCRM(new RequestCall<CarFromCRMMode>() {
            @Override
            public void success(CarFromCRMMode data) {
                homeView.getcarcrm(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }


    /**
     * 保养里程提醒
     */
    public void doMaintainMileageRemind() {
        // A successful reminder reply is dropped; only a failure reaches the view.
        HomeBiz.instance().doMaintainMileageRemind(new RequestCall<String>() {
            @Override
            public void success(String data) {

            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }

    /**
     * 记录渠道
     */
    public void doSaveEventBuriedPoint(String event) {
        // Records the event with null as its data, where BdSearchPresenter passes a second
        // event-data string.
        HomeBiz.instance().doSaveEventBuriedPoint(event, null, new RequestCall<String>() {
            @Override
            public void success(String data) {

            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }

    /**
     * 检测更新
     */
    public void doGetAppVersion() {
        // The version reply goes to getVersionEntity; any comparison with the installed version is
        // left to the view.
        HomeBiz.instance().doGetAppVersion(new RequestCall<VersionEntity>() {
            @Override
            public void success(VersionEntity data) {
                homeView.getVersionEntity(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }

    /**
     * Loads the circle list for getCircleMode; the two log lines mark the start of the request and
     * its success.
     */
    public void getPlateTypeList() {
        Log.v("zsjquanzi","1");
        HomeBiz.instance().getPlateTypeList(new RequestCall<List<CircleMode>>() {

            @Override
            public void success(List<CircleMode> data) {
                Log.v("zsjquanzi","3");
                homeView.getCircleMode(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }
    //车知己论坛
    public void doSearchForumList() {
        // Forum entries go to getForumMode as one list.
        HomeBiz.instance().doSearchForumList(new RequestCall<List<ForumMode>>() {

            @Override
            public void success(List<ForumMode> data) {
                homeView.getForumMode(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }
    //车知己论坛下的专栏
    public void doSearchInfoStationList() {
        // Its results and those of doSearchInfoStationInfo both arrive at getStageMode, so a
        // caller running both receives each reply there in turn.
        HomeBiz.instance().doSearchInfoStationList(new RequestCall<List<StageMode>>() {

            @Override
            public void success(List<StageMode> data) {
                homeView.getStageMode(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }
    /**
     * Looks up the columns for one id; the reply is still a list and goes to getStageMode, like
     * the full list.
     */
    public void doSearchInfoStationInfo(String id) {
        HomeBiz.instance().doSearchInfoStationInfo(id, new RequestCall<List<StageMode>>() {

            @Override
            public void success(List<StageMode> data) {
                homeView.getStageMode(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }
    //车知己论坛下的专栏
    public void doInfoPlateTypeList() {
        // Plate types go to getPlateMode, separately from getPlateTypeList, which sends CircleMode
        // items to getCircleMode.
        HomeBiz.instance().doInfoPlateTypeList( new RequestCall<List<PlateMode>>() {

            @Override
            public void success(List<PlateMode> data) {
                homeView.getPlateMode(data);
            }

            @Override
            public void failed(String message, int code) {
                homeView.loadFail(message);
            }
        });
    }
    public void gettianqi(){
        // The city is read from the MyLocationListenner instance at the moment this method runs.
        String url="http://wthrcdn.etouch.cn/weather_mini?city="+ MyLocationListenner.newInstance().city;
        // A new OkHttpClient is built on each call instead of going through HomeBiz, so a failure
        // here never reaches loadFail; onFailure only writes a log line.
        OkHttpClient client=new OkHttpClient();
        Request request=new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        //将Call对象加入执行队列，将会由OkHttp提供的线程池中的线程进行请求的发送
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("fan12", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully into one string, since an OkHttp response body can be
                // consumed only once, and is then logged before parsing.
                String data = response.body().string();
                Log.d("fan123", "onResponse: "+data);
                Gson gson=new Gson();
                // Gson maps the whole JSON reply onto WenduDayMode, and the parsed object is
                // handed to the view.
                WenduDayMode mode = gson.fromJson(data, WenduDayMode.class);
                homeView.gettianqi(mode);


            }
        });
    }
}
