/*
 * Gives each member-side endpoint one method with the same steps: build an HttpAsynTask for the
 * endpoint path, add the request parameters, attach the caller's RequestCall and a HandleResponse,
 * then execute. The HandleResponse reads the answer's data field as a single object, a list or a
 * string and stores it with setResultObject on the JRDataResult. The methods share no state beyond
 * the singleton, so they can be called in any order.
 */
package com.example.sqmobile.home.ui.biz;

import com.example.sqmobile.home.ui.entity.DataMode;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyCarEntity;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.SearchShopCoordModel;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.jereibaselibrary.netowrk.HttpAsynTask;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.netowrk.listen.HandleResponse;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

import java.util.List;

/**
 * The member-side server calls (messages, profile, cars, outlets), one method per endpoint, built
 * like HomeBiz: an HttpAsynTask with the caller's RequestCall and a HandleResponse that turns the
 * answer into the result object.
 */
public class MeBiz {

	/**
	 * The single shared instance, created by instance() on first use.
	 */
	private static MeBiz mInstance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards. The class
	 * has no other fields, so every caller gets the same stateless helper.
	 */
	public static MeBiz instance() {
		if (mInstance == null) {
			mInstance = new MeBiz();
		}
		return mInstance;
	}

	//所有类型未读消息数
	public void getFindAllTypeUnReadMessCount(RequestCall<MessCountModel> call) {
		HttpAsynTask task = new HttpAsynTask("mbr/doFindAllTypeUnReadMessCount.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(MessCountModel.class, "data"));
				return result;
			}
		});
		task.execute();
	}

	//会员信息
	public void getLoadAppUserInfo(RequestCall<MyInfoModel> call) {
		HttpAsynTask task = new HttpAsynTask("mbr/doLoadAppUserInfo.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(MyInfoModel.class, "data"));
				return result;
			}
		});
		task.execute();
	}

	//广告位: the same widget endpoint as HomeBiz.getbanner; the first entry of data.widgetData, or null
	public void getSearchWidgetData(String widgetName, RequestCall<SearchWidgetDataModel> call) {
		HttpAsynTask task = new HttpAsynTask("comm/widget/doSearchWidgetData.do");
		task.putParam("widgetName", widgetName);
		task.putParam("widgetDataType", 2);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// data.widgetData is read as raw JSON text and then parsed a second time into a
				// list, of which only the first entry is kept. For example, three widgets give the
				// first one, and an empty array gives null.
				String str = httpUtils.getObject(String.class, "data.widgetData");
				List<SearchWidgetDataModel> list = new JSONUtil(str).getList(SearchWidgetDataModel.class, "");
				result.setResultObject(list.isEmpty() ? null : list.get(0));
				return result;
			}
		});
		task.execute();
	}

	//全部已读: data is "true" on success
	public void getReadAllMess(RequestCall<String> call) {
		HttpAsynTask task = new HttpAsynTask("mbr/doReadAllMess.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// The text is not turned into a boolean here; callers get it exactly as data holds
				// it.
				result.setResultObject(httpUtils.getObject(String.class, "data"));
				return result;
			}
		});
		task.execute();
	}

	//记录渠道: the same event endpoint and fields as HomeBiz.doSaveEventBuriedPoint
	public void doSaveEventBuriedPoint(String eventId, String eventContent, RequestCall<String> call) {
		HttpAsynTask task = new HttpAsynTask("event/doSaveEventBuriedPoint.do");
		task.putParam("eventId", eventId);
		// dataFrom and dataId are fixed values; only eventId, eventContent and the location vary
		// between calls.
		task.putParam("dataFrom", "3");
		task.putParam("dataId", "0");
		// Each location field is read from the object MyLocationListenner.newInstance() returns at
		// the moment of the call, so the event carries whatever position that object holds then.
		task.putParam("longitude", MyLocationListenner.newInstance().longitude);
		task.putParam("latitude", MyLocationListenner.newInstance().latitude);
		task.putParam("provinceName", MyLocationListenner.newInstance().province);
		task.putParam("cityName", MyLocationListenner.newInstance().city);
		task.putParam("districtName", MyLocationListenner.newInstance().district);
		task.putParam("address", MyLocationListenner.newInstance().addr);
		// A null eventContent leaves the parameter out rather than sending it.
		if (eventContent != null) {
			task.putParam("eventContent", eventContent);
		}
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(String.class, "data"));
				return result;
			}
		});
		task.execute();
	}

	//我的车辆
	public void getCarList(String userId, RequestCall<List<MyCarEntity>> call) {
		HttpAsynTask task = new HttpAsynTask("ec/bindcar/doSearchBindCarList.do");
		task.putParam("userId", userId);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// data is parsed as a JSON array of MyCarEntity. Its isDefault flags drive
				// CarPopListAdapter's tick and typenum.
				result.setResultObject(httpUtils.getList(MyCarEntity.class, "data"));
				return result;
			}
		});
		task.execute();
	}

	//设为默认车辆
	public void getMakeDefaultCart(String carId, RequestCall<DataMode> call) {
		HttpAsynTask task = new HttpAsynTask("ec/bindcar/doMakeDefaultCar.do");
		task.putParam("carId", carId);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(DataMode.class, "data"));
				return result;
			}
		});
		task.execute();
	}

	//附近加油站/加气站 (keyword "加油站" or "加气站")
	public void getGasStationList(String address, String city, String keyword, RequestCall<List<SearchShopCoordModel>> call) {
		HttpAsynTask task = new HttpAsynTask("ec/network/doSearchGasStationList.do");
		task.putParam("address", address);
		task.putParam("city", city);
		// The parameter key is keyWords while the Java argument is keyword; the value is sent
		// unchanged.
		task.putParam("keyWords", keyword);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// Parsed the same way as getSearchShopCoordList: data as a JSON array of
				// SearchShopCoordModel.
				result.setResultObject(httpUtils.getList(SearchShopCoordModel.class, "data"));
				return result;
			}
		});
		task.execute();
	}

	//网点 (经销商/服务站...) by type; search is left out when empty
	public void getSearchShopCoordList(String city, String address, int type, String search, RequestCall<List<SearchShopCoordModel>> call) {
		HttpAsynTask task = new HttpAsynTask("ec/network/doSearchShopCoordList.do");
		task.putParam("city", city);
		task.putParam("address", address);
		// The type code is sent as given; its value is not checked here.
		task.putParam("type", type);
		// Both null and "" omit keyWords, so the search uses city, address and type only. A search
		// of "abc" sends keyWords=abc.
		if (search != null && !search.equals("")) {
			task.putParam("keyWords", search);
		}
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getList(SearchShopCoordModel.class, "data"));
				return result;
			}
		});
		task.execute();
	}
}
