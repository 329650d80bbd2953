package cn.jiguang.vaas.content.common.net.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.net.NetCallback;
import cn.jiguang.vaas.content.common.util.HashUtil;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.endpoint.PathEndpoint;
import cn.jiguang.vaas.content.network.EndpointRegistry;
import cn.jiguang.vaas.content.sdk.SdkManager;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The content API's HTTP client (OkHttp). request sends the parameters as the query of a GET to
 * url, in the background, parses the body with Gson into the callback's type and calls the
 * callback on the main thread.
 * The callback's type is its T (see NetCallback): String gets the body as it is; a callback that
 * names no type gets the entity that EndpointRegistry keeps for the URL's path. A parsed
 * BaseEntity whose envelope is not ok is delivered as an error.
 * Endpoint flags (PathEndpoint, for the registered path the URL ends with):
 * - login: the SDK's access key goes along as "access_key"; without one (SdkManager not set up)
 *   the request fails with ERROR_AUTH and is not sent.
 * - sign: "ts" (Unix seconds) is added, then "sign" = HashUtil.hmacSha256(canonical, accessToken),
 *   where canonical is every other parameter as key=value, sorted by key and joined with "&".
 *   Without an access token the request cannot be signed and fails with ERROR_AUTH, unsent.
 * Error codes: the HTTP status for a non-2xx answer, the envelope's code for a refused request,
 * or one of the negative codes below.
 */
public final class HttpClient {
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;
    public static final int ERROR_URL = -3;
    public static final int ERROR_AUTH = -4;

    private static final String TAG = "JG_DATA_REQUEST";
    private static final Gson GSON = new Gson();

    private static volatile OkHttpClient client;
    private static volatile Handler mainHandler;

    private HttpClient() {
    }

    public static <T> void request(String url, Map<String, String> params, final NetCallback<T> callback) {
        final String reqId = UUID.randomUUID().toString();
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        if (target == null) {
            deliverError(callback, ERROR_URL, reqId, null, "bad url: " + url);
            return;
        }
        String path = EndpointRegistry.findPath(target.encodedPath());

        Map<String, String> query = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    query.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        if (path != null && PathEndpoint.isLoginRequired(path)) {
            String accessKey = SdkManager.getInstance().getAccessKey();
            if (TextUtils.isEmpty(accessKey)) {
                deliverError(callback, ERROR_AUTH, reqId, null, "no access key for " + path);
                return;
            }
            query.put("access_key", accessKey);
        }
        if (path != null && PathEndpoint.isSignRequired(path)) {
            String token = SdkManager.getInstance().getAccessToken();
            if (TextUtils.isEmpty(token)) {
                deliverError(callback, ERROR_AUTH, reqId, null, "no access token to sign " + path);
                return;
            }
            query.remove("sign");
            query.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
            try {
                query.put("sign", HashUtil.hmacSha256(canonical(query), token));
            } catch (Exception e) {
                deliverError(callback, ERROR_AUTH, reqId, null, "signing failed for " + path);
                return;
            }
        }

        HttpUrl.Builder urlBuilder = target.newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .header("X-Request-Id", reqId)
                .get()
                .build();
        final Type type = responseType(callback, path);
        Logger.logDebug(TAG, "GET " + target.encodedPath() + " reqId=" + reqId);

        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, ERROR_NETWORK, reqId, null, "network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    handleResponse(response, type, reqId, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void handleResponse(Response response, Type type, String reqId, NetCallback<T> callback) {
        String body;
        try {
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            deliverError(callback, ERROR_NETWORK, reqId, null, "network error: " + e.getMessage());
            return;
        }
        if (!response.isSuccessful()) {
            deliverError(callback, response.code(), reqId, response.header("X-Request-Id"),
                    "HTTP " + response.code() + " " + response.message());
            return;
        }
        Object result;
        if (type == String.class) {
            result = body;
        } else {
            try {
                result = GSON.fromJson(body, type);
            } catch (RuntimeException e) {
                deliverError(callback, ERROR_PARSE, reqId, null, "bad response: " + e.getMessage());
                return;
            }
            if (result == null) {
                deliverError(callback, ERROR_PARSE, reqId, null, "empty response");
                return;
            }
        }
        if (result instanceof BaseEntity && !((BaseEntity) result).isOk()) {
            BaseEntity entity = (BaseEntity) result;
            String msg = entity.getMsg();
            deliverError(callback, entity.getCode(), reqId, entity.getRequestId(),
                    TextUtils.isEmpty(msg) ? "error code " + entity.getCode() : msg);
            return;
        }
        deliverSuccess(callback, result);
    }

    private static <T> void deliverSuccess(final NetCallback<T> callback, final Object result) {
        if (callback == null) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                callback.onSuccess((T) result);
            }
        });
    }

    private static void deliverError(final NetCallback<?> callback, final int code, final String reqId,
                                     final String requestId, final String where) {
        Logger.logInfo(TAG, "failed (" + code + "): " + where + " reqId=" + reqId);
        if (callback == null) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onErrorWithInfo(code, String.valueOf(code), reqId, requestId, where);
            }
        });
    }

    private static String canonical(Map<String, String> sortedParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * The callback's T, else the registered entity of the path, else String.
     */
    private static Type responseType(NetCallback<?> callback, String path) {
        Type type = callback == null ? null : callbackType(callback.getClass());
        if (type == null) {
            type = EndpointRegistry.responseTypeOf(path);
        }
        return type == null ? String.class : type;
    }

    /**
     * Follows the generic superclasses from cls up to NetCallback, binding each class's type
     * variables, and returns what NetCallback's T is bound to, or null when it stays a variable
     * (a raw callback).
     */
    static Type callbackType(Class<?> cls) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> c = cls;
        while (c != null && c != NetCallback.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) sup;
                Class<?> raw = (Class<?>) pt.getRawType();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = pt.getActualTypeArguments();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(vars[i], arg);
                }
                c = raw;
            } else if (sup instanceof Class) {
                c = (Class<?>) sup;
            } else {
                return null;
            }
        }
        if (c == null) {
            return null;
        }
        Type t = bindings.get(NetCallback.class.getTypeParameters()[0]);
        return t instanceof TypeVariable ? null : t;
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (HttpClient.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
