package com.mellemex.repairandroidbx;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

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
 * {@code photo:PATH} answers the album the screen opened with the image file PATH.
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
        int toasts;
        String side;
        /** The other app's screen opened for a result last (camera, album), and who waits for it. */
        ShadowActivity.IntentForResult outside;
        Activity outsideFor;
        /** The address each WebView was last reported loaded at. */
        final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<>();

        public Application app() {
            return RuntimeEnvironment.getApplication();
        }

        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        /** Starts the launcher whose class belongs to the side ("request" or "repairer"). */
        public void launch(String side) {
            this.side = side;
            try {
                // the user answers yes to every permission the app asks for
                String[] permissions = app().getPackageManager().getPackageInfo(app().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
                Shadows.shadowOf(app()).grantPermissions(permissions);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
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
                top().onBackPressed();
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
                View view = find(kv[0], 0);
                if (!(view instanceof TextView)) throw new IllegalStateException("no text view " + kv[0]);
                view.requestFocus();
                ((TextView) view).setText(kv.length > 1 ? kv[1] : "");
            } else if (step.startsWith("tap:")) {
                String name = step.substring(4);
                int index = 0;
                int at = name.lastIndexOf('@');
                if (at > 0 && name.substring(at + 1).matches("\\d+")) {
                    index = Integer.parseInt(name.substring(at + 1));
                    name = name.substring(0, at);
                }
                tap(find(name, index));
            } else if (step.startsWith("photo:")) {
                photo(step.substring(6));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            settle();
            print();
        }

        /** The album the screen opened hands back the image file at the path. */
        void photo(String path) {
            if (outside == null || outside.intent.hasExtra(android.provider.MediaStore.EXTRA_OUTPUT)) {
                throw new IllegalStateException("no album is open");
            }
            android.net.Uri file = android.net.Uri.fromFile(new java.io.File(path).getAbsoluteFile());
            Shadows.shadowOf(outsideFor).callOnActivityResult(outside.requestCode, Activity.RESULT_OK, new Intent().setData(file));
            outside = null;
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
            while (quiet < 600) {
                boolean busy = false;
                ShadowLooper.idleMainLooper();
                Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    ResolveInfo info = app().getPackageManager().resolveActivity(next, 0);
                    if (info != null && info.activityInfo.packageName.equals(app().getPackageName())) {
                        next.setClassName(app(), info.activityInfo.name);
                    } else {
                        // another app's screen (dialer, settings, browser): shown as a line, not run
                        out.println("  (opens outside the app: " + next + ")");
                        Activity top = top();
                        if (top != null) {
                            outside = Shadows.shadowOf(top).getNextStartedActivityForResult();
                            outsideFor = top;
                        }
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
                if (top() != null) busy |= loadPages(top().getWindow().getDecorView());
                if (busy) {
                    quiet = 0;
                    continue;
                }
                Object server = System.getProperties().get("app.host.server");
                if (server instanceof IntSupplier && ((IntSupplier) server).getAsInt() > 0) {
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
            }
        }

        /** The device's web engine: a page a WebView was pointed at is reported loaded, once. */
        boolean loadPages(View view) {
            boolean loaded = false;
            if (view instanceof WebView) {
                WebView web = (WebView) view;
                String url = Shadows.shadowOf(web).getLastLoadedUrl();
                android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
                if (url != null && client != null && !url.equals(pages.put(web, url))) {
                    client.onPageStarted(web, url, null);
                    client.onPageFinished(web, url);
                    loaded = true;
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) loaded |= loadPages(((ViewGroup) view).getChildAt(i));
            }
            return loaded;
        }

        /** The text of the page at the address, as the web engine would show it, tags left out. */
        static String pageText(String url) {
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                        .replaceAll("<(p|br|h\\d|div|li)[^>]*>", "\n").replaceAll("<[^>]*>", "");
            } catch (IOException | RuntimeException e) {
                return "(page not loaded: " + e + ")";
            }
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
                stack.remove(i);
                requestCodes.remove(i);
                c.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    if (code >= 0) {
                        Shadows.shadowOf(below.get()).callOnActivityResult(code,
                                finished.getResultCode(), finished.getResultIntent());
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

        View find(String name, int index) {
            int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
            List<View> found = new ArrayList<>();
            for (View root : roots()) {
                collect(root, id, name, found);
                if (found.size() > index) return found.get(index);
            }
            throw new IllegalStateException("nothing shown named or reading \"" + name + "\"");
        }

        /** A page of a pager other than the one its current item brings to the front. */
        static boolean offPage(View page) {
            if (!(page.getParent() instanceof ViewPager)) return false;
            ViewPager pager = (ViewPager) page.getParent();
            return page.getLeft() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        }

        void collect(View view, int id, String text, List<View> found) {
            if (!view.isShown() || offPage(view)) return;
            if ((id != 0 && view.getId() == id)
                    || (id == 0 && view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, text, found);
            }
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

        public void print() {
            Activity top = top();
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
            String checked = view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : "";
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                String text = tv.getText().toString();
                String hint = tv.getHint() == null ? "" : tv.getHint().toString();
                if (!text.isEmpty() || view instanceof EditText || id != null) {
                    out.println("  " + (id == null ? "-" : id) + " " + view.getClass().getSimpleName() + checked + " \""
                            + text.replace("\n", "\\n") + "\"" + (text.isEmpty() && !hint.isEmpty() ? " hint \"" + hint + "\"" : ""));
                }
            } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
                ViewPager pager = (ViewPager) view;
                out.println("  " + (id == null ? "-" : id) + " ViewPager page " + (pager.getCurrentItem() + 1)
                        + "/" + pager.getAdapter().getCount());
            } else if (view instanceof WebView) {
                String url = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
                out.println("  " + (id == null ? "-" : id) + " WebView " + url);
                for (String line : pageText(url).split("\n")) {
                    if (!line.isBlank()) out.println("    | " + line.trim());
                }
            } else if (id != null && (view instanceof ImageView || !tap.isEmpty())) {
                out.println("  " + id + " " + view.getClass().getSimpleName() + checked + tap);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    // a pager keeps its neighbour pages laid out beside the one in front
                    if (offPage(child)) continue;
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
}
