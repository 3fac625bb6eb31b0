/*
 * Base callback that turns request errors into an onFailure call with a readable message, then
 * closes the network-request dialog and calls onFinish. onSuccess and onFailure are empty, so
 * subclasses override what they need. setContext stores a Context and returns this for chaining.
 */
package com.mellemex.repairandroidwx.network;

import android.content.Context;

import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.szy.lib.network.api.BaseCallback;
import com.szy.lib.network.log.NetworkLog;
import com.szy.lib.network.log.ToastUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public abstract class RequestCallback<BaseEntity> extends BaseCallback<BaseEntity> {
    protected Context context;
    protected String succedCode = "200";

    public RequestCallback() {
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            String err = error.getMessage();
            int code = error.code();
            ResponseBody responseBody = error.response().errorBody();
            try {
                String json = responseBody.string();
                JSONObject jsonObject = new JSONObject(json);
                // For an HTTP error, the body's "message" field replaces the exception message; if
                // the body can't be read or parsed, err keeps getMessage() and the exception is
                // only printed.
                err = jsonObject.getString("message");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetworkLog.d("code=" + code);
            onFailure(err);
            // HTTP errors also show a toast prefixed with 错误信息; other throwables only reach
            // onFailure.
            ToastUtil.show_toast("错误信息" + err);
        } else {
            onFailure(throwable.getMessage());
        }
        // Runs for every error type after onFailure, so the dialog closes and onFinish fires even
        // when there is no HTTP response.
        AppDialogs.close_NetworkRequests_diolog();
        this.onFinish();
    }

    @Override
    public void onSuccess(BaseEntity baseEntity) {

    }


    @Override
    public void onFailure(String err) {

    }

    /**
     * 绑定上下文
     *
     * @param context
     * @return
     */
    public RequestCallback setContext(Context context) {
        this.context = context;
        return this;
    }
}
