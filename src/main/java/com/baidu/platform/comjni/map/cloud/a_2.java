/*
 * Sends one cloud request at a time through an asynchronous HTTP client and hands the parsed
 * result to a CloudListener. Each public entry point stores the request type in b and the token
 * flag in d. e then builds the URL from the caller's query, the auth token, phone info and an MD5
 * sign, and d starts the GET with a new b_2. f turns a response body into the result type that b
 * selects, and a(int) reports an empty result when no token exists. The listener is read and
 * written only while lock a is held.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 implements ICloudCenter {

    // listener that receives the search results
    private CloudListener c;
    // type of the running search: 10001 cloud search, 10002 detail search, 10003 reverse geocode
    private int b;
    String h;
    /**
     * Guards listener c: the setter and every callback take this lock, so replacing the listener
     * waits for a running callback to return.
     */
    protected final Lock a = new ReentrantLock();

    // whether the auth token is appended to the request url
    private boolean d = true;
    // whether the request url is signed
    private boolean e = true;

    private AsyncHttpClient f;

    Handler g = null;

    public a_2() {
        super();
        f = new AsyncHttpClient();
        g = new Handler(Looper.getMainLooper());
    }

    // Reports an empty result with the given error code to the listener.
    private void a(int type) {
        // The switch reads b, so the request type must be set first; with b at 10002 and type -4,
        // the listener gets onGetDetailSearchResult with a fresh DetailSearchResult and code -4.
        // Any other b notifies nothing.
        switch (b) {
        case 10001:
            final CloudSearchResult cloudSearchresult = new CloudSearchResult();
            a.lock();
            try {
                c.onGetSearchResult(cloudSearchresult, type);
            } finally {
                a.unlock();
            }
            break;
        case 10002:
            final DetailSearchResult detailSearchResult = new DetailSearchResult();
            a.lock();
            try {
                c.onGetDetailSearchResult(detailSearchResult, type);
            } finally {
                a.unlock();
            }
            break;
        case 10003:
            final CloudRgcResult cloudRgcResult = new CloudRgcResult();
            a.lock();
            try {
                c.onGetCloudRgcResult(cloudRgcResult, type);
            } finally {
                a.unlock();
            }
            break;
        }
    }

    // Whether the caller runs on the main thread.
    final boolean a() {
        // A thread without a looper gets null from myLooper, so it reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Starts the asynchronous request; false when there is no url.
    private boolean d(String url) {
    	// e returns null for an empty query or a missing token; in the token case the listener
    	// already got -4, so no request is sent and the caller sees false.
    	if (url == null){
    		return false;
    	}
        // True only means the request was handed to the client, not that a response has arrived.
        f.get(url, new b_2(this));
        return true;
    }

    // Builds the request url with token, phone info and sign.
    private String e(String param) {
        String url = null;
        if (param != null && !param.equals("")) {
        	String token = HttpClient.getAuthToken();
            // Checked before any URL is built: with no token, a(-4) reports through the callback
            // that b selects and null is returned.
            if(token==null){
        		a(-4);
            	return null;
            }
            // With d true, a query "q=x" becomes "q=x&token=" followed by the URL-encoded token;
            // with d false the token is left out.
            if (d) {//add token
                url = param + "&token=" + AppMD5.encodeUrlParamsValue(token);
            } else {
                url = param;
            }
            url += HttpClient.getPhoneInfo();

            if (e) {//add sign
                // The sign covers the encoded query built so far, including token and phone info,
                // and is appended last so it is not part of its own input.
                String signUrl = Uri.parse(url).buildUpon().build().getEncodedQuery();
                String signMd5 = AppMD5.getSignMD5String(signUrl);
                url += "&sign=" + signMd5;
            }
        }
        return url;
    }

    // Parses the response and passes the result to the listener.
    final void f(String result) {
        JSONObject responseJsonObject;
        try {
            // An unparsable response is handled as an empty one, so the listener is still notified.
            responseJsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            responseJsonObject = new JSONObject();
        }
        // The result type is chosen by b as it stands when the response is handled. A parse error
        // is only printed, and the partly filled result is still delivered with its status as the
        // code.
        switch (b) {
        case 10001:
            final CloudSearchResult cloudSearchresult = new CloudSearchResult();
            try {
                cloudSearchresult.parseFromJSON(responseJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            a.lock();
            try {
                c.onGetSearchResult(cloudSearchresult, cloudSearchresult.status);
            } finally {
                a.unlock();
            }
            break;
        case 10002:
            final DetailSearchResult detailSearchResult = new DetailSearchResult();
            try {
                detailSearchResult.parseFromJSON(responseJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            a.lock();
            try {
                c.onGetDetailSearchResult(detailSearchResult, detailSearchResult.status);
            } finally {
                a.unlock();
            }
            break;
        case 10003:
            final CloudRgcResult cloudRgcResult = new CloudRgcResult();
            try {
                cloudRgcResult.parseFromJSON(responseJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            a.lock();
            try {
                c.onGetCloudRgcResult(cloudRgcResult, cloudRgcResult.status);
            } finally {
                a.unlock();
            }
            break;
        }
    }

    @Override
    public void a(CloudListener listener) {
        a.lock();
        this.c = listener;

        a.unlock();
    }

    @Override
    public boolean a(final String url) {
        // b and d must be set before e runs, since e reads d and its token failure path reads b.
        b = 10001;
        d = false;//不需要
        return d(e(url));
    }

    @Override
    public boolean b(String url) {
        b = 10002;
        d = false;//不需要
        return d(e(url));
    }

    //GC请求
    @Override
    public boolean c(String url) {
        // Of the three request types, only reverse geocode adds the token to the URL.
        b = 10003;
        d = true;//需要
        return d(e(url));
    }

}
