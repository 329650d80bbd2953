package com.example.sqmobile.common;

import com.jereibaselibrary.constant.SystemConfig;

/**
 * The H5 pages the app opens. Each value is a path relative to
 * {@link SystemConfig#getFullUrlFrontH5()}; WebActivity2 puts that base in front of any url that
 * does not start with "http". A value ending in "=" gets an id (or VIN) appended by its callers.
 * <p>
 * {@link #H5chelianwang} is the one absolute value: it is handed to the system browser, which knows
 * no base, so it is built from the H5 base once, when this class is first used.
 * <p>
 * Two pages are used under two spellings; the lower-case ones are the same page.
 */
public class UrlH5 {

    /** 智能检车 (VIN appended, then &carNo=) */
    public static final String H5Intelligent_vehicle_inspection = "Intelligent_vehicle_inspection.html?vin=";
    /** 卡友圈 (callers may add ?plateTypeId=...) */
    public static final String H5KayouCircle = "KayouCircle.html";
    /** 卡友圈评论 (forum id appended) */
    public static final String H5KayouCirclepinglun = "KayouCirclepinglun.html?forumId=";
    /** 消息详情 */
    public static final String H5MessageDetails = "MessageDetails.html";
    /** 关于我们 */
    public static final String H5about_us = "about_us.html";
    /** 账号安全 */
    public static final String H5account_security = "account_security.html";
    /** 绑定车辆 */
    public static final String H5bound_vehicle = "bound_vehicle.html";
    /** 用车手册 */
    public static final String H5cardManual = "cardManual.html";
    /** 我的收藏 */
    public static final String H5collection = "collection.html";
    /** 经销商详情 (shop id appended) */
    public static final String H5dealer_details = "dealer_details.html?shopId=";
    /** 驾驶分析 (may get ?vin=) */
    public static final String H5driving_analysis = "driving_analysis.html";
    /** 添加行驶证 */
    public static final String H5driving_license_added = "driving_license_added.html";
    /** 动态详情 (forum id appended) */
    public static final String H5dynamicDetails = "dynamicDetails.html?forumId=";
    /** 专家咨询 */
    public static final String H5expert_consultation = "expert_consultation.html";
    /** 意见反馈 */
    public static final String H5feedback = "feedback.html";
    /** 金融首页 */
    public static final String H5financialHomepage = "financialHomepage.html";
    /** 节油课堂 (spare id appended; empty = the list) */
    public static final String H5fuelSaving = "fuelSaving.html?spareId=";
    /** 商品列表 (gets ?kw=) */
    public static final String H5goods_list = "goods_list.html";
    /** 资讯详情 (id appended) */
    public static final String H5information_details = "information_details.html?informationId=";
    /** 邀请好友 */
    public static final String H5invitation = "invitation.html";
    /** 注销提示 */
    public static final String H5logout_prompt = "logout_prompt.html";
    /** 路卡商城 */
    public static final String H5luka = "luka.html";
    /** 维保记录 */
    public static final String H5maintenance_record = "maintenance_record.html";
    /** 保养提醒 (VIN appended, then &licenseNo=) */
    public static final String H5maintenance_reminder = "maintenance_reminder.html?vin=";
    /** 商城首页 */
    public static final String H5mall_home_page = "mall_home_page.html";
    /** 手册目录 */
    public static final String H5manual_contents = "manual_contents.html";
    /** 我的卡友圈 */
    public static final String H5myCardCircle = "myCardCircle.html";
    /** 购物车 */
    public static final String H5myCart = "myCart.html";
    /** 我的订单 (gets ?vin=) */
    public static final String H5myOrder = "myOrder.html";
    /** 我的授权 */
    public static final String H5my_authorization = "my_authorization.html";
    /** 我的询价 */
    public static final String H5my_inquiry = "my_inquiry.html";
    /** 我的积分 */
    public static final String H5my_points = "my_points.html";
    /** 我的记录 */
    public static final String H5my_record = "my_record.html";
    /** 我的足迹 */
    public static final String H5my_tracks = "my_tracks.html";
    /** 资讯板块 (plate id appended, then &plateTitle=) */
    public static final String H5news_information = "news_information.html?plateTypeId=";
    /** 完善资料 */
    public static final String H5perfect_data = "perfect_data.html";
    /** 积分礼品详情 (id appended) */
    public static final String H5point_gift_detail = "point_gift_detail.html?pointGiftId=";
    /** 积分商城搜索 (gets ?kw=) */
    public static final String H5point_mall = "point_mall.html";
    /** 积分商城首页 */
    public static final String H5point_mall_index = "point_mall_index.html";
    /** 问题详情 (id appended) */
    public static final String H5question_details = "question_details.html?questionId=";
    /** 推荐购车 */
    public static final String H5recommend_buying_car = "recommend_buying_car.html";
    /** 一键报修 (may get ?vin=) */
    public static final String H5repair_service = "repair_service.html";
    /** 二手车商城 */
    public static final String H5second_hand_mall = "second_hand_mall.html";
    /** 服务记录 (gets ?vin=) */
    public static final String H5service_list = "service_list.html";
    /** 服务站详情 (SHOP_NO appended) */
    public static final String H5service_station_details = "service_station_details.html?shopNo=";
    /** 驿站栏目 (code id appended) */
    public static final String H5stage = "stage.html?codeId=";
    /** 驿站详情 (id appended) */
    public static final String H5stage_detail = "stage_detail.html?informationId=";
    /** 同步车辆 */
    public static final String H5synchronous_vehicle = "synchronous_vehicle.html";
    /** 任务中心 */
    public static final String H5task_center = "task_center.html";
    /** The same page as {@link #H5task_center}. */
    public static final String h5task_center = H5task_center;
    /** 轨迹回放 (VIN appended, then &licenseNo=) */
    public static final String H5track_playback_list = "track_playback_list.html?vin=";
    /** 我的车辆 */
    public static final String H5user_car_list = "user_car_list.html";
    /** 商城订单 (gets ?type=) */
    public static final String H5user_order = "user_order.html";
    /** 退款 */
    public static final String H5user_refund = "user_refund.html";
    /** 车辆列表 (gets ?keyWords=) */
    public static final String H5vehicle_list = "vehicle_list.html";
    /** The same page as {@link #H5vehicle_list}. */
    public static final String h5vehicle_list = H5vehicle_list;
    /** 整车订单 (gets ?type=) */
    public static final String H5vehicle_order = "vehicle_order.html";
    /** 车型详情 (id appended) */
    public static final String H5vehicle_view = "vehicle_view.html?id=";
    /** 隐私政策 */
    public static final String H5yinsizhengce = "yinsizhengce.html";
    /** 注册协议 */
    public static final String H5zhucexieyi = "zhucexieyi.html";
    /** 车联网: opened in the system browser, so absolute. */
    public static final String H5chelianwang = SystemConfig.getFullUrlFrontH5() + "chelianwang.html";

    /**
     * A text as a query value: the characters that would end or bend it (%, &, #, +, =, | and
     * spaces) are escaped, and all other text, Chinese included, goes as it is. Null gives "null",
     * as it did when the text was simply appended.
     */
    public static String queryValue(String text) {
        return String.valueOf(text).replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("+", "%2B").replace("=", "%3D").replace("|", "%7C").replace(" ", "%20");
    }
}
