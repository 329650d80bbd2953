// Replacement for the maker's base library (com.jereibaselibrary.netowrk.HttpAsynTask), written from this project's callers.
package com.jereibaselibrary.netowrk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.listen.HandleResponse;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jereibaselibrary.tools.JRDataResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One asynchronous request to the app's backend, made with OkHttp.
 * <p>
 * The URL is resolved against {@link SystemConfig#getFullUrl()}: "user/doX.do" lands under the base
 * URL, "/core/..." at the root of its host, and a full "http..." URL is used as it is. By default the
 * parameters given to putParam are POSTed form-encoded; with {@link #GET} they are added to the query
 * string (callers mostly put them in the URL already). Null values are left out; others are sent as
 * String.valueOf(value). Cookies the server sets are kept in {@link JrApp#cookieStore} and sent back on
 * every request, so a login session carries over (and to the web views via JrApp.syncCookie).
 * <p>
 * The answer is expected to be JSON in this envelope (every field optional):
 * {@code {"success": true|false, "message": "...", "code": 0, "data": ..., "count": n}}.
 * It is accepted unless "success" is false; then RequestCall.failed gets the answer's "message" (or
 * "msg") and its numeric "code" (0 when absent). LoginPresenter tells code 1 (password login needs an
 * SMS code) and code 3 (WeChat account not bound) apart. An accepted answer goes to the HandleResponse,
 * which reads it by path (see HttpUtils), and its result object goes to RequestCall.success.
 * <p>
 * Other failures reach RequestCall.failed too: no connection ({@link #CODE_NETWORK}), an HTTP status
 * other than 2xx (the status as the code, e.g. 500), and an answer that is not JSON or lacks a path
 * the handler reads ({@link #CODE_BAD_ANSWER}). Both callbacks run on the Android main thread.
 */
public class HttpAsynTask {

    /** Second constructor argument: send the request as GET instead of a form POST. */
    public static final boolean GET = true;
    /** Failure code when the server could not be reached. */
    public static final int CODE_NETWORK = -1;
    /** Failure code when the answer is not JSON or misses a value the handler reads. */
    public static final int CODE_BAD_ANSWER = -2;

    private static final String TAG = "HttpAsynTask";
    private static OkHttpClient client;

    private final String url;
    private final boolean get;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private RequestCall requestCall;
    private HandleResponse handleResponse;

    public HttpAsynTask(String url) {
        this(url, false);
    }

    /** @param get {@link #GET} (true) for a GET request, false for a form POST */
    public HttpAsynTask(String url, boolean get) {
        this.url = url;
        this.get = get;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public void setHttpRequestCall(RequestCall requestCall) {
        this.requestCall = requestCall;
    }

    public void setHandleResponse(HandleResponse handleResponse) {
        this.handleResponse = handleResponse;
    }

    /** Sends the request on OkHttp's threads; the outcome arrives later on the main thread. */
    public void execute() {
        Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            deliverFailure("请求地址错误: " + url, CODE_NETWORK);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "request failed: " + call.request().url(), e);
                deliverFailure("网络连接失败", CODE_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    handle(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        HttpUrl base = HttpUrl.get(SystemConfig.getFullUrl());
        HttpUrl target = base.resolve(url);
        if (target == null) {
            throw new IllegalArgumentException(url);
        }
        Request.Builder builder = new Request.Builder();
        if (get) {
            HttpUrl.Builder withQuery = target.newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() != null) {
                    withQuery.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            builder.url(withQuery.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            builder.url(target).post(form.build());
        }
        return builder.build();
    }

    private void handle(Response response) {
        String body;
        try {
            ResponseBody responseBody = response.body();
            body = responseBody != null ? responseBody.string() : "";
        } catch (IOException e) {
            deliverFailure("网络连接失败", CODE_NETWORK);
            return;
        }
        HttpUtils utils;
        try {
            utils = new HttpUtils(body);
        } catch (IllegalArgumentException notJson) {
            utils = null;
        }
        if (!response.isSuccessful()) {
            String message = utils != null ? serverMessage(utils) : null;
            deliverFailure(message != null ? message : "服务器错误: HTTP " + response.code(), response.code());
            return;
        }
        if (utils == null) {
            deliverFailure("返回数据不是JSON", CODE_BAD_ANSWER);
            return;
        }
        JsonElement success = utils.find("success");
        if (success != null && success.isJsonPrimitive() && !isTrue(success)) {
            String message = serverMessage(utils);
            deliverFailure(message != null ? message : "请求失败", serverCode(utils));
            return;
        }
        JRDataResult result = new JRDataResult();
        try {
            if (handleResponse != null) {
                JRDataResult handled = handleResponse.putResponse(result, utils);
                if (handled != null) {
                    result = handled;
                }
            } else {
                result.setResultObject(utils.getResponseStr());
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read answer of " + url, e);
            String message = e.getMessage();
            deliverFailure(message != null ? message : "返回数据解析失败", CODE_BAD_ANSWER);
            return;
        }
        deliverSuccess(result.getResultObject());
    }

    private static boolean isTrue(JsonElement flag) {
        String text = flag.getAsString();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    private static String serverMessage(HttpUtils utils) {
        for (String key : new String[]{"message", "msg"}) {
            JsonElement value = utils.find(key);
            if (value != null && value.isJsonPrimitive() && value.getAsString().length() > 0) {
                return value.getAsString();
            }
        }
        return null;
    }

    private static int serverCode(HttpUtils utils) {
        JsonElement code = utils.find("code");
        if (code != null && code.isJsonPrimitive()) {
            try {
                return Integer.parseInt(code.getAsString().trim());
            } catch (NumberFormatException notNumber) {
                return 0;
            }
        }
        return 0;
    }

    private void deliverSuccess(final Object resultObject) {
        final RequestCall call = requestCall;
        if (call == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                call.success(resultObject);
            }
        });
    }

    private void deliverFailure(final String message, final int code) {
        final RequestCall call = requestCall;
        if (call == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call.failed(message, code);
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new StoreCookieJar())
                    .build();
        }
        return client;
    }

    /** Keeps the server's cookies in JrApp.cookieStore (name to value) and sends them all back. */
    private static class StoreCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    JrApp.cookieStore.remove(cookie.name());
                } else {
                    JrApp.cookieStore.put(cookie.name(), cookie.value());
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<Cookie>();
            for (Map.Entry<String, String> entry : JrApp.cookieStore.entrySet()) {
                try {
                    cookies.add(new Cookie.Builder().name(entry.getKey()).value(entry.getValue())
                            .hostOnlyDomain(url.host()).path("/").build());
                } catch (RuntimeException badCookie) {
                    Log.w(TAG, "skipping cookie " + entry.getKey(), badCookie);
                }
            }
            return cookies;
        }
    }
}
