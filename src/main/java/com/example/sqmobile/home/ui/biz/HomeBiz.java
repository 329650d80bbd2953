/*
 * Wraps a set of server endpoints, one public method per endpoint, behind a single lazily created
 * HomeBiz instance. Each method builds an HttpAsynTask for a relative path, adds fixed or
 * caller-supplied parameters, and registers the caller's RequestCall. It then installs a
 * HandleResponse that reads a path such as "data", "data.rows" or "data.widgetData" from the
 * response and stores the converted entity, list or string as the JRDataResult's result object,
 * and finally starts the task. The methods share no state apart from the singleton, so any of them
 * can be called in any order. The event and nearby-shop methods read MyLocationListenner's current
 * location fields at the moment they are called.
 */
package com.example.sqmobile.home.ui.biz;

import android.util.Log;

import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CarBuyingMode;
import com.example.sqmobile.home.ui.entity.CarShoppingMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.CodeMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.IntegralMode;
import com.example.sqmobile.home.ui.entity.PayInfo;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.SearchHistoryModel;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.VersionEntity;
import com.example.sqmobile.video.utils.VideoMode;
import com.google.gson.Gson;
import com.jereibaselibrary.netowrk.HttpAsynTask;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.netowrk.listen.HandleResponse;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

public class HomeBiz {

	/**
	 * Sole instance, created on the first call to instance() and kept for the life of the process.
	 */
	private static HomeBiz mInstance;

