package com.calsazo.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The app's one pair of loopj clients. The boolean of request and setCookie picks the client:
 * true the sync one, which runs the handler on the calling thread before returning; false the
 * async one, which returns at once and calls the handler back later.
 */
public final class HttpHelper {

    // loopj hands one HttpContext to all its requests, where each request's connection and route are kept:
    // one request then read another's (a released connection: "Connection has been shut down"). Each request
    // gets a context of its own over the shared one (which keeps the cookies).
    private static final AsyncHttpClient asyncClient = new AsyncHttpClient(true, 80, 443) {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext shared, HttpUriRequest request,
                String contentType, ResponseHandlerInterface handler, Context context) {
            return super.sendRequest(client, new BasicHttpContext(shared), request, contentType, handler, context);
        }
    };
    private static final AsyncHttpClient syncClient = new SyncHttpClient(true, 80, 443) {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext shared, HttpUriRequest request,
                String contentType, ResponseHandlerInterface handler, Context context) {
            return super.sendRequest(client, new BasicHttpContext(shared), request, contentType, handler, context);
        }
    };

    private HttpHelper() {
    }

    private static AsyncHttpClient client(boolean sync) {
        return sync ? syncClient : asyncClient;
    }

    /**
     * POSTs params to url on the chosen client, with the session cookie last given to setCookie.
     */
    public static void request(Context context, boolean sync, String url, RequestParams params,
                               ResponseHandlerInterface handler) {
        client(sync).post(context, url, params, handler);
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        asyncClient.get(url, handler);
    }

    public static void head(String url, RequestParams params, ResponseHandlerInterface handler) {
        asyncClient.head(url, params, handler);
    }

    /**
     * The cookie (e.g. "calsazo_club=...") goes with every later request of that client; an empty
     * one stops sending it.
     */
    public static void setCookie(boolean sync, String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            client(sync).removeHeader("Cookie");
        } else {
            client(sync).addHeader("Cookie", cookie.trim());
        }
    }
}
