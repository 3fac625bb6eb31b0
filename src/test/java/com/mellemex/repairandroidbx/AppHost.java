package com.mellemex.repairandroidbx;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.aigestudio.wheelpicker.WheelPicker;
import com.mellemex.server.RepairServer;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntSupplier;

import cn.jpush.android.api.JPushInterface;

/**
 * The start command: runs the app with Robolectric as its host. It starts the server stand-in on a
 * free loopback port, points the app at it (system property {@code repair.server}), lets Robolectric
 * create the manifest's Application, starts the launcher of the chosen side and prints the screen in
 * front after each step.
 *
 * <pre>
 * mvn -q test-compile exec:java -Dexec.args="request type:et_account=alice tap:btn_login back"
 * </pre>
 * The first argument is the side, {@code request} or {@code repairer}. Steps:
 * {@code type:ID=TEXT} types into the view with that id name; {@code tap:NAME} taps the view with
 * that id name, else the visible text NAME ({@code tap:NAME@2} the third match); {@code back}
 * presses back; {@code swipe:ID} turns the pager with that id name to its next page;
 * {@code wait:SECONDS} lets that much time pass; {@code relaunch} closes the screens
 * and starts the launcher again, as a user reopening the app (stored settings stay);
 * {@code sms:ID} types the code of the latest SMS the server sent into the view; {@code geocode:LAT,LNG}
 * makes the device's geocoder find addresses at LAT,LNG ({@code =PROVINCE/CITY/DISTRICT/STREET}: that
 * place); {@code location:LAT,LNG} gives the device a location fix there; {@code elsewhere:ACCOUNT=PASSWORD} logs the
 * request side's account in on another phone;
 * {@code hold:NAME} presses long where {@code tap:NAME} taps; {@code nfc:TAGID} holds an NFC tag
 * with that id (hex) to the phone; {@code server:down} and {@code server:up} make the server
 * unreachable and reachable again; {@code photo:PATH} answers the camera or album the screen opened with the image file PATH;
 * {@code push:ALIAS=TEXT&KEY=VALUE} sends a push message to ALIAS as JPush's console does; {@code notification} and
 * {@code notification:TEXT} tap the newest notification (showing TEXT); {@code screen:off} and {@code screen:on} turn the
 * screen off and on; {@code installed:N} makes the installed app's version code N;
 * {@code crop} answers the phone's crop screen the app opened;
 * {@code release:NUM,NAME,FLAG,DESC} publishes a new version of the side's app on the server;
 * {@code drag:ID=DP} drags a finger DP down (negative: up) over the view; {@code pick:ID=VALUE}
 * turns the wheel to VALUE; {@code enter:ID} presses the keyboard's action key in that field;
 * {@code draw:ID} strokes a finger across the view; {@code gallery} prints the pictures the phone's gallery lists;
 * {@code rate:ID=N} gives N stars on the rating bar; {@code file:PATH} puts the file on the phone's
 * storage for the file pickers; {@code call:FROM} (or {@code call:FROM:video}) is a chat call coming in;
 * {@code install:PACKAGE} installs another app.
 */
public class AppHost {

    public static PrintStream out = System.out;

