/*
 * Runs the app inside a single Robolectric test and drives it from commands typed on standard
 * input. main runs that test through JUnitCore. run seeds the device (android id, services,
 * pictures, a ROM), opens the launcher activity, then loops: read a line, dispatch it in command,
 * then settle. settle pumps the main looper and turns the activity and service starts, stops and
 * finishes that Robolectric records into real lifecycle calls. The shared state is the stack of
 * activity controllers, whose head is the current screen. roots, dialog, find and key all resolve
 * against that head, so every view command needs at least one open screen.
 */
package com.gba.a;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import java.io.File;
import java.lang.reflect.Method;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric as a phone would (the manifest's application, then its
 * launcher activity) and takes typed commands from standard input. Type "help" for the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShell {

    /**
     * Printed at start, on help and for any unknown word; keep it in step with the cases in
     * command.
     */
    private static final String HELP = "commands: screen | click <id|text> | long <id|text> | type <id> <text> | ime <id>"
            + " | row <id> <n> | longrow <id> <n> | key <KEYCODE_x|code> [device name] | back"
            + " | dialog <button text|-1|-2|-3> | wait <ms> | shot <file.png>"
            + " | js <bridge>.<method> [text] (the page calls the app) | quit";

    /**
     * Lets the shell run as a plain Java program. JUnitCore runs the one test under the
     * Robolectric runner, failure traces go to stderr, and the exit code is 0 only when the test
     * passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppShell.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Newest screen at the head: push, peek and pop all work there. Screens below are paused and
     * stopped, not destroyed.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Keyed by service class name, the same string that recorded start and stop intents carry as
     * their component class name, so settle can look a service up.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Maps each gamepad name to the id device() gave it. Ids start at 100 and grow by one for each
     * new name.
     */
    private final Map<String, Integer> devices = new HashMap<>();
    private Application app;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A phone has an Android id; Robolectric's settings start without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9b7d1e4f60");
        // Services are created and their binders registered before any activity exists, so a bind
        // made while the first screen is set up can be answered.
        createServices();
        DevicePictures.take(app);
        romInDownloads();
        // The manifest's launcher intent; its component names the first activity that open builds.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        // The first round of settle draws 700 ms of frames, so the first screen is laid out before
        // the command list is printed.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("started " + top().getClass().getName() + "\n" + HELP);
        String line;
        // Ends at end of input, on quit, or once the last screen has closed. Blank lines and lines
        // starting with # are skipped, so a script piped in can carry its own comments.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            // A failing command only prints its exception and the shell goes on. settle still runs
            // afterwards, so whatever the command did before failing is carried out.
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
            if (stack.isEmpty()) {
                System.out.println("the app has no screen left");
                break;
            }
        }
    }

    private void command(String line) throws Exception {
        // Splits into at most three parts, so the text of type may hold spaces: "type name hello
        // world" gives p = [type, name, hello world]. Commands that read p[1] or p[2] throw when
        // those words are missing, and run prints that as an error.
        String[] p = line.split("\\s+", 3);
        // arg is everything after the command word, so click, long, ime and dialog accept text
        // with spaces: "click Load game" gives arg "Load game".
        String arg = p.length > 1 ? line.substring(p[0].length()).trim() : "";
        switch (p[0]) {
            case "help": System.out.println(HELP); break;
            case "screen": print(); break;
            case "click": touch(find(arg), false); break;
            case "long": touch(find(arg), true); break;
            case "type": ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
            case "ime": {
                TextView field = (TextView) find(arg);
                // Uses the field's own IME action, or Done when it sets none, and hands it to
                // onEditorAction as the keyboard's action key would.
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == 0 ? EditorInfo.IME_ACTION_DONE : action);
                break;
            }
            case "row": row(find(p[1]), Integer.parseInt(p[2]), false); break;
            case "longrow": row(find(p[1]), Integer.parseInt(p[2]), true); break;
            case "key": key(p[1], p.length > 2 ? p[2] : null); break;
            case "back": {
                // Back first dismisses a showing focusable popup, as the system does, and only
                // otherwise sends the back key.
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                if (popup != null && popup.isShowing() && popup.isFocusable()) popup.dismiss(); else key("KEYCODE_BACK", null);
                break;
            }
            case "dialog": dialogButton(arg); break;
            case "wait": waitFor(Long.parseLong(arg)); break;
            case "shot": shot(arg); break;
            case "js": js(p[1], p.length > 2 ? p[2] : null); break;
            default: System.out.println("unknown command; " + HELP);
        }
    }

    // ---- activities and services ----

    private Activity top() {
        // peek gives null on an empty stack, so this throws; callers must know a screen is open.
        return stack.peek().get();
    }

    private void open(Intent intent) {
        if (!stack.isEmpty()) top().getWindow().getDecorView();
        Class<? extends Activity> cls;
        try {
            // Only activity classes on this classpath can be opened. An implicit intent has no
            // component, so its NullPointerException also lands here, and the intent is just
            // reported.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("intent to outside the app: " + intent);
            return;
        }
        // The previous screen is paused and stopped, not destroyed, so finishTop can bring it back
        // with restart.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        // The task is updated before setup, so the new activity's own create and resume code
        // already sees itself as the top activity when it asks the activity manager.
        task();
        c.setup();
        System.out.println("screen: " + cls.getName());
    }

    private void createServices() throws Exception {
        ServiceInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        // A manifest without services gives null here, not an empty array.
        if (declared == null) return;
        for (ServiceInfo s : declared) createService(s.name);
    }

    /** A service is created before it is bound or started, and anew after it is stopped. */
    private void createService(String name) throws Exception {
        Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
        Intent intent = new Intent(app, cls);
        // create() runs onCreate. onBind is called once directly and its binder is handed to the
        // shadow application, so every later bindService for this class receives that same binder.
        ServiceController<? extends Service> c = Robolectric.buildService(cls, intent).create();
        services.put(name, c);
        IBinder binder = c.get().onBind(intent);
        if (binder != null) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
        }
    }

    /** Runs what the main looper has, then carries out activity and service starts and finishes. */
    private void settle() {
        // Up to 20 rounds, because each round can start screens or services that queue more work;
        // it returns at the first round that changed nothing. Round 0 runs 700 ms of drawn frames,
        // and later rounds only run what is already due.
        for (int round = 0; round < 20; round++) {
            if (round == 0) frames(700); else shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                ServiceController<? extends Service> c = services.get(started.getComponent().getClassName());
                // A start for a class not created here is dropped but still counts as a change.
                // Every start is delivered with flags 0 and start id 1.
                if (c != null) c.withIntent(started).startCommand(0, 1);
                changed = true;
            }
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> c = services.get(stopped.getComponent().getClassName());
                if (c != null) {
                    // A stopped service is destroyed and at once replaced by a freshly created
                    // one, so a later start or bind finds a service again.
                    c.destroy();
                    try {
                        createService(stopped.getComponent().getClassName());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                changed = true;
            }
            if (!stack.isEmpty()) {
                ShadowActivity.IntentForResult next;
                while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                    // Permission requests never open a screen; they are answered in place as
                    // granted.
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                        allow(next);
                        changed = true;
                        continue;
                    }
                    // Kept under the target class name so that finishTop can hand that screen's
                    // result to the one below. An intent without a component is stored under the
                    // empty key, and a second request for the same class replaces the first.
                    requests.put(next.intent.getComponent() == null ? "" : next.intent.getComponent().getClassName(),
                            next);
                    open(next.intent);
                    changed = true;
                }
                // A screen that finished itself under the current one goes at once.
                for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                    ActivityController<? extends Activity> c = it.next();
                    // The top screen is skipped here; it goes through finishTop below, which also
                    // restarts the screen under it and delivers a result.
                    if (c != stack.peek() && c.get().isFinishing()) {
                        it.remove();
                        c.destroy();
                        System.out.println("closed: " + c.get().getClass().getName());
                    }
                }
                if (!stack.isEmpty() && top().isFinishing()) {
                    finishTop();
                    changed = true;
                }
            }
            // toasts holds how many toasts have already been reported. Only the latest text is
            // printed, so several toasts in one round show as a single line.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (!changed) return;
        }
    }

    /** The user taps Allow: the screen gets the permissions it asked for, and the answer. */
    private void allow(ShadowActivity.IntentForResult request) {
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        System.out.println("allowed: " + String.join(", ", names));
        // new int[names.length] is all zeros, and 0 is PERMISSION_GRANTED, so every permission
        // asked for is reported as granted.
        top().onRequestPermissionsResult(request.requestCode, names, new int[names.length]);
    }

    /**
     * Pending startActivityForResult requests, keyed by started class name; filled in settle and
     * consumed in finishTop.
     */
    private final Map<String, ShadowActivity.IntentForResult> requests = new HashMap<>();
    /**
     * Reused drawing target, allocated again only when the decor's size changes.
     */
    private Bitmap frame;
    /**
     * Toasts already printed, compared with Robolectric's running count.
     */
    private int toasts;

    /**
     * Lets the clock run as between two touches, drawing a frame every 16 ms as a phone does, so
     * that layout passes and animations that advance while drawing (a ViewPager page change) finish.
     */
    private void frames(long ms) {
        // 700 ms gives 44 steps (t = 0, 16, ..., 688), each advancing the looper 16 ms and then
        // drawing.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (stack.isEmpty()) continue;
            View decor = top().getWindow().getDecorView();
            // A decor not yet laid out has width 0, and a 0-wide bitmap cannot be created, so
            // drawing waits until it has a size.
            if (decor.getWidth() == 0) continue;
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // The bitmap is only a target; the draw call itself is what advances animations that
            // move while drawing.
            decor.draw(new Canvas(frame));
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.pop();
        // The result code and intent that the finished screen set are read from this shadow after
        // destroy.
        ShadowActivity shadow = shadowOf(done.get());
        done.pause().stop().destroy();
        System.out.println("closed: " + done.get().getClass().getName());
        if (stack.isEmpty()) return;
        ShadowActivity.IntentForResult request = requests.remove(done.get().getClass().getName());
        // Plain startActivity goes through startActivityForResult with -1, so only real requests
        // receive a result.
        if (request != null && request.requestCode >= 0) {
            shadowOf(top()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        task();
        // restart, start, resume is the path a stopped activity takes back to the front, matching
        // the pause and stop that open gave it.
        stack.peek().restart().start().resume();
        System.out.println("screen: " + top().getClass().getName());
    }

    /** The running task, as the activity manager reports it: its top activity is the current screen. */
    private void task() {
        if (stack.isEmpty()) return;
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(app, stack.peek().get().getClass());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the whole task list with this single entry.
        shadowOf(am).setTasks(Collections.singletonList(info));
    }

    private void waitFor(long ms) throws InterruptedException {
        // Waits in wall-clock time as well as looper time. Each pass settles, sleeps 50 ms so
        // other threads can work, then advances the looper by 50 ms. The do-while means at least
        // one pass runs even for 0.
        long end = System.currentTimeMillis() + ms;
        do {
            settle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (System.currentTimeMillis() < end);
    }

    // ---- views ----

    private List<View> roots() {
        // Order matters: find and print visit the dialog, then the popup, then the screen, so a
        // view on top wins over one with the same id or text underneath. shot draws the first
        // entry.
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        // Only the latest popup is considered, and only while it shows and belongs to the current
        // screen.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null
                && ownedByTop(popup.getContentView().getContext())) {
            roots.add(popup.getContentView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The dialog showing over the current screen (one left by a closed screen went with it). */
    private Dialog dialog() {
        // Only the most recent dialog is checked; an older one still showing underneath it is not
        // seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ownedByTop(dialog.getContext()) ? dialog : null;
    }

    private boolean ownedByTop(Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper. The application context never equals the top screen.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == top();
    }

    /**
     * A key matches a view's id entry name or a TextView's whole text exactly. The first match in
     * depth-first order, topmost root first, is returned.
     */
    private View find(String key) {
        for (View root : roots()) {
            View v = find(root, key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    /** Shown and at least partly on the screen (pages of a ViewPager beside the current one are not). */
    private static boolean onScreen(View v) {
        // getGlobalVisibleRect is false when no part of the view lies within the window.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private View find(View v, String key) {
        // An off-screen group hides its whole subtree, so a match inside it is never returned.
        if (!onScreen(v)) return null;
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A touch goes to the view, or the nearest one around it that takes it: a clickable view or a list row. */
    private void touch(View v, boolean longPress) {
        // Walks up the parents. The first clickable (or long-clickable) view takes the touch.
        // Meeting an AdapterView parent first turns the touch into a row action on that child's
        // position instead. With no taker, the original view gets the call.
        for (View target = v; target != null; ) {
            if (longPress ? target.isLongClickable() : target.isClickable()) {
                v = target;
                break;
            }
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                row(list, list.getPositionForView(target), longPress);
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (longPress) v.performLongClick(); else v.performClick();
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            // Ids that belong to no resource table make this throw; such views count as having no
            // name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void print() {
        System.out.println("screen: " + top().getClass().getName());
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            // With several roots, every one but the last is a dialog or popup, and the last is the
            // activity's own decor.
            if (roots.size() > 1 && i < roots.size() - 1) System.out.println("-- dialog or popup on top:");
            if (roots.size() > 1 && i == roots.size() - 1) System.out.println("-- screen below:");
            print(roots.get(i), "");
        }
    }

    private void print(View v, String indent) {
        // A WebView is reported by its last loaded URL, tested before onScreen, and its content is
        // never walked.
        if (v instanceof WebView && v.isShown()) {
            System.out.println(indent + "WebView " + shadowOf((WebView) v).getLastLoadedUrl());
            return;
        }
        if (!onScreen(v)) return;
        String id = idName(v);
        // Lists print one line per child row with all of that row's texts, not their tree. The
        // count is the adapter total, which can exceed the rows shown.
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            int count = v instanceof AdapterView ? ((AdapterView<?>) v).getCount()
                    : ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
            System.out.println(indent + "list " + id + " (" + count + " items)");
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                StringBuilder texts = new StringBuilder();
                collectTexts(g.getChildAt(i), texts);
                System.out.println(indent + "  row " + rowIndex(v, g.getChildAt(i)) + ":" + texts);
            }
            return;
        }
        // TextViews with text print with their id and text. Other leaves print only when they have
        // an id, with their selected and pressed state. Groups print nothing themselves.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + (id == null ? "" : "[" + id + "] ") + v.getClass().getSimpleName()
                    + (v instanceof EditText ? " (field)" : "") + " \"" + ((TextView) v).getText() + "\"");
        } else if (id != null && !(v instanceof ViewGroup)) {
            System.out.println(indent + "[" + id + "] " + v.getClass().getSimpleName()
                    + (v.isSelected() ? " (selected)" : "") + (v.isPressed() ? " (pressed)" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
        }
    }

    /**
     * Gives the adapter position, not the child index: in a list scrolled so that row 10 is first,
     * the first child reports 10.
     */
    private int rowIndex(View list, View child) {
        if (list instanceof AdapterView) return ((AdapterView<?>) list).getPositionForView(child);
        return ((RecyclerView) list).getChildAdapterPosition(child);
    }

    private void collectTexts(View v, StringBuilder out) {
        if (!onScreen(v)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private void row(View list, int position, boolean longPress) {
        if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            // The looper is run after scrolling so the target row is laid out before the layout
            // manager is asked for its view.
            r.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View child = r.getLayoutManager().findViewByPosition(position);
            if (longPress) child.performLongClick(); else child.performClick();
            return;
        }
        AdapterView<?> a = (AdapterView<?>) list;
        // setSelection brings the row into the child range. The child index is the position minus
        // the first visible position, so position 12 with first visible 9 is child 3.
        a.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View child = a.getChildAt(position - a.getFirstVisiblePosition());
        long id = a.getItemIdAtPosition(position);
        if (longPress) {
            if (a.getOnItemLongClickListener() != null) {
                a.getOnItemLongClickListener().onItemLongClick(a, child, position, id);
            } else if (child != null) {
                child.performLongClick();
            }
        } else if (a instanceof ExpandableListView || a.getOnItemClickListener() != null) {
            a.performItemClick(child, position, id);
        } else if (child != null) {
            child.performClick();
        }
    }

    private void key(String name, String deviceName) {
        // Digits only means a raw key code. Otherwise it is a name with or without the KEYCODE_
        // prefix, so "A" and "KEYCODE_A" give the same code.
        int code = name.matches("\\d+") ? Integer.parseInt(name)
                : KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
        int deviceId = 0;
        int source = InputDevice.SOURCE_KEYBOARD;
        // Without a device name the event comes from device 0 as a keyboard. With one, it comes
        // from that gamepad's id with gamepad and joystick source, so the app can tell pads apart.
        if (deviceName != null) {
            deviceId = device(deviceName);
            source = InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK;
        }
        long now = SystemClock.uptimeMillis();
        // Down, then up, with the same time stamp. The looper runs after each, so work posted by
        // the down runs before the up arrives.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(now, now, action, code, 0, 0, deviceId, 0, 0, source);
            Dialog dialog = dialog();
            // A showing dialog of the current screen takes the keys instead of the activity.
            if (dialog != null) dialog.dispatchKeyEvent(event); else top().dispatchKeyEvent(event);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A named gamepad input device, added to the input manager the first time it is named. */
    private int device(String name) {
        Integer id = devices.get(name);
        if (id == null) {
            // The first name gets 100, the next 101, and so on; a name seen before keeps its id.
            id = 100 + devices.size();
            InputDevice d = ShadowInputDevice.makeInputDeviceNamed(name);
            // Id, sources and descriptor are written straight into the device's fields by
            // reflection, so these field names must match the platform class of the SDK in use.
            // The descriptor pad-<name> differs for every name.
            ReflectionHelpers.setField(d, "mId", id);
            ReflectionHelpers.setField(d, "mSources", InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
            ReflectionHelpers.setField(d, "mDescriptor", "pad-" + name);
            InputManager im = (InputManager) app.getSystemService(Context.INPUT_SERVICE);
            shadowOf(im).addInputDevice(d);
            devices.put(name, id);
        }
        return id;
    }

    private void dialogButton(String which) {
        Dialog dialog = dialog();
        // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL,
        // the values AlertDialog.getButton takes. Any other text is looked up as an id or text on
        // screen.
        if (dialog instanceof AlertDialog && which.matches("-[123]")) {
            ((AlertDialog) dialog).getButton(Integer.parseInt(which)).performClick();
        } else {
            find(which).performClick();
        }
    }

    /** The page on screen calls a method of the bridge the app gave its WebView. */
    private void js(String call, String text) throws Exception {
        // Uses the first WebView found depth first in the current screen's decor only, not in a
        // dialog or popup.
        WebView web = webView(top().getWindow().getDecorView());
        // "App.play" splits into bridge name App and method play. The bridge is the object the app
        // registered under that name.
        Object bridge = shadowOf(web).getJavascriptInterface(call.substring(0, call.indexOf('.')));
        String name = call.substring(call.indexOf('.') + 1);
        // The first public method with that name is called: with no arguments if it takes none,
        // otherwise with text as its only argument (null when none was typed).
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                if (m.getParameterTypes().length == 0) m.invoke(bridge); else m.invoke(bridge, text);
                return;
            }
        }
        throw new IllegalArgumentException("no bridge method " + call);
    }

    private WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The device's pictures: two photos in its Pictures folder, listed by the media store. */
    public static class DevicePictures extends ContentProvider {
        /**
         * Static, so take and the provider instance Robolectric builds share one list. Each call
         * of take adds two more paths.
         */
        public static final List<String> paths = new ArrayList<>();

        static void take(Context context) throws Exception {
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            int[] colors = {Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x43, 0xA0, 0x47)};
            for (int i = 0; i < colors.length; i++) {
                // Writes two 640x480 plain-colour PNGs, photo1.png and photo2.png, at full PNG
                // quality.
                Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                photo.eraseColor(colors[i]);
                File file = new File(dir, "photo" + (i + 1) + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                paths.add(file.getAbsolutePath());
            }
            // Registered under the media store's authority, so queries the app sends to MediaStore
            // URIs reach this provider.
            Robolectric.buildContentProvider(DevicePictures.class).create(MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri, projection, selection or order, gets the same
            // one-column cursor of file paths in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's storage is mounted and holds a small ROM, Download/demo.gba. */
    private static void romInDownloads() throws Exception {
        // External storage reports as mounted, so storage checks in the app see it as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        byte[] rom = new byte[4096];
        // The fixed seed makes the 4096 bytes the same on every run.
        new java.util.Random(7).nextBytes(rom);
        try (OutputStream out = new FileOutputStream(new File(dir, "demo.gba"))) {
            out.write(rom);
        }
    }

    private void shot(String file) throws Exception {
        // Draws the topmost window: a dialog or popup if one shows, else the screen. A window not
        // yet laid out still yields a 1x1 image instead of failing.
        View root = roots().get(0).getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative file name is resolved against the working directory of the JVM.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
