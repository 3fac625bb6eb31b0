package com.mellemex.server;

import com.mellemex.server.RepairServer.Answer;
import com.mellemex.server.RepairServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.mellemex.server.RepairServer.object;

/**
 * The repairer side's uploads through Aliyun OSS, which can't be had: /comm/oss/tempToken hands
 * a signed-in user temporary credentials, and this server stands in for the bucket at the upload
 * address the user record gives (upFileDomain). The served OSS SDK puts an object there
 * (PUT /bucket/key, path style for an IP address) with those credentials; the file is then served
 * back at /key, the picture address (picDomain) the app puts the key after.
 */
class WxOss implements BxApi.Part {
    private final Store store;
    private final RepairServer server;
    /** security token -> access key id, for each set of credentials handed out. */
    private final Map<String, String> issued = new HashMap<>();

    WxOss(Store store, RepairServer server) {
        this.store = store;
        this.server = server;
    }

    @Override
    public Answer answer(Request r) {
        if (r.path.equals("/comm/oss/tempToken")) {
            if (store.byToken("wx", r.token) == null) {
                return WxApi.expired();
            }
            String id = "STS." + random();
            String token = random();
            issued.put(token, id);
            return WxApi.ok(object("accessKeyId", id, "accessKeySecret", random(), "securityToken", token));
        }
        String bucket = "/" + store.repairerApp.bucketName + "/";
        if (!"PUT".equals(r.method) || !r.path.startsWith(bucket)) {
            return null;
        }
        // "OSS <access key id>:<signature>", with the security token in its own header
        String id = issued.get(r.headers.getFirst("x-oss-security-token"));
        if (id == null || r.token == null || !r.token.startsWith("OSS " + id + ":")) {
            return refused(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (r.data.length == 0) {
            return refused(400, "InvalidArgument", "The object is empty.");
        }
        server.keepAt(r.path.substring(bucket.length() - 1), r.headers.getFirst("Content-Type"), r.data);
        return Answer.raw("application/xml", new byte[0]);
    }

    /** OSS's error body, which the SDK reads into its service exception. */
    private static Answer refused(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + random() + "</RequestId></Error>";
        Answer answer = new Answer(status, xml.getBytes(StandardCharsets.UTF_8));
        answer.contentType = "application/xml";
        return answer;
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