    public static void main(String[] argv) {
        // the sandbox loads this class anew: the arguments go over as a system property
        System.setProperty("app.host.args", String.join("\u0001", argv));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            out.println("failed: " + failure.getMessage());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the server stand-in on a free loopback port and points the app at it, once per JVM,
     * before Robolectric creates the Application. Its count of requests in hand goes over to the
     * sandbox as a java.* object, and so does its queue of push messages.
     */
    public static synchronized String startServer() throws IOException {
        if (System.getProperty("repair.server") == null) {
            RepairServer server = RepairServer.start(Paths.get("stubs/com/mellemex/server/seed.json"), 0);
            System.setProperty("repair.server", server.url());
            System.getProperties().put("app.host.server", (IntSupplier) server::inFlight);
            // the push messages the server sends, for the app's push service stand-in
            System.getProperties().put("app.host.pushes", server.pushes());
            // the code of the latest SMS, as the phone shows it, for the "sms:" step
            System.getProperties().put("app.host.sms", (java.util.function.Supplier<String>) server::lastCode);
            // set while the server is unreachable (steps server:down and server:up)
            System.getProperties().put("app.host.unreachable", server.unreachable());
            // the maker publishing a new version of a side's app, for the "release:" step
            System.getProperties().put("app.host.release", (java.util.function.Consumer<String[]>) v ->
                    server.release(v[0], Integer.parseInt(v[1]), v[2], v[3], v[4]));
        }
        return System.getProperty("repair.server");
    }

    /** Robolectric's runner with the server stand-in started before any Application is made. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError, IOException {
            super(testClass);
            startServer();
        }
    }

    @RunWith(Runner.class)
    public static class Run {
        @Test
        public void run() {
            String[] args = System.getProperty("app.host.args", "").split("\u0001");
            String side = args[0].length() > 0 ? args[0] : "request";
            Host host = new Host();
            host.launch(side);
            for (int i = 1; i < args.length; i++) {
                out.println();
                out.println("> " + args[i]);
                host.step(args[i]);
            }
        }
    }

    /** A small activity manager over Robolectric's controllers. */
    public static class Host {
        final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        final List<Integer> requestCodes = new ArrayList<>();
        /** The results kept for callers that are not in front (see reap). */
        final Map<Activity, Object[]> results = new HashMap<>();
        /** The camera or album the screen in front opened and waits on. */
        ShadowActivity.IntentForResult outside;
        /** The intents that opened another app's screen (dialer, settings, browser). */
        final List<Intent> opened = new ArrayList<>();
        int toasts;
        String side;
        /** The text of the page each web view shows, by the address it loaded. */
        final Map<WebView, String[]> pages = new WeakHashMap<>();
        /** The services the system runs for the app, by class name. */
        final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        int startId;
        /** What each notification in the shade showed when last printed, by id. */
        final Map<Integer, String> notifications = new HashMap<>();
        /** The sound players made and not yet heard, and the sources of the sounds heard. */
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        public final List<String> sounds = new ArrayList<>();

        public Application app() {
            return RuntimeEnvironment.getApplication();
        }

        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        /** Whether a listener is a screen (an activity or a fragment) or is made inside one. */
        private static boolean onScreen(Object listener) {
            for (Object at = listener; at != null; ) {
                if (at instanceof Activity || at instanceof androidx.fragment.app.Fragment || at instanceof android.app.Fragment) return true;
                java.lang.reflect.Field outer = null;
                for (java.lang.reflect.Field f : at.getClass().getDeclaredFields()) if (f.getName().startsWith("this$")) outer = f;
                if (outer == null) return false;
                try {
                    outer.setAccessible(true);
                    at = outer.get(at);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return false;
        }

        /** Starts the launcher whose class belongs to the side ("request" or "repairer"). */
        public void launch(String side) {
            this.side = side;
            try {
                // the user answers yes to every permission the app asks for
                String[] permissions = app().getPackageManager().getPackageInfo(app().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
                Shadows.shadowOf(app()).grantPermissions(permissions);
                // a fresh phone: the file provider finds its folders anew (it keeps those of the first test it served)
                java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((Map<?, ?>) roots.get(null)).clear();
                // a fresh phone: the chat listeners of an earlier phone's screens are gone with them
                java.lang.reflect.Field listeners = com.hyphenate.chat.EMChatManager.class.getDeclaredField("messageListeners");
                listeners.setAccessible(true);
                ((List<?>) listeners.get(com.hyphenate.chat.EMClient.getInstance().chatManager())).removeIf(Host::onScreen);
                // the phone reads NFC tags (step nfc:)
                Shadows.shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
                // any sound plays (10 s long), and the host hears it
                ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
                ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
                // the phone's media store, which its gallery lists (step gallery)
                if (org.robolectric.shadows.ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == null) {
                    Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            String pkg = side.startsWith("repair") ? ".repairandroidwx." : ".repairandroidbx.";
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app().getPackageName());
            String launcher = null;
            for (ResolveInfo info : app().getPackageManager().queryIntentActivities(main, 0)) {
                if (info.activityInfo.name.contains(pkg)) launcher = info.activityInfo.name;
            }
            if (launcher == null) throw new IllegalStateException("no launcher for " + side);
            start(new Intent(main).setClassName(app(), launcher), -1);
            settle();
            print();
        }

        public void step(String step) {
            if (step.equals("back")) {
                // back goes to a popup in front first, as to the focused window on a phone
                PopupWindow popup = Shadows.shadowOf(app()).getLatestPopupWindow();
                if (popup != null && popup.isShowing() && popup.isFocusable()) popup.dismiss();
                else {
                    // the back key, as the phone gives it to the screen: one that takes the key keeps it
                    android.view.KeyEvent key = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
                    top().dispatchKeyEvent(key);
                    top().dispatchKeyEvent(android.view.KeyEvent.changeAction(key, android.view.KeyEvent.ACTION_UP));
                }
            } else if (step.equals("relaunch")) {
                for (ActivityController<? extends Activity> c : stack) c.get().finish();
                reap();
                launch(side);
                return;
            } else if (step.startsWith("swipe:")) {
                View view = find(step.substring(6), 0);
                if (!(view instanceof ViewPager)) throw new IllegalStateException("no pager " + step.substring(6));
                ViewPager pager = (ViewPager) view;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else if (step.startsWith("wait:")) {
                pass(Duration.ofMillis((long) (Double.parseDouble(step.substring(5)) * 1000)));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                String[] at = kv[0].split("@");
                View view = find(at[0], at.length > 1 ? Integer.parseInt(at[1]) : 0);
                if (!(view instanceof TextView)) throw new IllegalStateException("no text view " + kv[0]);
                view.requestFocus();
                // Robolectric's activity keeps its own focused view
                Shadows.shadowOf(top()).setCurrentFocus(view);
                ((TextView) view).setText(kv.length > 1 ? kv[1] : "");
            } else if (step.startsWith("nfc:")) {
                tag(step.substring(4));
            } else if (step.equals("server:down") || step.equals("server:up")) {
                ((AtomicBoolean) System.getProperties().get("app.host.unreachable")).set(step.equals("server:down"));
            } else if (step.startsWith("tap:") || step.startsWith("hold:")) {
                String name = step.substring(step.indexOf(':') + 1);
                int index = 0;
                int at = name.lastIndexOf('@');
                if (at > 0 && name.substring(at + 1).matches("\\d+")) {
                    index = Integer.parseInt(name.substring(at + 1));
                    name = name.substring(0, at);
                }
                if (step.startsWith("tap:")) {
                    tap(find(name, index));
                } else {
                    hold(find(name, index));
                }
            } else if (step.startsWith("sms:")) {
                @SuppressWarnings("unchecked")
                String code = ((java.util.function.Supplier<String>) System.getProperties().get("app.host.sms")).get();
                step("type:" + step.substring(4) + "=" + code);
                return;
            } else if (step.startsWith("geocode:")) {
                // the geocoding service finds the addresses looked up from now on at LAT,LNG, the place named if any
                String[] kv = step.substring(8).split("=", 2);
                String[] at = kv[0].split(",");
                android.location.Address found = new android.location.Address(java.util.Locale.CHINA);
                found.setLatitude(Double.parseDouble(at[0]));
                found.setLongitude(Double.parseDouble(at[1]));
                if (kv.length > 1) {
                    String[] place = kv[1].split("/");
                    found.setAdminArea(place[0]);
                    found.setLocality(place[1]);
                    found.setSubLocality(place[2]);
                    found.setThoroughfare(place[3]);
                    found.setFeatureName(place[3]);
                    found.setAddressLine(0, place[0] + (place[1].equals(place[0]) ? "" : place[1]) + place[2] + place[3]);
                }
                Shadows.shadowOf(com.baidu.mapapi.search.geocode.GeoCoder.platformGeocoder(app())).setFromLocation(List.of(found));
            } else if (step.startsWith("location:")) {
                // the device's location fix
                String[] at = step.substring(9).split(",");
                android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(at[0]));
                fix.setLongitude(Double.parseDouble(at[1]));
                fix.setAccuracy(10);
                fix.setTime(System.currentTimeMillis());
                Shadows.shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            } else if (step.startsWith("elsewhere:")) {
                logInElsewhere(step.substring(10).split("=", 2));
            } else if (step.startsWith("photo:")) {
                // the camera or album hands back the image file: written to the camera's output, or picked
                if (outside == null) throw new IllegalStateException("no camera or album open");
                File file = new File(step.substring(6)).getAbsoluteFile();
                Intent data = new Intent();
                Uri output = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    try (OutputStream stream = app().getContentResolver().openOutputStream(output)) {
                        Files.copy(file.toPath(), stream);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                } else {
                    data.setData(Uri.fromFile(file));
                }
                Shadows.shadowOf(top()).callOnActivityResult(outside.requestCode, Activity.RESULT_OK, data);
                outside = null;
            } else if (step.equals("screen:off") || step.equals("screen:on")) {
                app().sendBroadcast(new Intent(step.equals("screen:off") ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
            } else if (step.equals("notification") || step.startsWith("notification:")) {
                tapNotification(step.length() > 13 ? step.substring(13) : "");
            } else if (step.startsWith("push:")) {
                consolePush(step.substring(5).split("&"));
            } else if (step.startsWith("installed:")) {
                // the app on this phone is an older install, with that version code
                PackageInfo info = Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
                info.versionCode = Integer.parseInt(step.substring(10));
                info.setLongVersionCode(info.versionCode);
            } else if (step.equals("crop")) {
                // the crop screen cuts the middle square of the picture it was given, at the size asked for
                if (outside == null) throw new IllegalStateException("no crop screen open");
                Intent asked = outside.intent;
                try (InputStream in = app().getContentResolver().openInputStream(asked.getData());
                     OutputStream to = app().getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    Bitmap picture = BitmapFactory.decodeStream(in);
                    int edge = Math.min(picture.getWidth(), picture.getHeight());
                    Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - edge) / 2, (picture.getHeight() - edge) / 2, edge, edge);
                    Bitmap.createScaledBitmap(square, asked.getIntExtra("outputX", edge), asked.getIntExtra("outputY", edge), true)
                            .compress(Bitmap.CompressFormat.JPEG, 90, to);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                Shadows.shadowOf(top()).callOnActivityResult(outside.requestCode, Activity.RESULT_OK, null);
                outside = null;
            } else if (step.startsWith("release:")) {
                String[] v = (side + "," + step.substring(8)).split(",", 5);
                @SuppressWarnings("unchecked")
                java.util.function.Consumer<String[]> release =
                        (java.util.function.Consumer<String[]>) System.getProperties().get("app.host.release");
                release.accept(v);
                out.println("  (the server now offers version " + v[2] + " of the " + side + " app)");
            } else if (step.startsWith("drag:")) {
                String[] kv = step.substring(5).split("=", 2);
                drag(find(kv[0], 0), Float.parseFloat(kv[1]) * app().getResources().getDisplayMetrics().density, 10);
            } else if (step.startsWith("pick:")) {
                String[] kv = step.substring(5).split("=", 2);
                View view = find(kv[0], 0);
                if (!(view instanceof WheelPicker)) throw new IllegalStateException("no wheel " + kv[0]);
                WheelPicker wheel = (WheelPicker) view;
                if (!wheel.getData().contains(kv[1])) throw new IllegalStateException("no " + kv[1] + " on " + kv[0]);
                int rows = wheel.getData().indexOf(kv[1]) - wheel.getCurrentItemPosition();
                // a wheel row of the stand-in is 36dp; drawing runs computeScroll, which settles it
                drag(wheel, -rows * (int) (36 * app().getResources().getDisplayMetrics().density), 1);
                for (int i = 0; i < 40; i++) {
                    wheel.computeScroll();
                    pass(Duration.ofMillis(20));
                }
            } else if (step.startsWith("enter:")) {
                TextView field = (TextView) find(step.substring(6), 0);
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else if (step.startsWith("draw:")) {
                // a finger strokes across the view: down near its left edge, a zigzag to the right, up
                View view = find(step.substring(5), 0);
                float w = view.getWidth(), h = view.getHeight();
                long t = android.os.SystemClock.uptimeMillis();
                for (int i = 0; i <= 6; i++) {
                    int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 6 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action, w * (i + 1) / 8, h * (2 + i % 2) / 5, 0));
                }
            } else if (step.equals("gallery")) {
                for (String picture : Gallery.listed(app())) out.println("  (gallery: " + picture + ")");
            } else if (step.startsWith("rate:")) {
                String[] kv = step.substring(5).split("=", 2);
                View view = find(kv[0], 0);
                if (!(view instanceof RatingBar)) throw new IllegalStateException("no rating bar " + kv[0]);
                ((RatingBar) view).setRating(Float.parseFloat(kv[1]));
            } else if (step.startsWith("call:")) {
                // the chat service's incoming-call broadcast: call:FROM (voice) or call:FROM:video
                String[] call = step.substring(5).split(":");
                app().sendBroadcast(new Intent(app().getPackageName() + ".action.incomingcall")
                        .setPackage(app().getPackageName()).putExtra("from", call[0])
                        .putExtra("type", call.length > 1 ? call[1] : "voice"));
            } else if (step.startsWith("file:")) {
                // a copy of the file in the phone's Download folder, which its media store lists
                File file = new File(step.substring(5));
                String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
                android.content.ContentValues values = new android.content.ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, type == null ? "application/octet-stream" : type);
                values.put(MediaStore.MediaColumns.SIZE, file.length());
                try (OutputStream stream = app().getContentResolver().openOutputStream(
                        app().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values))) {
                    Files.copy(file.toPath(), stream);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            } else if (step.startsWith("install:")) {
                // another app (a map app) is installed on the phone for this run
                android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
                info.packageName = step.substring(8);
                info.applicationInfo = new android.content.pm.ApplicationInfo();
                info.applicationInfo.packageName = info.packageName;
                Shadows.shadowOf(app().getPackageManager()).installPackage(info);
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            settle();
            print();
        }

        /** The request side's account logs in on another phone: the server gives that phone a new token. */
        void logInElsewhere(String[] account) {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                        System.getProperty("repair.server") + "repairapi/api/user/login").openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write(("pShootCode=" + account[0] + "&password=" + account[1] + "&clientFlag=0")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
                String answer = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                out.println("  (" + account[0] + " logs in on another phone: "
                        + new com.google.gson.JsonParser().parse(answer).getAsJsonObject().get("resDesc").getAsString() + ")");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The user opens the notification shade and taps the newest notification showing TEXT (any
         * with ""); an auto-cancel one goes away.
         */
        void tapNotification(String text) {
            NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification found = null;
            for (StatusBarNotification n : manager.getActiveNotifications()) {
                if (shown(n).contains(text) && (found == null || n.getNotification().when >= found.getNotification().when)) found = n;
            }
            Intent intent = found == null || found.getNotification().contentIntent == null ? null
                    : Shadows.shadowOf(found.getNotification().contentIntent).getSavedIntent();
            if (intent == null || intent.getComponent() == null) throw new IllegalStateException("no notification \"" + text + "\" to tap");
            try {
                // the system hands a broadcast meant for one receiver to that one alone (Robolectric to every
                // receiver taking its action): a new instance of it
                ((android.content.BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                        .getDeclaredConstructor().newInstance()).onReceive(app(), intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if ((found.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(found.getTag(), found.getId());
        }

        static String shown(StatusBarNotification n) {
            android.os.Bundle extras = n.getNotification().extras;
            int max = extras.getInt(Notification.EXTRA_PROGRESS_MAX);
            return extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (max > 0 ? " [" + extras.getInt(Notification.EXTRA_PROGRESS) + "/" + max + "]" : "");
        }

        /**
         * JPush's console sends a message to the alias of the side running: "ALIAS=TEXT", then
         * "KEY=VALUE" pairs for its extra JSON. It comes through the push queue, as the server's do.
         */
        @SuppressWarnings("unchecked")
        void consolePush(String[] spec) {
            String[] to = spec[0].split("=", 2);
            JsonObject extra = new JsonObject();
            for (int i = 1; i < spec.length; i++) {
                String[] kv = spec[i].split("=", 2);
                extra.addProperty(kv[0], kv.length > 1 ? kv[1] : "");
            }
            Map<String, String> message = new LinkedHashMap<>();
            message.put(JPushInterface.EXTRA_MSG_ID, UUID.randomUUID().toString());
            message.put(JPushInterface.EXTRA_MESSAGE, to.length > 1 ? to[1] : "");
            message.put(JPushInterface.EXTRA_EXTRA, extra.toString());
            message.put("side", side.startsWith("repair") ? "wx" : "bx");
            message.put("alias", to[0]);
            ((Queue<Map<String, String>>) System.getProperties().get("app.host.pushes")).add(message);
        }

        /** Runs the services the app started and ends those it stopped, as the system does. */
        boolean runServices() {
            boolean ran = false;
            Intent intent;
            while ((intent = Shadows.shadowOf(app()).getNextStoppedService()) != null) {
                ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
                if (c != null) c.destroy();
                ran = true;
            }
            while ((intent = Shadows.shadowOf(app()).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> c = services.get(name);
                if (c == null) {
                    try {
                        c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    services.put(name, c);
                    out.println("  (service runs: " + name.substring(name.lastIndexOf('.') + 1) + ")");
                }
                c.withIntent(intent).startCommand(0, ++startId);
                ran = true;
            }
            return ran;
        }

        /** Prints the sounds that start playing and what the notifications in the shade newly show. */
        void report() {
            for (int i = players.size() - 1; i >= 0; i--) {
                if (players.get(i).getState() == ShadowMediaPlayer.State.STARTED) {
                    String sound = String.valueOf(players.remove(i).getSourceUri());
                    sounds.add(sound);
                    out.println("  (sound plays: " + sound + ")");
                }
            }
            NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification n : manager.getActiveNotifications()) {
                String text = shown(n);
                if (!text.equals(notifications.put(n.getId(), text))) out.println("  (notification: " + text + ")");
            }
        }

        /** A finger put on the middle of the view's shown part, moved dy pixels in so many moves, held, lifted. */
        void drag(View view, float dy, int moves) {
            // the frames drawn since have run the scrolls under way, such as a pager's turn to the page in front
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) v.computeScroll();
            Rect shown = new Rect();
            view.getGlobalVisibleRect(shown);
            float x = shown.exactCenterX();
            float y = shown.exactCenterY();
            long t = android.os.SystemClock.uptimeMillis();
            View root = view.getRootView();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= moves; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / moves, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * moves + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * moves + 516, MotionEvent.ACTION_UP, x, y + dy, 0));
        }

        void start(Intent intent, int requestCode) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) c.get().finish();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
        }

        /** Runs the main looper, the activities started and finished, until nothing is left to do. */
        public void settle() {
            long quiet = 0;
            long passed = 0;
            long reading = 0;
            while (quiet < 600) {
                boolean busy = false;
                ShadowLooper.idleMainLooper();
                report();
                Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    ResolveInfo info = app().getPackageManager().resolveActivity(next, 0);
                    if (info != null && info.activityInfo.packageName.equals(app().getPackageName())) {
                        next.setClassName(app(), info.activityInfo.name);
                    } else {
                        // another app's screen (dialer, settings, browser): shown as a line, not run
                        out.println("  (opens outside the app: " + next + ")");
                        opened.add(next);
                        Activity top = top();
                        ShadowActivity.IntentForResult forResult =
                                top == null ? null : Shadows.shadowOf(top).getNextStartedActivityForResult();
                        if (forResult != null && forResult.requestCode >= 0) outside = forResult;
                        next = null;
                    }
                }
                if (next != null) {
                    int code = -1;
                    Activity top = top();
                    if (top != null) {
                        ShadowActivity.IntentForResult forResult =
                                Shadows.shadowOf(top).peekNextStartedActivityForResult();
                        if (forResult != null && forResult.intent.filterEquals(next)) {
                            code = Shadows.shadowOf(top).getNextStartedActivityForResult().requestCode;
                        }
                    }
                    start(next, code);
                    busy = true;
                }
                busy |= reap();
                busy |= runServices();
                // the push service hands over what was sent to this phone
                busy |= JPushInterface.receive(app()) > 0;
                if (busy) {
                    quiet = 0;
                    continue;
                }
                Object server = System.getProperties().get("app.host.server");
                if (server instanceof IntSupplier && ((IntSupplier) server).getAsInt() > 0 || clientBusy() && (reading += 20) < 5000) {
                    quiet = 0;
                    sleep(20);
                    continue;
                }
                Duration due = Shadows.shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
                if (due.toMillis() > 0 && passed < 3000) {
                    // delayed work (a splash delay, a retry): let its time pass, up to 3 s a step
                    long delay = Math.max(1, due.toMillis() - android.os.SystemClock.uptimeMillis());
                    if (delay <= 3000 - passed) {
                        pass(Duration.ofMillis(delay));
                        passed += delay;
                        quiet = 0;
                        continue;
                    }
                }
                sleep(50);
                quiet += 50;
                // the web views load their pages once the app's own work is done
                if (quiet >= 600 && loadPages()) quiet = 0;
            }
        }

        /** An answer the server has sent is still being read by the app's HTTP or Rx threads, which then post to the main looper. */
        boolean clientBusy() {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getState() == Thread.State.RUNNABLE && (t.getName().startsWith("OkHttp") || t.getName().startsWith("Rx"))) return true;
            }
            return false;
        }

        /** Destroys finished activities and resumes the one below, handing it the result. */
        boolean reap() {
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (!c.get().isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                int code = requestCodes.get(i);
                ShadowActivity finished = Shadows.shadowOf(c.get());
                // a screen that finishes under another one hands its result to its caller once that comes to the front
                if (!wasTop && code >= 0 && i > 0) {
                    results.put(stack.get(i - 1).get(), new Object[] {code, finished.getResultCode(), finished.getResultIntent()});
                }
                results.remove(c.get());
                stack.remove(i);
                requestCodes.remove(i);
                c.pause().stop().destroy();
                // a screen that is finishing too is not brought back to the front, as on a phone
                if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    if (code >= 0) {
                        Shadows.shadowOf(below.get()).callOnActivityResult(code,
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    Object[] kept = results.remove(below.get());
                    if (kept != null) {
                        Shadows.shadowOf(below.get()).callOnActivityResult((int) kept[0], (int) kept[1], (Intent) kept[2]);
                    }
                    below.restart().resume();
                }
                changed = true;
            }
            return changed;
        }

        void pass(Duration duration) {
            ShadowLooper.idleMainLooper(duration.toMillis(), TimeUnit.MILLISECONDS);
        }

        static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /**
         * An NFC tag with this id (hex) held to the phone: the screen in front that asked for tags
         * (foreground dispatch) gets it as a new intent, else the system starts the screen whose
         * intent filter takes it.
         */
        void tag(String hex) {
            byte[] id = new byte[hex.length() / 2];
            for (int i = 0; i < id.length; i++) id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id);
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app());
            if (adapter != null && top() != null && Shadows.shadowOf(adapter).getEnabledActivity() == top()) {
                stack.get(stack.size() - 1).newIntent(intent.setClass(app(), top().getClass()));
                return;
            }
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalStateException("no screen reads NFC tags");
            start(intent.setClassName(app(), info.activityInfo.name), -1);
        }

        /**
         * Loads the page each shown web view was given, as the web engine would, from this
         * machine's stand-in: a page that comes gets the client's page-loaded calls.
         */
        boolean loadPages() {
            List<View> views = new ArrayList<>();
            for (View root : roots()) collectWebViews(root, views);
            boolean loaded = false;
            for (View view : views) {
                WebView web = (WebView) view;
                String url = Shadows.shadowOf(web).getLastLoadedUrl();
                if (url == null || !url.startsWith("http") || (pages.containsKey(web) && url.equals(pages.get(web)[0]))) continue;
                String text;
                int status = 0;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    status = c.getResponseCode();
                    text = status < 400 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "(page failed: " + status + ")";
                } catch (IOException e) {
                    text = "(page failed: " + e + ")";
                }
                pages.put(web, new String[]{url, text});
                WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
                if (status > 0 && status < 400 && client != null) {
                    client.onPageStarted(web, url, null);
                    client.onPageFinished(web, url);
                }
                loaded = true;
            }
            return loaded;
        }

        void collectWebViews(View view, List<View> found) {
            if (!view.isShown()) return;
            if (view instanceof WebView) found.add(view);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) collectWebViews(group.getChildAt(i), found);
            }
        }

        /** The roots of what is on screen, front first: a popup, a dialog, then the activity. */
        List<View> roots() {
            List<View> roots = new ArrayList<>();
            PopupWindow popup = Shadows.shadowOf(app()).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && popup.getContentView() != null) {
                roots.add(popup.getContentView());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
            if (top() != null) roots.add(top().getWindow().getDecorView());
            return roots;
        }

        public View find(String name, int index) {
            int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
            List<View> found = new ArrayList<>();
            for (View root : roots()) {
                collect(root, id, name, found);
                if (found.size() > index) return found.get(index);
            }
            throw new IllegalStateException("nothing shown named or reading \"" + name + "\"");
        }

        void collect(View view, int id, String text, List<View> found) {
            if (!view.isShown()) return;
            if ((id != 0 && view.getId() == id)
                    || (id == 0 && view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (inFront(view, group.getChildAt(i))) collect(group.getChildAt(i), id, text, found);
                }
            }
        }

        /**
         * A pager keeps its neighbour pages laid out beside the one in front; the one in front is
         * where its current page lies, whether or not a smooth scroll there has been drawn.
         */
        static boolean inFront(View view, View child) {
            if (!(view instanceof ViewPager) || ((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) return true;
            ViewPager pager = (ViewPager) view;
            int page = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
            return child.getLeft() == pager.getPaddingLeft() + pager.getCurrentItem() * page;
        }

        /** Taps like a finger: the view, or the list item or clickable parent holding it. */
        void tap(View view) {
            View target = view;
            while (target != null) {
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (target.isClickable() || target.hasOnClickListeners()) {
                    target.performClick();
                    return;
                }
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            view.performClick();
        }

        /** A long press: on the list item holding the view, else on the view or its parent. */
        void hold(View view) {
            View target = view;
            while (target != null) {
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    if (list.getOnItemLongClickListener() != null) {
                        list.getOnItemLongClickListener().onItemLongClick(list, target, position, list.getItemIdAtPosition(position));
                    }
                    return;
                }
                if (target.isLongClickable()) {
                    target.performLongClick();
                    return;
                }
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
        }

        public void print() {
            Activity top = top();
            if (top != null && Shadows.shadowOf(top).isTaskMovedToBack()) {
                out.println("== (the phone's home screen: the app runs in the background, " + top.getClass().getName() + ")");
                return;
            }
            out.println("== " + (top == null ? "(no screen)" : top.getClass().getName()));
            List<View> roots = roots();
            for (int i = 0; i < roots.size(); i++) {
                if (i > 0 || roots.size() > 1) out.println("-- " + (i < roots.size() - 1 ? "over it:" : "screen:"));
                printTree(roots.get(i));
            }
            int count = ShadowToast.shownToastCount();
            if (count > toasts) {
                // the latest toast of the step; a custom one shows its views
                Toast toast = ShadowToast.getLatestToast();
                if (ShadowToast.getTextOfLatestToast() != null) {
                    out.println("toast: " + ShadowToast.getTextOfLatestToast());
                } else if (toast.getView() != null) {
                    out.println("toast:");
                    printTree(toast.getView());
                }
                toasts = count;
            }
        }

        void printTree(View view) {
            if (!view.isShown()) return;
            String id = idName(view);
            String tap = view.isClickable() || view.hasOnClickListeners() ? " (tap)" : "";
            String checked = view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : view.isSelected() ? " [x]" : "";
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                String text = tv.getText().toString();
                String hint = tv.getHint() == null ? "" : tv.getHint().toString();
                if (!text.isEmpty() || view instanceof EditText || id != null) {
                    out.println("  " + (id == null ? "-" : id) + " " + view.getClass().getSimpleName() + checked + " \""
                            + text.replace("\n", "\\n") + "\"" + (text.isEmpty() && !hint.isEmpty() ? " hint \"" + hint + "\"" : ""));
                }
            } else if (view instanceof WebView) {
                String[] page = pages.get(view);
                out.println("  " + (id == null ? "-" : id) + " WebView " + (page == null ? "(empty)" : page[0]));
                if (page != null) {
                    // the page's text, a block a line
                    for (String line : page[1].replaceAll("(?is)<head>.*</head>", "")
                            .replaceAll("(?i)<(br|/p|/h\\d|/li|/tr|/div)[^>]*>", "\n").replaceAll("<[^>]*>", "")
                            .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").split("\n")) {
                        if (!line.trim().isEmpty()) out.println("    | " + line.trim());
                    }
                }
            } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
                ViewPager pager = (ViewPager) view;
                out.println("  " + (id == null ? "-" : id) + " ViewPager page " + (pager.getCurrentItem() + 1)
                        + "/" + pager.getAdapter().getCount());
            } else if ((id != null || view.getParent() instanceof ViewPager) && (view instanceof ImageView || !tap.isEmpty())) {
                android.graphics.drawable.Drawable picture = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
                // a picture of the app's resources shows its name, one loaded from an address its size
                int res = picture == null ? 0 : Shadows.shadowOf(picture).getCreatedFromResId();
                String size = picture == null ? "" : " picture " + (res > 0 ? view.getResources().getResourceEntryName(res)
                        : picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight());
                out.println("  " + (id == null ? "-" : id) + " " + view.getClass().getSimpleName() + checked + tap + size);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    if (!inFront(view, child)) continue;
                    printTree(child);
                }
            }
        }

        String idName(View view) {
            if (view.getId() == View.NO_ID) return null;
            try {
                Resources res = view.getResources();
                if (!app().getPackageName().equals(res.getResourcePackageName(view.getId()))) return null;
                return res.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

    /**
     * The phone's media store, as its gallery lists it: a picture put into it is written to the
     * phone's shared storage at its relative path (Pictures/...) and listed from then on.
     */
    public static class Gallery extends android.content.ContentProvider {
        final Map<Long, android.content.ContentValues> pictures = new java.util.LinkedHashMap<>();
        long next;

        /** Each picture the gallery lists: its folder and name, and its size in pixels. */
        public static List<String> listed(android.content.Context context) {
            List<String> listed = new ArrayList<>();
            try (android.database.Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                while (c.moveToNext()) {
                    android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
                    size.inJustDecodeBounds = true;
                    android.graphics.BitmapFactory.decodeFile(c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)), size);
                    listed.add(c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)) + "/"
                            + c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)) + " " + size.outWidth + "x" + size.outHeight);
                }
            }
            return listed;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            android.content.ContentValues picture = new android.content.ContentValues(values);
            if (!picture.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)) picture.put(MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES);
            File file = new File(android.os.Environment.getExternalStorageDirectory(),
                    picture.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + picture.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            picture.put(MediaStore.MediaColumns._ID, ++next);
            picture.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            pictures.put(next, picture);
            return android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, next);
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(picture(uri).getAsString(MediaStore.MediaColumns.DATA)),
                    android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA};
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (android.content.ContentValues picture : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? pictures.values() : List.of(picture(uri))) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = picture.get(columns[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return pictures.remove(android.content.ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            picture(uri).putAll(values);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return picture(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        android.content.ContentValues picture(Uri uri) {
            return pictures.get(android.content.ContentUris.parseId(uri));
        }
    }
}
