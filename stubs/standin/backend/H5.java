// Stand-in for the H5 pages of com.example.sqmobile's backend (which can't be had): each page the app opens
// (UrlH5's names under SystemConfig.getFullUrlFrontH5()) answers with a small HTML page.
package standin.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the small HTML page of an H5 path: its title, a line of text and the parameters it was given. */
final class H5 {

    private static final Map<String, String[]> PAGES = new LinkedHashMap<String, String[]>();

    static {
        page("zhucexieyi.html", "服务协议", "欢迎使用本应用。使用前请阅读本协议：您注册的账号仅限本人使用；"
                + "请勿利用本服务发布违法信息；我们按本协议与《隐私政策》为您提供车辆、商城与资讯服务。");
        page("yinsizhengce.html", "隐私政策", "我们收集您的手机号用于登录，收集位置信息用于查找附近网点与天气，"
                + "收集设备标识用于账号安全。未经您同意，我们不会向第三方提供您的个人信息。");
        page("about_us.html", "关于我们", "卡友服务：为卡车车主提供用车、买车与商城服务。");
        page("download.html", "下载新版本", "请在此下载最新版本的安装包。");
        page("MessageDetails.html", "消息详情", "消息内容由应用传入本页。");
        page("KayouCircle.html", "卡友圈", "卡友们的动态。");
        page("vehicle_list.html", "车辆列表", "按条件查找在售车型。");
        page("goods_list.html", "商品列表", "按关键字查找商品。");
        page("point_mall.html", "积分商城", "用积分兑换礼品。");
        page("driving_analysis.html", "驾驶分析", "登录并绑定车辆后查看驾驶分析。");
        page("bound_vehicle.html", "我的车辆", "绑定您的车辆。");
    }

    private H5() {
    }

    private static void page(String name, String title, String text) {
        PAGES.put(name, new String[]{title, text});
    }

    static String page(String name, Map<String, String> params) {
        String[] known = PAGES.get(name);
        String title = known != null ? known[0] : name.replace(".html", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        if (known != null) {
            html.append("<p>").append(escape(known[1])).append("</p>");
        }
        if (!params.isEmpty()) {
            html.append("<dl>");
            for (Map.Entry<String, String> param : params.entrySet()) {
                html.append("<dt>").append(escape(param.getKey())).append("</dt><dd>")
                        .append(escape(param.getValue())).append("</dd>");
            }
            html.append("</dl>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
