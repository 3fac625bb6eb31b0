package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The request side's push and background calls (see BxApi): the phone reports a push message
 * received (tipReceiveNetPush, by the message id RepairServer.push gave it) and the app's newest
 * package, served at its download address. The message sound switch (setSoundFlag) is BxMine's.
 */
class BxPush implements BxApi.Part {
    private final Store store;

    BxPush(Store store) {
        this.store = store;
    }

    @Override
    public Answer answer(Request r) {
        if (r.path.equals(store.requestApp.downloadUrl)) {
            return Answer.raw("application/vnd.android.package-archive", apk(store.requestApp));
        }
        if (!r.path.equals("/repairapi/api/message/tipReceiveNetPush")) {
            return null;
        }
        Store.User user = store.byToken("bx", r.token);
        if (user == null) {
            return BxApi.expired();
        }
        for (Store.PushSent sent : store.pushesSent) {
            if (sent.msgId.equals(r.param("jpushMsgID")) && sent.side.equals("bx") && sent.alias.equals(user.account)) {
                sent.received = true;
                return BxApi.ok(null);
            }
        }
        return BxApi.failed("消息不存在");
    }

    /** The package of an app's newest version: an archive whose one entry names the version. */
    static byte[] apk(Store.App app) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((app.versionName + " (" + app.versionNum + ")\n" + app.versionDesc + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
