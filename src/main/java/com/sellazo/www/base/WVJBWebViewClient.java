/*
 * Two-way messaging between a WebView page and Java. The constructor exposes BridgeInterface to
 * the page, and the caller installs this object as the view's client so that onPageFinished runs.
 * Outgoing messages are built in sendData and held in startupMessageQueue until the first
 * onPageFinished has injected BRIDGE_JS; after that they are dispatched at once. Incoming arrays
 * are routed in processMessages, either to a waiting responseCallbacks entry or to a handler.
 * Callbacks and queues are touched only on the main thread.
 */
package com.sellazo.www.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewJavascriptBridge 的 Android 端：网页与本地代码互发消息。
 * <p>
 * 页面加载完后注入 JS 对象 window.WebViewJavascriptBridge（init、send、registerHandler、callHandler），
 * 并在 document 上发出 WebViewJavascriptBridgeReady 事件。本地发给 JS 的消息经 evaluateJavascript
 * 交给 WebViewJavascriptBridge._handleMessageFromObjC；JS 发来的消息经 JavascriptInterface
 * （window.WVJBInterface.onMessages）到达，在主线程处理。页面加载完之前发出的消息先排队；
 * 发给默认处理者（send）的消息在页面调用 init 之前也在 JS 端排队。
 * 消息是 JSON：{handlerName, data, callbackId} 或应答 {responseId, responseData}。
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class WVJBWebViewClient extends WebViewClient {
    private static final String TAG = "WVJB";
    // Must match the object name BRIDGE_JS calls in _doSend, because that is the only way page
    // messages reach Java.
    private static final String INTERFACE = "WVJBInterface";

    // The leading check keeps re-injection on every later page load from replacing a bridge that
    // is already set up. Each JS send passes a one-element array to onMessages. JS callback ids
    // have the form js_cb_N_time and are echoed back as responseId.
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var messageHandlers={},responseCallbacks={},uniqueId=1,messageHandler,receiveQueue=[];"
            + "function init(h){if(messageHandler)throw new Error('WebViewJavascriptBridge.init called twice');"
            + "messageHandler=h;var q=receiveQueue;receiveQueue=null;for(var i=0;i<q.length;i++)_dispatch(q[i]);}"
            + "function send(data,cb){_doSend({data:data},cb);}"
            + "function registerHandler(name,h){messageHandlers[name]=h;}"
            + "function callHandler(name,data,cb){_doSend({handlerName:name,data:data},cb);}"
            + "function _doSend(m,cb){if(cb){var id='js_cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[id]=cb;m.callbackId=id;}" + INTERFACE + ".onMessages(JSON.stringify([m]));}"
            + "function _dispatch(m){var cb;"
            + "if(m.responseId){cb=responseCallbacks[m.responseId];if(!cb)return;"
            + "delete responseCallbacks[m.responseId];cb(m.responseData);return;}"
            + "if(m.callbackId){var cid=m.callbackId;cb=function(d){_doSend({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?messageHandlers[m.handlerName]:messageHandler;if(h)h(m.data,cb);}"
            + "function _handleMessageFromObjC(json){var m=JSON.parse(json);"
            + "if(receiveQueue&&!m.responseId&&!m.handlerName)receiveQueue.push(m);else _dispatch(m);}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_handleMessageFromObjC:_handleMessageFromObjC};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    // data is whatever message.opt("data") gave: a JSONObject, JSONArray, String, number, Boolean,
    // JSONObject.NULL, or null when the key is absent.
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    // For Java-sent messages it receives the page's responseData; for page messages the handler
    // calls it to answer.
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    private final WebView webView;
    // Handles page messages that carry no handlerName, that is, those sent with the page's send.
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    // Keyed by java_cb_N. An entry is removed when its response arrives, so each callback fires at
    // most once.
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /** 页面加载完之前的消息；加载完发出后置为 null */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    // Pre-incremented in sendData, so the first id is java_cb_1.
    private long uniqueId = 0;
    private boolean logging = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BridgeInterface(), INTERFACE);
    }

    public void enableLogging() {
        logging = true;
    }

    // On the page side this reaches the handler given to init. Until init is called it waits in
    // receiveQueue.
    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    // Empty names and null handlers are ignored; a repeated name replaces the earlier handler.
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handlerName.length() == 0 || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    // Example: callHandler("share", map {a=1}, cb) produces
    // {"data":{"a":1},"callbackId":"java_cb_1","handlerName":"share"}. When JSONObject.wrap cannot
    // convert data it returns null, and put then leaves "data" out.
    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", JSONObject.wrap(data));
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            Log.e(TAG, "message not sent", e);
            return;
        }
        queueMessage(message);
    }

    // Responses to page messages also pass through here, so they wait in the startup queue too if
    // the page has not finished.
    private void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    // quote turns the JSON into a JS string literal, so quotes and line breaks survive until the
    // page's JSON.parse.
    private void dispatchMessage(JSONObject message) {
        String json = message.toString();
        log("SEND", json);
        executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(json) + ");");
    }

    // evaluateJavascript exists from KITKAT on; older systems run the script as a javascript: URL.
    private void executeJavascript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    /** 处理 JS 发来的一组消息（JSON 数组），在主线程调用 */
    private void processMessages(String messagesJson) {
        JSONArray messages;
        try {
            messages = new JSONArray(messagesJson);
        } catch (JSONException e) {
            Log.e(TAG, "bad messages from JS: " + messagesJson, e);
            return;
        }
        // Elements of the array that are not objects are skipped.
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            log("RCVD", message.toString());
            if (message.has("responseId")) {
                // An unknown or already answered responseId finds nothing and the message is
                // dropped.
                WVJBResponseCallback callback = responseCallbacks.remove(message.optString("responseId"));
                if (callback != null) {
                    callback.callback(message.opt("responseData"));
                }
                continue;
            }
            WVJBResponseCallback responseCallback;
            if (message.has("callbackId")) {
                final String callbackId = message.optString("callbackId");
                // The answer goes back with responseId set to the page's callbackId, which is the
                // key the page's responseCallbacks uses.
                responseCallback = new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", JSONObject.wrap(data));
                        } catch (JSONException e) {
                            Log.e(TAG, "response not sent", e);
                            return;
                        }
                        queueMessage(response);
                    }
                };
            } else {
                responseCallback = new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        // JS 没有要求应答
                    }
                };
            }
            // A message that carries a handlerName never falls back to the default handler; an
            // unregistered name is logged and skipped.
            WVJBHandler handler = message.has("handlerName")
                    ? messageHandlers.get(message.optString("handlerName")) : messageHandler;
            if (handler == null) {
                Log.e(TAG, "no handler for message from JS: " + message);
                continue;
            }
            handler.request(message.opt("data"), responseCallback);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injection comes first because dispatchMessage calls
        // WebViewJavascriptBridge._handleMessageFromObjC. The queue is nulled before flushing, so
        // only the first finished load flushes, in the order the messages were sent.
        executeJavascript(BRIDGE_JS);
        if (startupMessageQueue != null) {
            List<JSONObject> queue = startupMessageQueue;
            startupMessageQueue = null;
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
    }

    private void log(String action, String json) {
        if (logging) {
            Log.i(TAG, action + ": " + json);
        }
    }

    /** JS 调用的入口，运行在 JavaBridge 线程，转到主线程处理 */
    private class BridgeInterface {
        @JavascriptInterface
        public void onMessages(final String messagesJson) {
            // Posting keeps processMessages and the maps on the main thread, the same thread the
            // page-load callbacks use.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    processMessages(messagesJson);
                }
            });
        }
    }
}
