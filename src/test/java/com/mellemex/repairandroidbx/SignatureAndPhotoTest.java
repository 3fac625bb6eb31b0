/*
 * Covers signature setup and picture saving through the host. Request-side users either pick an
 * album picture, crop it and upload it, or draw on a board. A repairer draws on its own board.
 * Both sides save viewed pictures into the gallery. An uploaded signature is checked by fetching
 * the served picture and reading only its bounds. Failure cases switch the server off with
 * server:down inside try/finally, so server:up runs even when a step throws. logIn and
 * logInRepairer each launch their side fresh with the shared password 123456, and the account
 * number decides which starting state the test gets.
 */
package com.mellemex.repairandroidbx;

import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.allevel.network.api.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidbx.adapter.order.ImageListAdapter;
import com.mellemex.repairandroidbx.model.entity_repairs.OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean;
import com.mellemex.repairandroidbx.ui.activity.activity_photo.PhotosShowActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.StartRepairsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_signature.ClipPictureActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_signature.EcSignatureActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_signature.MySignatureActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidwx.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Electronic signatures on both sides (a picture from the album cropped to 5:2, a signature drawn
 * on the board, the repairer's through OSS) and the photo viewers saving into the gallery.
 */
@RunWith(AppHost.Runner.class)
public class SignatureAndPhotoTest {
    private final AppHost.Host host = new AppHost.Host();

    @Before
    public void quiet() {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
    }

    @After
    public void chatLogout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * Runs the steps one after another in the order given.
     */
    private void steps(String... steps) {
        for (String step : steps) {
            host.step(step);
        }
    }

    private void logIn(String account) {
        host.launch("request");
        // Walks through the guide and signs in. 10000161 starts without a signature, while
        // 10000162 starts with the one at signature/162.png.
        steps("swipe:viewpager_lead", "swipe:viewpager_lead", "tap:tv_lead_confirm",
                "type:edt_login_xiuxiuhao=" + account, "type:edt_login_pwd=123456", "tap:tv_login_login");
    }

    private void logInRepairer(String account) {
        host.launch("repairer");
        // The repairer launcher needs only one confirm tap before its login fields, unlike the
        // request side's two swipes and a confirm.
        steps("tap:tvConfirm", "type:edt_login_user=" + account, "type:edt_login_pwd=123456", "tap:tv_login_login");
    }

    private String text(String id) {
        // Reads the first view with this id (index 0) as a TextView. A view of another type would
        // throw ClassCastException.
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /** The width and height of the picture the server serves at this address or path. */
    private static int[] served(String address) throws IOException {
        // repair.server ends with a slash, so a relative path loses its leading slash before
        // joining. For example, "/autograph/a.png" becomes the server address followed by
        // "autograph/a.png". A full http address is used as it stands.
        String url = address.startsWith("http") ? address : System.getProperty("repair.server") + address.substring(1);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeStream fills only outWidth and outHeight and builds no
        // bitmap. If the stream is not a decodable image, both stay at -1.
        size.inJustDecodeBounds = true;
        try (InputStream in = new URL(url).openStream()) {
            BitmapFactory.decodeStream(in, null, size);
        }
        return new int[]{size.outWidth, size.outHeight};
    }

    @Test
    public void aPictureFromTheAlbumCroppedToFiveByTwoBecomesTheSignatureAndOpensTheHomeFunctions() throws IOException {
        logIn("10000161");
        host.step("tap:开始报修");
        // Without a signature, starting a repair shows this confirm dialog instead of opening
        // StartRepairsActivity.
        assertEquals("请先绑定企业并完成电子签名后再使用此功能", text("tv_confirm_message"));
        steps("tap:tv_confirm_ok", "tap:centre_btn_menu_my_mine", "tap:ll_signature", "tap:ll_manual_signature",
                "tap:button_album", "photo:src/main/res/mipmap/load1.png");
        assertEquals(ClipPictureActivity.class, host.top().getClass());
        host.step("tap:sure");
        assertEquals(MySignatureActivity.class, host.top().getClass());
        int[] size = served(UserSession.signatureUrl.get());
        // Width over height must be 2.5 give or take 0.05. For example, 500x200 gives exactly 2.5,
        // and 502x200 gives 2.51, which still passes.
        assertEquals(2.5, size[0] / (double) size[1], 0.05);

        host.step("tap:ll_manual_signature");
        assertEquals("我的签名", text("titlebar_tv"));
        assertTrue(host.find("iv_photo", 0).isShown());
        // The two backs leave the signature screens; the home tab then lets the same 开始报修 tap
        // through, now that a signature is set.
        steps("back", "back", "tap:centre_btn_menu_home", "tap:开始报修");
        assertEquals(StartRepairsActivity.class, host.top().getClass());
    }

    @Test
    public void aSignatureDrawnOnTheBoardReplacesTheCurrentOneButAnEmptyBoardIsRefused() throws IOException {
        logIn("10000162");
        steps("tap:centre_btn_menu_my_mine", "tap:ll_signature", "tap:ll_ec_signature");
        String current = UserSession.signatureUrl.get();
        // The seeded signature gives the test a known old URL to compare against once the new one
        // is saved.
        assertTrue(current.endsWith("/repairapi/files/signature/162.png"));
        assertEquals("我的签名", text("titlebar_tv"));

        // reset clears the board, so confirming with nothing drawn is refused with a toast.
        steps("tap:reset", "tap:textView_handwriting_queding");
        assertEquals("请先设置您的签名!", ShadowToast.getTextOfLatestToast());
        // Counting toasts shows that drawing, clearing and confirming raises exactly one more
        // refusal. The activity also stays open, so clearing really empties the board.
        int toasts = ShadowToast.shownToastCount();
        steps("draw:paintView_handwriting", "tap:textView_handwriting_qingchu", "tap:textView_handwriting_queding");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(EcSignatureActivity.class, host.top().getClass());

        steps("draw:paintView_handwriting", "tap:textView_handwriting_queding", "tap:sure", "tap:ll_ec_signature");
        assertNotEquals(current, UserSession.signatureUrl.get());
        // served is called twice on the same new URL, so the picture is downloaded once for the
        // width and once for the height.
        assertEquals(2.5, served(UserSession.signatureUrl.get())[0] / (double) served(UserSession.signatureUrl.get())[1], 0.05);
    }

    @Test
    public void anUploadTheServerCannotTakeKeepsTheCropScreenAndTheCurrentSignature() {
        logIn("10000162");
        steps("tap:centre_btn_menu_my_mine", "tap:ll_signature", "tap:ll_manual_signature", "tap:button_album",
                "photo:src/main/res/mipmap/load2.png");
        String current = UserSession.signatureUrl.get();
        try {
            // server:up sits in finally so a throwing step cannot leave the server down for the
            // tests that follow.
            steps("server:down", "tap:sure");
        } finally {
            host.step("server:up");
        }
        // A failed upload keeps the crop screen on top and leaves the session's signature URL
        // unchanged.
        assertEquals(ClipPictureActivity.class, host.top().getClass());
        assertEquals(current, UserSession.signatureUrl.get());
    }

    @Test
    public void theRepairersDrawnSignatureGoesThroughOssAndShowsAfterARelaunch() throws IOException {
        logInRepairer("20000161");
        steps("tap:tv_home_tab_user", "tap:ll_signature", "tap:tv_signature_confirm");
        assertEquals("请先设置您的签名!", ShadowToast.getTextOfLatestToast());
        steps("draw:paint_signature", "tap:tv_signature_clear", "draw:paint_signature", "tap:tv_signature_confirm");
        assertEquals("签名保存成功", ShadowToast.getTextOfLatestToast());

        steps("relaunch", "tap:tv_home_tab_user", "tap:ll_signature");
        // The repairer's signature is kept on the stored user as a server path rather than a full
        // address, so served joins it to repair.server.
        String autograph = PreferenceStore.getUser().getAutograph();
        assertTrue(autograph, autograph.startsWith("/autograph/"));
        assertTrue(host.find("iv_signature_current", 0).isShown());
        assertTrue(served(autograph)[0] > 0);
    }

    @Test
    public void theRepairersSaveWithTheServerUnreachableKeepsTheBoardAndSaysWhy() {
        logInRepairer("20000161");
        steps("tap:tv_home_tab_user", "tap:ll_signature", "draw:paint_signature");
        try {
            steps("server:down", "tap:tv_signature_confirm");
        } finally {
            host.step("server:up");
        }
        // Only the absence of the success toast and the still-visible confirm button are checked;
        // the failure text itself is not pinned.
        assertNotEquals("签名保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("tv_signature_confirm", 0).isShown());
    }

    @Test
    public void theAvatarAndANoticePhotoAreViewedAndSavedWhereTheGalleryListsThem() {
        logIn("10000162");
        steps("tap:centre_btn_menu_my_mine", "tap:img_bx_centre_icon", "tap:tv_see_save_photo_save", "tap:确定");
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        steps("back", "tap:centre_btn_menu_home", "tap:报修通知", "tap:titlebar_tv_left", "tap:iv_takephoto",
                "tap:button_album", "photo:src/main/res/mipmap/bx_login_backgroud.png", "tap:iv_photo",
                "tap:tv_see_save_photo_save", "tap:确定");
        // The two saves are made in order: first the avatar from the mine page, then the album
        // photo opened from the notice screen.
        List<String> listed = AppHost.Gallery.listed(host.app());
        assertEquals(2, listed.size());
        // Each gallery entry reads as a relative path, a space, then width x height. The avatar is
        // pinned at 120x120, while for the album photo only the width of 320 is fixed.
        assertTrue(listed.get(0), listed.get(0).matches("Pictures/repairbx/\\d+\\.jpg 120x120"));
        assertTrue(listed.get(1), listed.get(1).matches("Pictures/repairbx/\\d+\\.jpg 320x\\d+"));
    }

    @Test
    public void theOrderPhotoGridOpensThePagerAtTheTappedPhotoAndSavesThePageInFront() {
        logIn("10000162");
        String base = ApiConfig.BASE_URL;
        // Gson's fromJson parses leniently, so the single-quoted JSON is accepted.
        // ApiConfig.BASE_URL is prefixed so the image addresses point at the running server.
        List<ContentImgBean> groups = new Gson().fromJson("[{'titleName':'维修照片','imgList':["
                + "{'iconUrl':'" + base + "/repairapi/files/head/162.png','bigIconUrl':'" + base + "/repairapi/files/head/162.png'},"
                + "{'iconUrl':'" + base + "/basic/files/head/163.png','bigIconUrl':'" + base + "/basic/files/head/163.png'}]}]",
                new TypeToken<List<ContentImgBean>>() { }.getType());
        // The adapter is built directly with the current activity as context, with no order
        // screen, so the grid click below is fired by hand.
        ImageListAdapter adapter = new ImageListAdapter(host.top());
        adapter.setData(groups);
        GridView grid = adapter.getView(0, null, new FrameLayout(host.top())).findViewById(R.id.grid_item_order_message_imglist);
        // Clicking position 0 opens the pager; host.settle runs before top() is read so the new
        // activity is in place.
        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        host.settle();
        assertEquals(PhotosShowActivity.class, host.top().getClass());
        // The counter reads current/total. Tapping the first of two photos gives 1/2, and one
        // swipe below gives 2/2.
        assertEquals("1/2", text("tv_photos_show_number"));

        steps("swipe:viewpager_photo_show", "tap:tv_see_save_photo_save", "tap:确定");
        assertEquals("2/2", text("tv_photos_show_number"));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // Only the page in front is saved, so the single gallery entry is the second photo, served
        // at 96x96.
        assertTrue(AppHost.Gallery.listed(host.app()).get(0).endsWith(" 96x96"));
    }

    @Test
    public void theRepairerSavesThePictureInFrontOfTheViewerIntoTheGallery() {
        logInRepairer("20000161");
        steps("tap:tv_home_tab_user", "tap:img_bx_centre_icon", "tap:tv_see_save_photo_save");
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        List<String> listed = AppHost.Gallery.listed(host.app());
        assertEquals(1, listed.size());
        // Repairer saves go under Pictures/repairwx rather than the request side's
        // Pictures/repairbx.
        assertTrue(listed.get(0), listed.get(0).matches("Pictures/repairwx/\\d+\\.jpg 96x96"));
    }
}
