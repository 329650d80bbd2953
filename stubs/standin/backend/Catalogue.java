// Stand-in for the catalogue data of com.example.sqmobile's backend (which can't be had): a handful of
// banners, news, forum posts, outlets, goods, gifts and messages, shaped as the app's models read them.
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's catalogue at start: rows are maps whose keys are the field names of the app's models.
 * Each image is a path under the server's "upload/" folder, and every path used here is in
 * {@link #images}, which the stand-in serves as a small solid-colour PNG; each video is in {@link #videos},
 * served as a placeholder MP4.
 */
final class Catalogue {

    final Set<String> images = new LinkedHashSet<String>();
    final Set<String> videos = new LinkedHashSet<String>();

    /** Widget name to slides {imgUrl, linkUrl} (links are H5 pages, relative to the H5 base). */
    final Map<String, List<Map<String, Object>>> widgets = new LinkedHashMap<String, List<Map<String, Object>>>();
    final List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> classroom = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> vehicles = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> newsPlates = new ArrayList<Map<String, Object>>();
    /** Forum plate groups {codeName, codeId, platList}. */
    final List<Map<String, Object>> forumPlates = new ArrayList<Map<String, Object>>();
    /** Forum posts; likeNum, viewNum and commentNum change as members use them. */
    final List<Map<String, Object>> forums = new ArrayList<Map<String, Object>>();
    /** Station columns {codeName, codeId, infoList}. */
    final List<Map<String, Object>> stations = new ArrayList<Map<String, Object>>();
    /** typeNo to static codes {codeId, typeNo, codeName}. */
    final Map<String, List<Map<String, Object>>> baseCodes = new LinkedHashMap<String, List<Map<String, Object>>>();
    final List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
    /** Hot goods groups {name, goodsData:{goodsList}}. */
    final List<Map<String, Object>> hotGoods = new ArrayList<Map<String, Object>>();
    /** Outlets: type 1 service station, 2 dealer, 3 parts shop, 4 test-drive point; lat/lng as numbers. */
    final List<Map<String, Object>> outlets = new ArrayList<Map<String, Object>>();
    /** Gas ("加油站") and gas-filling ("加气站") stations, Baidu-POI-like. */
    final List<Map<String, Object>> fuelStations = new ArrayList<Map<String, Object>>();
    /** Messages sent to every member: messageType 4 platform, 2 trade. */
    final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    /** The vehicle owners' register (CRM): mobile to vehicles {vin, licenseNo, mileage, location}. */
    final Map<String, List<Map<String, Object>>> crm = new LinkedHashMap<String, List<Map<String, Object>>>();
    /** City name (without 市) to its centre {lat, lng}. */
    final Map<String, double[]> cityCentres = new LinkedHashMap<String, double[]>();

    Catalogue() {
        widgets.put("truck_app_slide", Arrays.asList(
                slide("slide_spring", "information_details.html?informationId=1"),
                slide("slide_service", "repair_service.html"),
                slide("slide_points", "point_mall_index.html")));
        widgets.put("app_index_carouse", Arrays.asList(
                slide("carouse_new_model", "vehicle_view.html?id=1"),
                slide("carouse_finance", "financialHomepage.html")));
        widgets.put("app_pointmall_top_banner", Arrays.asList(
                slide("pointmall_sign", "task_center.html"),
                slide("pointmall_gift", "point_gift_detail.html?pointGiftId=1")));
        widgets.put("app_mall_index_carouse", Arrays.asList(
                slide("mall_oil", "goods_list.html?kw=机油"),
                slide("mall_tyre", "goods_list.html?kw=轮胎")));
        widgets.put("wx_index_middle_advert", Arrays.asList(slide("middle_advert", "invitation.html")));
        widgets.put("app_mine_middle_advert", Arrays.asList(slide("mine_advert", "task_center.html")));

        String[][] newsRows = {
                {"春运期间重卡出行安全提示", "2024-01-20 09:00:00", "318", "25"},
                {"国六车辆尾气处理液加注须知", "2024-02-02 10:30:00", "204", "17"},
                {"冬季柴油车低温启动五个要点", "2024-01-08 08:15:00", "512", "40"},
                {"新版道路运输证办理流程", "2024-02-18 14:00:00", "97", "6"},
                {"轮胎气压与油耗的关系", "2024-03-01 11:20:00", "155", "12"},
                {"高速公路货车限速新规解读", "2024-03-12 16:45:00", "420", "33"},
                {"驾驶室空调滤芯更换周期", "2024-03-20 09:40:00", "66", "4"}};
        for (int i = 0; i < newsRows.length; i++) {
            news.add(o("informationId", String.valueOf(i + 1), "informationTitle", newsRows[i][0],
                    "informationImg", img("news_" + (i + 1)), "publishDate", newsRows[i][1],
                    "viewCount", Integer.parseInt(newsRows[i][2]), "likeCount", Integer.parseInt(newsRows[i][3])));
        }

        String[][] classRows = {
                {"匀速行驶省油法", "保持经济车速，少踩急刹。"},
                {"合理换挡降低油耗", "在经济转速区间换挡。"},
                {"轮胎保养与省油", "每周检查一次胎压。"},
                {"空载与满载的油耗差异", "合理配载，减少空驶。"}};
        for (int i = 0; i < classRows.length; i++) {
            classroom.add(o("spareId", i + 1, "spareTitle", classRows[i][0], "spareDescribe", classRows[i][1],
                    "spareImg", img("classroom_" + (i + 1)), "spareVideoUrl", "", "sparePdfUrl", "",
                    "viewCount", 120 - i * 17, "publishDate", "2024-0" + (i + 1) + "-10"));
        }

        String[][] vehicleRows = {
                {"重卡牵引车 6x4 460马力", "牵引", "86"},
                {"载货车 8x4 350马力", "载货", "54"},
                {"自卸车 8x4 400马力", "自卸", "71"},
                {"轻卡 4x2 160马力", "城配", "39"},
                {"冷藏车 4x2 220马力", "冷链", "23"}};
        for (int i = 0; i < vehicleRows.length; i++) {
            vehicles.add(o("id", String.valueOf(i + 1), "name", vehicleRows[i][0], "use", vehicleRows[i][1],
                    "imgs", img("vehicle_" + (i + 1)) + "," + img("vehicle_" + (i + 1) + "_side"),
                    "enquiryNum", vehicleRows[i][2]));
        }

        String[][] questionRows = {
                {"发动机故障灯亮了还能继续跑吗？", "建议尽快到服务站读取故障码。", "1", "发动机"},
                {"变速箱换挡困难怎么办？", "先检查离合器行程与油液。", "2", "变速箱"},
                {"刹车有异响是什么原因？", "", "3", "制动"},
                {"尿素泵报警如何处理？", "检查尿素液位与管路是否结晶。", "1", "发动机"}};
        for (int i = 0; i < questionRows.length; i++) {
            boolean answered = questionRows[i][1].length() > 0;
            questions.add(o("questionId", i + 1, "quesContent", questionRows[i][0], "bestAnswer", questionRows[i][1],
                    "expertField", Integer.parseInt(questionRows[i][2]), "expertFieldName", questionRows[i][3],
                    "mbrId", "m20" + i, "mbrNickName", "卡友" + (i + 1), "mbrImgUrl", img("avatar_m20" + i),
                    "isAnswer", answered ? 1 : 0, "auditStatus", 1, "auditStatusName", "已审核",
                    "stView", 30 + i * 11, "createTime", "2024-03-0" + (i + 1) + " 12:00:00"));
        }

        String[][] plateRows = {{"政策法规", "行业政策与法规解读"}, {"用车养车", "日常保养技巧"}, {"行业动态", "物流与运输新闻"}};
        for (int i = 0; i < plateRows.length; i++) {
            newsPlates.add(o("plateTypeId", i + 1, "plateTitle", plateRows[i][0], "plateIntro", plateRows[i][1],
                    "plateImg", img("plate_" + (i + 1))));
        }

        forumPlates.add(o("codeName", "车型圈", "codeId", "1", "platList", Arrays.asList(
                o("plateTypeId", "11", "plateTitle", "牵引车圈", "plateImg", img("circle_11")),
                o("plateTypeId", "12", "plateTitle", "自卸车圈", "plateImg", img("circle_12")))));
        forumPlates.add(o("codeName", "地区圈", "codeId", "2", "platList", Arrays.asList(
                o("plateTypeId", "21", "plateTitle", "北京卡友", "plateImg", img("circle_21")),
                o("plateTypeId", "22", "plateTitle", "山东卡友", "plateImg", img("circle_22")))));

        String[][] forumRows = {
                {"m101", "老张跑长途", "今天从北京到济南，路况不错。", "2024-03-20 08:30:00", "0", "forum_1"},
                {"m102", "冷链小王", "分享一下冷藏车预冷的经验。", "2024-03-19 19:10:00", "1"},
                {"m101", "老张跑长途", "服务站保养完，车况杠杠的。", "2024-03-18 12:00:00", "3"},
                {"m103", "西安李师傅", "有没有一起拼货去兰州的？", "2024-03-17 07:45:00", "0"},
                {"m104", "自卸车阿强", "新车提车啦！", "2024-03-16 15:20:00", "1"}};
        for (int i = 0; i < forumRows.length; i++) {
            List<Map<String, Object>> attach = new ArrayList<Map<String, Object>>();
            if (forumRows[i].length > 5) {
                // a video post (the player plays its first attachment)
                attach.add(o("URLNAME", video(forumRows[i][5])));
            }
            for (int a = 0; a < Integer.parseInt(forumRows[i][4]); a++) {
                attach.add(o("URLNAME", img("forum_" + (i + 1) + "_" + (a + 1))));
            }
            forums.add(o("forumId", String.valueOf(i + 1), "forumType", "1", "mbrId", forumRows[i][0],
                    "mbrName", forumRows[i][1], "mbrImgUrl", img("avatar_" + forumRows[i][0]),
                    "forumContent", forumRows[i][2], "releaseTime", forumRows[i][3],
                    "viewNum", 100 - i * 9, "likeNum", 12 - i * 2, "commentNum", i, "forumAttchInfo", attach));
        }

        stations.add(o("codeName", "驿站公告", "codeId", "1", "infoList", new ArrayList<Object>(Arrays.asList(
                station("101", "驿站春季免费检车活动", ""),
                station("102", "驿站营业时间调整", "")))));
        stations.add(o("codeName", "卡友故事", "codeId", "2", "infoList", new ArrayList<Object>(Arrays.asList(
                station("201", "十年老司机的安全经", ""),
                station("202", "驿站里的热饭", "stage_detail.html?informationId=202")))));

        baseCodes.put("CD050001", Arrays.asList(
                o("codeId", 1, "typeNo", "CD050001", "codeName", "生活用品"),
                o("codeId", 2, "typeNo", "CD050001", "codeName", "车载用品"),
                o("codeId", 3, "typeNo", "CD050001", "codeName", "优惠券")));
        Object[][] giftRows = {
                {"保温杯", 1, 800, 58.0, 120}, {"车载充电器", 2, 600, 45.0, 86}, {"颈枕", 2, 500, 39.0, 64},
                {"雨伞", 1, 300, 25.0, 140}, {"保养代金券50元", 3, 2000, 50.0, 45}, {"行车记录仪", 2, 5000, 299.0, 12},
                {"毛巾套装", 1, 200, 19.0, 210}, {"方向盘套", 2, 700, 49.0, 98}, {"脚垫", 2, 900, 69.0, 91},
                {"车载吸尘器", 2, 1500, 129.0, 77}, {"遮阳挡", 2, 400, 29.0, 58}, {"香薰", 2, 300, 22.0, 52},
                {"手机支架", 2, 350, 26.0, 33}, {"应急启动电源", 2, 3000, 199.0, 27}, {"车载冰箱", 2, 6000, 499.0, 9},
                {"胎压计", 2, 450, 35.0, 5}};
        for (int i = 0; i < giftRows.length; i++) {
            gifts.add(o("pointGiftId", i + 1, "giftNo", "G" + (1001 + i), "giftName", giftRows[i][0],
                    "typeId", String.valueOf(giftRows[i][1]), "needPoints", giftRows[i][2], "price", giftRows[i][3],
                    "stSaleCnt", giftRows[i][4], "stPop", 0, "stRank", i + 1, "iconUrl", img("gift_" + (i + 1)),
                    "isLimit", 0, "limitQty", 0, "isLottery", 0, "lotteryPoints", 0, "limitLotteryQty", 0,
                    "stockQty", Math.max(0, 100 - i * 10)));
        }

        hotGoods.add(o("name", "油品", "goodsData", o("goodsList", Arrays.asList(
                goods("柴油机油 CI-4 18L", "680", "720", "P-1001"),
                goods("柴油机油 CK-4 18L", "820", "860", "P-1002"),
                goods("齿轮油 85W-90 18L", "560", "590", "P-1003")))));
        hotGoods.add(o("name", "滤清器", "goodsData", o("goodsList", Arrays.asList(
                goods("机油滤清器", "85", "95", "P-2001"),
                goods("柴油滤清器", "96", "105", "P-2002"),
                goods("空气滤清器", "210", "230", "P-2003")))));

        cityCentres.put("北京", new double[]{39.9042, 116.4074});
        cityCentres.put("济南", new double[]{36.6512, 117.1201});
        cityCentres.put("西安", new double[]{34.3416, 108.9398});
        outlet(1, 1, "北京东区服务站", "北京市", "朝阳区东五环外101号", 39.9120, 116.5300, "一级站", 3, "010-60000001");
        outlet(2, 1, "济南西服务站", "济南市", "槐荫区经十路202号", 36.6600, 116.9000, "二级站", 3, "0531-6000002");
        outlet(3, 2, "北京远通汽车销售", "北京市", "丰台区南四环西路88号", 39.8300, 116.2900, "", 3, "010-60000003");
        outlet(4, 2, "济南鲁通汽车销售", "济南市", "历城区工业北路66号", 36.6900, 117.1500, "", 1, "0531-6000004");
        outlet(5, 2, "西安秦通汽车销售", "西安市", "未央区凤城八路9号", 34.3500, 108.9400, "", 3, "029-60000005");
        outlet(6, 3, "北京卡友配件城", "北京市", "大兴区京开路12号", 39.7300, 116.3400, "", 3, "010-60000006");
        outlet(7, 4, "北京试驾中心", "北京市", "顺义区空港路5号", 40.0800, 116.5800, "", 3, "010-60000007");
        fuelStation("1", "加油站", "京东加油站", "北京市", "通州区京哈高速辅路1号", 39.9000, 116.6500);
        fuelStation("2", "加油站", "南苑加油站", "北京市", "丰台区南苑路30号", 39.8100, 116.3900);
        fuelStation("3", "加气站", "东坝LNG加气站", "北京市", "朝阳区东坝路8号", 39.9700, 116.5500);
        fuelStation("4", "加油站", "经十路加油站", "济南市", "历下区经十路500号", 36.6600, 117.0700);

        messages.add(msg(1, 4, "平台消息", "欢迎使用卡友服务", "2024-03-01 09:00:00", "完善资料即可获得100积分。"));
        messages.add(msg(2, 4, "平台消息", "积分商城上新", "2024-03-05 10:00:00", "本周新增车载用品五款。"));
        messages.add(msg(3, 4, "平台消息", "服务站春检活动", "2024-03-10 08:00:00", "三月底前到站检车免工时费。"));
        messages.add(msg(4, 2, "交易消息", "您的订单已发货", "2024-03-12 15:30:00", "订单G1001已由物流发出。"));
        messages.add(msg(5, 2, "交易消息", "退款已到账", "2024-03-15 11:00:00", "订单G0998的退款已原路退回。"));

        crm.put("13800138000", Arrays.asList(
                o("vin", "LZZ1BLSJ0NW000101", "licenseNo", "京A12345", "mileage", 58200, "location", "北京市朝阳区"),
                o("vin", "LZZ1BLSJ0NW000102", "licenseNo", "京A67890", "mileage", 9300, "location", "北京市大兴区")));
        crm.put("13900139000", Arrays.asList(
                o("vin", "LZZ5CLSD1PW000201", "licenseNo", "鲁A54321", "mileage", 120500, "location", "济南市历城区")));
    }

    static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    String img(String name) {
        String path = "img/" + name + ".png";
        images.add(path);
        return path;
    }

    String video(String name) {
        String path = "video/" + name + ".mp4";
        videos.add(path);
        return path;
    }

    private Map<String, Object> slide(String image, String link) {
        return o("imgUrl", img(image), "linkUrl", link);
    }

    private Map<String, Object> station(String id, String title, String outsideUrl) {
        return o("informationId", id, "informationTitle", title, "informationImg", img("station_" + id),
                "outsideUrl", outsideUrl, "viewCount", 0);
    }

    private Map<String, Object> goods(String name, String minPrice, String oilPrice, String partNo) {
        return o("name", name, "minPrice", minPrice, "oilPrice", oilPrice, "partNo", partNo,
                "iconUrl", img("goods_" + partNo));
    }

    private void outlet(long id, int type, String name, String city, String address, double lat, double lng,
                        String level, int authStatus, String phone) {
        outlets.add(o("shopId", id, "type", type, "shopName", name, "SHOP_NAME", name, "SHOP_NO", "S" + (1000 + id),
                "CITY_NAME", city, "address", address, "ADDRESS", address, "lat", lat, "lng", lng,
                "PARANAME", level, "authStatus", authStatus, "authStatusName", authStatus == 3 ? "已认证" : "未认证",
                "linkmanPhone", phone, "STATION_TEL", phone, "img", img("shop_" + id)));
    }

    private void fuelStation(String uid, String kind, String name, String city, String address, double lat, double lng) {
        fuelStations.add(o("uid", uid, "kind", kind, "name", name, "city", city, "address", address,
                "lat", lat, "lng", lng));
    }

    private static Map<String, Object> msg(long id, int type, String typeName, String title, String date, String content) {
        return o("messageId", id, "messageType", String.valueOf(type), "messageTypeName", typeName,
                "title", title, "sendDate", date, "content", content);
    }
}
