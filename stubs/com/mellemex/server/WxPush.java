package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's push and background calls (see WxApi): the newest version, whose download
 * address is a whole address on this server (the update dialog downloads from it as it is), the
 * package served there, and the push sound switch (soundSwitch).
 */
class WxPush implements BxApi.Part {
    private final Store store;
    private final RepairServer server;

    WxPush(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        Store.App app = store.repairerApp;
        if (r.path.equals(app.downloadUrl)) {
            return Answer.raw("application/vnd.android.package-archive", BxPush.apk(app));
        } else if (r.path.equals("/basic/user/getVersion")) {
            return WxApi.ok(object("versionNum", app.versionNum, "versionName", app.versionName,
                    "versionDesc", app.versionDesc, "downloadUrl", server.url() + app.downloadUrl.substring(1),
                    "updateFlag", app.updateFlag));
        } else if (!r.path.equals("/basic/user/soundSwitch")) {
            return null;
        }
        Store.User user = store.byToken("wx", r.token);
        if (user == null) {
            return WxApi.expired();
        }
        // the value the switch turns to: true sound on
        String flag = Store.text(r.field("soundFlag"));
        if (!flag.equals("true") && !flag.equals("false")) {
            return new Answer(200, object("code", WxApi.REFUSED, "message", "参数错误"));
        }
        user.soundOff = flag.equals("false");
        return WxApi.ok(null);
    }
}
