/*
 * Uploads one local file to Alibaba Cloud OSS in two stages. getOSSMessage asks the backend,
 * through ApiModel, for temporary STS credentials, and passes them to uploadPhotoOSS only when the
 * response is an OSSMessageEntity carrying the success code; otherwise onError is called.
 * uploadPhotoOSS builds a distinct object key and optional server-callback parameters, then
 * uploads to the bucket and endpoint stored on the user in PreferenceStore. Upload outcomes reach
 * the UploadListener on the Activity's UI thread, and a null listener simply drops them.
 */
package com.mellemex.repairandroidwx.util;

import android.app.Activity;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.OSSMessageEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.szy.lib.network.api.ApiClient.BASE_URL;

/**
 * OSS 文件上传
 */

public class OssUploader {
    /**
     * Serves as the Android context for the OSS client and as the way to post listener calls onto
     * the UI thread, so it has to be an Activity.
     */
    private Activity mContext;
    private ApiModel httpModel;
    /**
     * Folder prefixes that callers pass as ImageName. Each ends with a slash so the generated name
     * lands inside that folder; the repair, before-repair and after-repair prefixes all name the
     * same folder.
     */
    public String photoHead = "headImages/";                                //头像
    public String photoRepair = "fixImages/";                                //报修申请
    public String photoRepairOrder = "repairFiles/";                         //维修工单
    public String photoSign = "autograph/";                                  //电子签名
    public String photoComm = "common/";                                     //默认或通用附件
    public String photoRepairStart = "fixImages/";                           //维修前
    public String photoRepairEnd = "fixImages/";                             //维修后
    public String photoNotice = "notice/";                                   //公告
    public String photoNoticeFile = "noticeFile/";                           //公告附件
    public String photoDevice = "deviceFile/";                               //设备文件

    public OssUploader(Activity mContext) {
        this.mContext = mContext;
        httpModel = new ApiModel();
    }
   /**
    * When ImageName is non-empty it overrides any uploadFilePath attribute in messages; messages
    * may be null.
    */
   public void getOSSMessage(final String ImageName, final List<OrderMessageEntity.GroupsBean.ComponentsBean.AttrBean> messages, final File file, final OssUploader.UploadListener uploadListener) {

        httpModel.getOSSMessage(new RequestCallback<BaseResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                OSSMessageEntity messageEntity = response instanceof OSSMessageEntity ? (OSSMessageEntity) response : null;
                // succedCode comes from RequestCallback; a success code on a response of another
                // type still goes to onError.
                if (succedCode.equals(response.getCode())  && messageEntity != null) {
                    OSSMessageEntity.DataBean ossmessage = messageEntity.getData();
                    uploadPhotoOSS(ImageName,messages,ossmessage,file,uploadListener);
                }  else {
                    if (uploadListener != null) {
                        uploadListener.onError("获取oss服务信息失败");
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                super.onFailure(e);
                if (uploadListener != null) {
                    uploadListener.onError(e);
                }
            }
        });

    }
    /**
     *
     * @param file 上传文件
     * @param messages 后台返回附件信息  签名等，可以为空
     */
    private void uploadPhotoOSS(final String ImageName, List<OrderMessageEntity.GroupsBean.ComponentsBean.AttrBean> messages, OSSMessageEntity.DataBean datas, final File file, final OssUploader.UploadListener uploadListener) {
        // Attributes are flattened into a map by dbName, and a later duplicate dbName overwrites
        // an earlier one. Keys read below are uploadFilePath, callbackUrl, callbackHost,
        // callbackBodyType and callbackPram.
        Map<String, String> messageMap = new HashMap<>();
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                messageMap.put(messages.get(i).getDbName(), messages.get(i).getParamValue());
            }
        }
        String imagePath = file.getPath();
        String pathFileName = ImageName != null && ImageName.length()>0 ? ImageName : messageMap.get("uploadFilePath");
        // Key = prefix + getStringRandom(12) + millis/10000 + ".png"; with millis 1234567890000
        // the tail reads 123456789.png. The time part changes only every ten seconds, so the
        // random part is what separates uploads made close together.
        final String objectKey = pathFileName + CommonUtils.getStringRandom(12) + System.currentTimeMillis() / 10000 + ".png";
        PutObjectRequest put = new PutObjectRequest(PreferenceStore.getUser().getBucketName(), objectKey, imagePath);
        // 异步上传
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(datas.getAccessKeyId(), datas.getAccessKeySecret(), datas.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSS oss = new OSSClient(mContext, PreferenceStore.getUser().getUpFileDomain(), credentialProvider);
        Map<String, String> prames = new HashMap<>();
        // The callback URL attribute is joined onto the app's BASE_URL, while host and body type
        // pass through unchanged; any absent attribute is left out.
        if (messageMap.get("callbackUrl") != null) {
            prames.put("callbackUrl", BASE_URL + messageMap.get("callbackUrl"));
        }
        if (messageMap.get("callbackHost") != null) {
            prames.put("callbackHost", messageMap.get("callbackHost"));
        }
        if (messageMap.get("callbackBodyType") != null) {
            prames.put("callbackBodyType", messageMap.get("callbackBodyType"));
        }
        // callbackPram must be JSON object text. The object key is added as fileName so the server
        // callback learns the final name. If parsing fails, no callbackBody is sent but the upload
        // still proceeds.
        String messagePram = messageMap.get("callbackPram");
        if (messagePram != null && messagePram.length() > 0) {
            try {
                JSONObject object = new JSONObject(messagePram);
                object.put("fileName", objectKey);
                prames.put("callbackBody", object.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        put.setCallbackParam(prames);

        // asyncPutObject runs the upload on the SDK's own thread, and the trailing
        // waitUntilFinished blocks this thread until the upload completes or fails.
        oss.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String returnString = "";
                String fileId = "";
                //请求成功
                if (result.getServerCallbackReturnBody() != null && result.getServerCallbackReturnBody().length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result.getServerCallbackReturnBody());
                        JSONObject objectdata = object.getJSONObject("data");
                        returnString = "/" + objectdata.getString("viewUrl");
                        fileId = objectdata.getString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                final String backString = returnString == null || returnString.length() == 0 ? "/" + objectKey : returnString;
                final String id =  fileId;
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (uploadListener != null) {
                            uploadListener.onSucced(backString, id);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                //请求异常
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (uploadListener != null) {
                            // Service errors report OSS's error code; client-side failures such as
                            // network errors leave serviceException null and get the generic text.
                            uploadListener.onError("阿里云服务上传失败:" + (serviceException == null ? "OSS上传异常" : serviceException.getErrorCode()));
                        }
                    }
                });
            }
        }).waitUntilFinished();
    }

    /**
     * onSucced receives a path that starts with a slash and a file id that is empty when the
     * server callback supplied none.
     */
    public interface UploadListener {
        void onSucced(String url,String fileId);

        void onError(String msg);
    }
}
