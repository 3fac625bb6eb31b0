package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;
import com.mellemex.server.RepairServer.Upload;

import static com.mellemex.server.RepairServer.object;

/**
 * The request side's electronic signature (see BxApi): saveSignature (multipart: signatureID, the
 * session's token, and the picture signatureFile) keeps the picture and serves it back; the user
 * then has a signature, which opens the home functions a user who must sign finds closed until
 * then (Store.User.signatureRequired). getSignature gives the address of the current one.
 */
class BxSignature implements BxApi.Part {
    private static final String SIGNATURE = "/repairapi/api/signature/";

    private final Store store;
    private final RepairServer server;

    BxSignature(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        boolean save = r.path.equals(SIGNATURE + "saveSignature");
        if (!save && !r.path.equals(SIGNATURE + "getSignature")) {
            return null;
        }
        Store.User user = store.byToken("bx", r.token);
        if (user == null) {
            return BxApi.expired();
        }
        if (save) {
            if (!r.token.equals(r.param("signatureID"))) {
                return BxApi.failed("签名信息与当前用户不符");
            }
            Upload picture = null;
            for (Upload upload : r.uploads) {
                if ("signatureFile".equals(upload.name) && upload.data.length > 0) {
                    picture = upload;
                }
            }
            if (picture == null) {
                return BxApi.failed("请上传签名图片");
            }
            user.signatureUrl = server.keep("/repairapi/files/signature", picture);
            user.signature = true;
        } else if (user.signatureUrl == null) {
            return BxApi.failed("尚未设置电子签名");
        }
        return BxApi.ok(object("signatureID", user.id, "signatureUrl", user.signatureUrl));
    }
}