	/**
	 * Creates the instance on first use and returns the same object on every later call; HomeBiz
	 * holds no fields besides this one, so sharing it carries no per-call state.
	 */
	public static HomeBiz instance() {
		if (mInstance == null) {
			mInstance = new HomeBiz();
		}

		return mInstance;
	}
	//广告
	public void getbanner(String widgetName, RequestCall call) {
		// Banner widget data: the caller picks the widget by name, while widgetDataType is always
		// 2.
		HttpAsynTask task = new HttpAsynTask("comm/widget/doSearchWidgetData.do");
		task.putParam("widgetName",widgetName);
		task.putParam("widgetDataType",2);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// The widget payload is taken as raw JSON text from data.widgetData and then
				// parsed again with JSONUtil. The empty path given to getList means the list is
				// read from the root of that text, so the text is expected to be a JSON array of
				// BannerMode entries.
				String str = httpUtils.getObject(String.class,"data.widgetData");
				JSONUtil JSONUtil = new JSONUtil(str);
				result.setResultObject(JSONUtil.getList(BannerMode.class,""));
				return result;
			}
		});
		task.execute();
	}
	//咨询Dt
	public void getInformationPage(RequestCall call) {
		// Always asks for page 1 with 10 rows, so the caller gets at most the first ten entries
		// and has no way to page further through this method.
		HttpAsynTask task = new HttpAsynTask("information/doSearchInformationPage.do");
		task.putParam("page","1");
		task.putParam("pageSize",10);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// Paged responses keep their entries under data.rows. The rows are pulled out as
				// text and turned into a list of SearchInformationPageMode by JSONUtil.
				String str = httpUtils.getObject(String.class,"data.rows");
				JSONUtil JSONUtil = new JSONUtil(str);
				result.setResultObject(JSONUtil.getList(SearchInformationPageMode.class,""));
				return result;
			}
		});
		task.execute();
	}
	//备用油仓Dt
	public void getSearchSpareOilRoomPage(RequestCall call) {
		// Same paging as getInformationPage: page 1 with 10 rows, with the rows parsed into
		// SearchSpareOilRoom objects.
		HttpAsynTask task = new HttpAsynTask("information/doSearchSpareOilRoomPage.do");
		task.putParam("page","1");
		task.putParam("pageSize",10);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				String str = httpUtils.getObject(String.class,"data.rows");
				JSONUtil JSONUtil = new JSONUtil(str);
				result.setResultObject(JSONUtil.getList(SearchSpareOilRoom.class,""));
				return result;
			}
		});
		task.execute();
	}
	//车辆展示Dt
	public void getSearchVehicleBy(RequestCall call) {
		HttpAsynTask task = new HttpAsynTask("ec/vehicle/doSearchVehicleByProps.do");
		task.putParam("page","1");
		task.putParam("pageSize",10);
		// The sort value is passed to the server unchanged as "ht:d", together with page 1 and a
		// page size of 10.
		task.putParam("sort","ht:d");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				String str = httpUtils.getObject(String.class,"data.rows");
				JSONUtil JSONUtil = new JSONUtil(str);
				result.setResultObject(JSONUtil.getList(SearchVehicleByMode.class,""));
				return result;
			}
		});
		task.execute();
	}
	//"备用油仓-车友提问"
	public void getExpertList(RequestCall call) {
		// Fetches only the first page of 10 question rows and maps each row to ExpertListMode.
		HttpAsynTask task = new HttpAsynTask("ec/expert/doEcQuesList.do");
		task.putParam("page","1");
		task.putParam("pageSize",10);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				String str = httpUtils.getObject(String.class,"data.rows");
				JSONUtil JSONUtil = new JSONUtil(str);
				result.setResultObject(JSONUtil.getList(ExpertListMode.class,""));
				return result;
			}
		});
		task.execute();
	}
	//首页绑定的车辆
	public void getIndexBindCar(RequestCall call) {
		HttpAsynTask task = new HttpAsynTask("ec/bindcar/doSearchIndexBindCar.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// Unlike the list endpoints, the data object is mapped straight to BindCarMode by
				// HttpUtils, with no round trip through a string.
				result.setResultObject(httpUtils.getObject(BindCarMode.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//是否从crm获取车辆
	public void doObtainCarFromCRM(RequestCall call) {
		// Takes no parameters; the data object is mapped to CarFromCRMMode.
		HttpAsynTask task = new HttpAsynTask("ec/bindcar/doObtainCarFromCRM.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(CarFromCRMMode.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//从crm同步车辆
	public void doSynchCarFromCRM(RequestCall call) {
		// Posts to the sync endpoint with no parameters and maps the reply's data into
		// CarFromCRMMode, the same type doObtainCarFromCRM uses.
		HttpAsynTask task = new HttpAsynTask("ec/bindcar/doSynchCarFromCRM.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(CarFromCRMMode.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//获取搜索历史关键字
	public void getAppSearchHistory(RequestCall call) {
		HttpAsynTask task = new HttpAsynTask("ec/vehicle/doAppSearchHistory.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// Here the history list sits directly under data rather than data.rows, so the
				// whole data value is parsed as the array of SearchHistoryModel.
				String str = httpUtils.getObject(String.class,"data");
				JSONUtil JSONUtil = new JSONUtil(str);
				result.setResultObject(JSONUtil.getList(SearchHistoryModel.class,""));
				return result;
			}
		});
		task.execute();
	}
	//保存搜索历史关键字
	public void getAppSearchHistorykw(String kw,RequestCall call) {
		HttpAsynTask task = new HttpAsynTask("ec/vehicle/doSaveIndexSearchHistory.do");
		// The kw parameter is added only when the keyword is neither null nor empty. Otherwise the
		// save request is still sent, but without a kw parameter.
		if(kw!=null&&!kw.equals("")){
			task.putParam("kw",kw);
		}
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				// The data field is returned to the caller as a plain string with no further
				// parsing.
				result.setResultObject(httpUtils.getObject(String.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//清空所有搜索历史
	public void ClearAppSearchHistory(RequestCall call) {
		// Sends no parameters; whatever the server puts in data comes back as a string.
		HttpAsynTask task = new HttpAsynTask("ec/vehicle/doClearAppSearchHistory.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(String.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//保养提醒
	public void doMaintainMileageRemind(RequestCall call) {
		// Takes no parameters and returns the data field as a string; any parsing is left to the
		// caller.
		HttpAsynTask task = new HttpAsynTask("user/doMaintainMileageRemind.do");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(String.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//圈子模块
	//圈子	帖子详情
	public void doForumDetail(String forumId, RequestCall call) {
		// Uses GET with the id appended to the path by string concatenation and no URL encoding. A
		// null forumId therefore becomes the literal text "null" in the query.
		HttpAsynTask task = new HttpAsynTask("ec/forum/doForumDetail.do?forumId="+forumId, HttpAsynTask.GET);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				String str = httpUtils.getObject(String.class,"data");
				// The data text is parsed with a new Gson into VideoMode. Malformed JSON makes
				// Gson throw inside this handler instead of yielding a null result.
				VideoMode VideoMode = new Gson().fromJson(str, VideoMode.class);
				result.setResultObject(VideoMode);
				return result;
			}
		});
		task.execute();
	}
	//圈子	取消关注
	public void cancleFocus(String focusMbrId, RequestCall call) {
		// The follow and unfollow methods below differ only in the endpoint path; both send the
		// member id in the query string of a GET request.
		HttpAsynTask task = new HttpAsynTask("ec/forum/cancleFocus.do?focusMbrId="+focusMbrId, HttpAsynTask.GET);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(String.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//圈子	关注
	public void saveFocus(String focusMbrId, RequestCall call) {
		HttpAsynTask task = new HttpAsynTask("ec/forum/saveFocus.do?focusMbrId="+focusMbrId, HttpAsynTask.GET);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(String.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//圈子	点赞
	public void doLike(String forumId, RequestCall call) {
		// Like and cancel-like build the same GET request with forumId in the query, and both
		// return data as a string.
		HttpAsynTask task = new HttpAsynTask("ec/forum/doLike.do?forumId="+forumId, HttpAsynTask.GET);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(String.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	//圈子	取消点赞
	public void doCancelLike(String forumId, RequestCall call) {
		HttpAsynTask task = new HttpAsynTask("ec/forum/doCancelLike.do?forumId="+forumId, HttpAsynTask.GET);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(String.class,"data"));
				return result;
			}
		});
		task.execute();
	}
	/**
	 * Asks the server to create a payment order. The caller's order id is sent as payId and the
	 * business type as payBizType, and the data object comes back as PayInfo.
	 */
	public void doUnifiedorder(String orderid , String shoptype, RequestCall call) {
		HttpAsynTask task = new HttpAsynTask("app/wx/pay/doUnifiedorder.do");
		task.putParam("payId",orderid);
		task.putParam("payBizType",shoptype);
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				PayInfo t = httpUtils.getObject(PayInfo.class, "data");
				result.setResultObject(t);
				return result;
			}
		});
		task.execute();
	}
	/**
	 * Sends the same two parameters as doUnifiedorder to a different pay endpoint. The data field
	 * is handed back unparsed as a string for the caller to use.
	 */
	public void zhifubaoorder( String _id,String payBizType,RequestCall call){
		HttpAsynTask asynTask=new HttpAsynTask("app/pay/alipay/index.do");
		asynTask.putParam("payId",_id);
		asynTask.putParam("payBizType",payBizType);
		asynTask.setHttpRequestCall(call);
		asynTask.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				String link =httpUtils.getObject(String.class,"data");
				jrDataResult.setResultObject(link);
				return jrDataResult;
			}
		});
		asynTask.execute();
	}

	public void doSaveEventBuriedPoint(String eventId,String eventContent,RequestCall call) {
		HttpAsynTask taskTwo = new HttpAsynTask("event/doSaveEventBuriedPoint.do");
		taskTwo.putParam("eventId",eventId);
		// dataFrom and dataId are always sent as "3" and "0"; only the event id and optional
		// content come from the caller.
		taskTwo.putParam("dataFrom","3");
		taskTwo.putParam("dataId","0");
		// Location and address fields are copied from the MyLocationListenner instance as they
		// stand when this method runs. If no fix has arrived yet, whatever those fields hold by
		// default is sent.
		taskTwo.putParam("longitude", MyLocationListenner.newInstance().longitude);
		taskTwo.putParam("latitude", MyLocationListenner.newInstance().latitude);
		taskTwo.putParam("provinceName", MyLocationListenner.newInstance().province);
		taskTwo.putParam("cityName", MyLocationListenner.newInstance().city);
		taskTwo.putParam("districtName", MyLocationListenner.newInstance().district);
		taskTwo.putParam("address", MyLocationListenner.newInstance().addr);
        // Only null is filtered here, so an empty eventContent string is still sent. This differs
        // from the empty-string check in getAppSearchHistorykw.
        if (eventContent!=null){
			taskTwo.putParam("eventContent",eventContent);
		}
		taskTwo.setHttpRequestCall(call);
		taskTwo.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				result.setResultObject(httpUtils.getObject(String.class,"data"));
				return result;
			}
		});
		taskTwo.execute();
    }
	//软件升级接口
	public void doGetAppVersion(RequestCall call) {
		HttpAsynTask task = new HttpAsynTask("common/doGetAppVersion.do");
		// The platform is always reported as "Android". The data object is mapped to VersionEntity
		// so the caller can compare versions.
		task.putParam("appType","Android");
		task.setHttpRequestCall(call);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
				VersionEntity versionEntity= httpUtils.getObject(VersionEntity.class,"data");
				result.setResultObject(versionEntity);
				return result;
			}
		});
		task.execute();
	}
	//板块分类
	public void getPlateTypeList(RequestCall requestCall){
		HttpAsynTask task=new HttpAsynTask("ec/forum/doGetPlateTypeList.do");
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				Log.v("zsjquanzi","2");
				// The getList overload with a third class argument maps data to a list of
				// CircleMode and also uses the nested PlatListBean type. The Log.v call only
				// writes a verbose log line.
				jrDataResult.setResultObject(httpUtils.getList(CircleMode.class,"data",CircleMode.PlatListBean.class));
				return jrDataResult;
			}
		});
		task.execute();
	}
	//圈子列表
	public void doSearchForumList(RequestCall requestCall){
		// All filter and paging values are fixed in the query string: forumType 1, page 1,
		// pageSize 30, orderType 3. The caller always gets the first 30 forums in that order.
		HttpAsynTask task=new HttpAsynTask("ec/forum/doSearchForumList.do?forumType=1&page=1&pageSize=30&orderType=3",HttpAsynTask.GET);
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				// Rows under data.rows become ForumMode entries, with ForumAttchInfoBean passed as
				// the nested type.
				jrDataResult.setResultObject(httpUtils.getList(ForumMode.class,"data.rows",ForumMode.ForumAttchInfoBean.class));
				return jrDataResult;
			}
		});
		task.execute();
	}
	//驿站信息
	public void doSearchInfoStationList(RequestCall requestCall){
		HttpAsynTask task=new HttpAsynTask("station/doSearchInfoStationList.do");
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				// The list under data is mapped to StageMode, with InfoListBean as the nested
				// element type.
				jrDataResult.setResultObject(httpUtils.getList(StageMode.class,"data",StageMode.InfoListBean.class));
				return jrDataResult;
			}
		});
		task.execute();
	}
	//驿站信息详情
	public void doSearchInfoStationInfo(String informationId,RequestCall requestCall){
		// The detail call uses GET with informationId concatenated into the query. Its response is
		// parsed exactly like the station list, as a list of StageMode, not as a single object.
		HttpAsynTask task=new HttpAsynTask("station/doSearchInfoStationInfo.do?informationId="+informationId,HttpAsynTask.GET);
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				jrDataResult.setResultObject(httpUtils.getList(StageMode.class,"data",StageMode.InfoListBean.class));
				return jrDataResult;
			}
		});
		task.execute();
	}
	//资讯板块分类
	public void doInfoPlateTypeList(RequestCall requestCall){
		HttpAsynTask task=new HttpAsynTask("information/doInfoPlateTypeList.do");
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				// No nested type is given, so data is mapped to a flat list of PlateMode.
				jrDataResult.setResultObject(httpUtils.getList(PlateMode.class,"data"));
				return jrDataResult;
			}
		});
		task.execute();
	}
	//静态代码检索
	public void doLoadBaseCode(String typeNo, RequestCall requestCall){
		HttpAsynTask task=new HttpAsynTask("common/doLoadBaseCode.do");
		// typeNo selects which group of base codes is loaded. The entries under data become a list
		// of CodeMode.
		task.putParam("typeNo",typeNo);
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				jrDataResult.setResultObject(httpUtils.getList(CodeMode.class,"data"));
				return jrDataResult;
			}
		});
		task.execute();
	}
	//读取地理位置下的商家信息
	public void doSearchNearbyShopInfo(RequestCall requestCall){
		HttpAsynTask task=new HttpAsynTask("ec/network/doSearchNearbyShopInfo.do");
		// Coordinates are read from the location singleton and turned into strings by
		// concatenating them with "". The same values are written to the verbose log before being
		// sent.
		Log.v("jiaduzsj",MyLocationListenner.newInstance().longitude+"=="+MyLocationListenner.newInstance().latitude);
		task.putParam("longitude",""+ MyLocationListenner.newInstance().longitude);
		task.putParam("latitude",""+MyLocationListenner.newInstance().latitude);
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				// data is read as text and parsed by Gson into one CarBuyingMode. A shop list, if
				// any, would have to sit inside that object.
				String str=httpUtils.getObject(String.class,"data");
				CarBuyingMode carBuyingMode=new Gson().fromJson(str,CarBuyingMode.class);
				jrDataResult.setResultObject(carBuyingMode);
				return jrDataResult;
			}
		});
		task.execute();
	}
	//获取积分商品列表
	public void doLoadPointGiftList(int page,String typeId,RequestCall requestCall){
		HttpAsynTask task=new HttpAsynTask("ec/pointmall/doLoadPointGiftList.do");
		// Sorting is fixed to "sl:d" and the page size to "10". Only the page number and typeId
		// vary, so a caller pages by calling again with page + 1.
		task.putParam("sort","sl:d");
		task.putParam("page",""+page);
		task.putParam("pageSize","10");
		task.putParam("typeId",typeId);
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				// The list is read from data.rows because this endpoint returns a paged result.
				jrDataResult.setResultObject(httpUtils.getList(IntegralMode.class,"data.rows"));
				return jrDataResult;
			}
		});
		task.execute();
	}
	//热门商品
	public void doSearchHotGoodsForApp(RequestCall requestCall){
		HttpAsynTask task =new HttpAsynTask("ec/goods/doSearchHotGoodsForApp.do");
		task.setHttpRequestCall(requestCall);
		task.setHandleResponse(new HandleResponse() {
			@Override
			public JRDataResult putResponse(JRDataResult jrDataResult, HttpUtils httpUtils) {
				// The raw data value is wrapped in a new object under the key "data" before Gson
				// parses it. For example, data [ {..} ] becomes {"data":[{..}]}, so
				// CarShoppingMode is read from the wrapper rather than from the bare value. If
				// getObject returns null, concatenation produces {"data":null}.
				String str="{\"data\":"+httpUtils.getObject(String.class,"data")+"}";
				CarShoppingMode carShoppingMode=new Gson().fromJson(str,CarShoppingMode.class);
				jrDataResult.setResultObject(carShoppingMode);
				return jrDataResult;
			}
		});
		task.execute();
	}
}
