// Replacement for the maker's UI library JS bridge (BridgeWebView), written from this project's callers.
package com.jruilibrary.widget.jsbridje;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a small two-way bridge between the page and Java handlers.
 * <p>
 * When a page has loaded, the view adds {@code window.WebViewJavascriptBridge} to it with
 * {@code callHandler(name, data, callback)}, {@code send(data, callback)}, {@code registerHandler(name, fn)}
 * and {@code init(fn)} (fires the {@code WebViewJavascriptBridgeReady} document event). Page calls reach Java
 * through the JavaScript interface {@value #JS_INTERFACE} and land in {@link #handlerCall}; handlers answer
 * through the given {@link CallBackFunction}, which evaluates the answer back into the page.
 * {@link #callHandler} calls a handler the page registered; its answer comes back via {@link #handlerResponse}.
 * Links the page opens go to the default handler's {@code urlHandler}.
 */
public class BridgeWebView extends WebView {

    /** Name of the JavaScript interface the page script calls. */
    public static final String JS_INTERFACE = "JrBridgeNative";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function text(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "function call(name,data,cb){var id='';if(cb){id='js_'+(++seq);callbacks[id]=cb;}"
            + JS_INTERFACE + ".call(name||'',text(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){call(name,data,cb);},"
            + "send:function(data,cb){call('',data,cb);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "init:function(fn){defaultHandler=fn;},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb){cb(m.responseData);}return;}"
            + "var fn=handlers[m.handlerName]||defaultHandler;if(!fn){return;}"
            + "fn(m.data,function(answer){if(m.callbackId){" + JS_INTERFACE + ".response(m.callbackId,text(answer));}});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private final List<String> pendingMessages = new ArrayList<String>();
    private BridgeHandler defaultHandler;
    private boolean pageReady;
    private long callSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    /** Registers the handler the page reaches by {@code name}. */
    public void registerHandler(String name, BridgeHandler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    /** Sets the handler for messages without a known name and for links the page opens. */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Calls the page's handler {@code name} with {@code data}; its answer goes to {@code callback}.
     * Calls made before the page is ready are sent once it has loaded.
     */
    public void callHandler(String name, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data == null ? "" : data);
            if (callback != null) {
                String id = "java_" + (++callSeq);
                responseCallbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            return;
        }
        dispatch(message.toString());
    }

    /**
     * A page's call: runs the handler registered as {@code name} (the default handler when the name is
     * unknown; its two-argument form when the name is empty). A non-empty {@code callbackId} means the page
     * waits for an answer.
     */
    public void handlerCall(String name, String data, String callbackId) {
        CallBackFunction answer = answerFor(callbackId);
        if (TextUtils.isEmpty(name)) {
            if (defaultHandler != null) {
                defaultHandler.handler(data, answer);
            }
            return;
        }
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(name, data, answer);
        }
    }

    /** The page's answer to a {@link #callHandler} call. */
    public void handlerResponse(String callbackId, String data) {
        CallBackFunction callback = responseCallbacks.remove(callbackId);
        if (callback != null) {
            callback.onCallBack(data);
        }
    }

    private CallBackFunction answerFor(final String callbackId) {
        return new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject message = new JSONObject();
                try {
                    message.put("responseId", callbackId);
                    message.put("responseData", data == null ? "" : data);
                } catch (JSONException e) {
                    return;
                }
                dispatch(message.toString());
            }
        };
    }

    private void dispatch(String messageJson) {
        if (!pageReady) {
            pendingMessages.add(messageJson);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + messageJson + ");", null);
    }

    private void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        pageReady = true;
        List<String> queued = new ArrayList<String>(pendingMessages);
        pendingMessages.clear();
        for (String message : queued) {
            dispatch(message);
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageReady = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onBridgePageFinished();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (defaultHandler == null) {
                return false;
            }
            defaultHandler.urlHandler(url, answerFor(null));
            return true;
        }
    }

    /**
     * The object the page script sees as {@value #JS_INTERFACE}. It is called on a WebView thread and
     * passes the calls on to the UI thread. (Public so that the WebView can reach its methods.)
     */
    public class JsInterface {
        @JavascriptInterface
        public void call(final String name, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    handlerCall(name, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    handlerResponse(callbackId, data);
                }
            });
        }
    }
}
