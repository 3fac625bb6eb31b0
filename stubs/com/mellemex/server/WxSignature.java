package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's electronic signature (see WxApi): the app puts the picture into the bucket
 * (WxOss) and saves its address with updateAutograph; the user record (/basic/me) gives it back as
 * "autograph".
 */
class WxSignature implements BxApi.Part {
    private final Store store;

    WxSignature(Store store) {
        this.store = store;
    }

    @Override
    public Answer answer(Request r) {
        if (!r.path.equals("/basic/user/updateAutograph")) {
            return null;
        }
        Store.User user = store.byToken("wx", r.token);
        if (user == null) {
            return WxApi.expired();
        }
        String autograph = Store.text(r.field("autograph"));
        if (autograph.isEmpty()) {
            return new Answer(200, object("code", WxApi.REFUSED, "message", "请先上传签名图片"));
        }
        user.signatureUrl = autograph;
        return WxApi.ok(null);
    }
}
