/*
 * Drives activities under Robolectric by keeping its own stack of ActivityControllers: start
 * builds and sets up each launched activity, and follow starts what the latest activity launched
 * and tears down finished entries, restarting the one below and delivering its result. Time
 * follows the wall clock: tick idles the main looper for the real time since the previous tick and
 * draws one frame, pass repeats ticks for a fixed span, and settle repeats them until the rendered
 * screen stops changing. run executes one command against the topmost window (a showing dialog,
 * else a popup, else the top activity), settles and returns print's text dump. boot has to come
 * first, because it sets app, which start, print and the window lookups use.
 */
package com.miterio.carmaintain.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a phone does: follows its activity stack, lets time pass, takes the host's
 * commands and renders the screen. Used by the host runner and by the tests.
 */
public class Phone {
    /**
     * Milliseconds the screen must stay unchanged; settle uses it after every command and boot
     * uses at least 1500.
     */
    private final long quiet;

    /** quiet: how long the screen must stay the same before a command counts as done. */
    public Phone(long quiet) {
        this.quiet = quiet;
    }

    /** One activity of the stack: its controller, who started it and with which request code. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Entry caller;
        int requestCode;
        boolean stopped;
    }

    /**
     * The last element is the top activity.
     */
    private final List<Entry> stack = new ArrayList<Entry>();
    /**
     * Intents for other packages or unknown classes, reported once by the next print.
     */
    private final List<String> outside = new ArrayList<String>();
    /**
     * Simple names of activities started since the last print, shown joined by " > ".
     */
    private final List<String> opened = new ArrayList<String>();
    private Application app;
    /**
     * The activity started most recently; follow reads started intents only from it.
     */
    private Activity last;
    /**
     * How many of the application's shown toasts print has already reported.
     */
    private int toasts;

    /** Boots the app as Android does: the Application (made by Robolectric), then the launcher. */
    public String boot() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // a device's package always carries its signing certificate
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Gives the package one signing certificate so app code that reads its signatures finds
        // one.
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // a touch screen phone starts in touch mode (lists then select no row by themselves)
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // A request code of -1 marks an activity nobody awaits a result from.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        // the splash stays unchanged for its one-second timer
        settle(Math.max(quiet, 1500));
        return print();
    }

    /** Runs one command line, lets the app settle and returns what the screen then shows. */
    public String run(String line) throws Exception {
        String failed = "";
        try {
            // Splitting into at most three parts keeps spaces inside typed text: "type
            // edit_feedback a b" gives "type", "edit_feedback" and "a b".
            command(line.trim().split("\\s+", 3));
        } catch (RuntimeException e) {
            failed = "! " + e + "\n";
        }
        settle();
        return failed + print();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    private void command(String[] c) throws Exception {
        String op = c[0];
        if (op.equals("wait")) {
            // Seconds may be fractional: "wait 1.5" passes 1500 ms.
            pass((long) (Double.parseDouble(c[1]) * 1000));
        } else if (op.equals("key")) {
            // Any key name other than menu sends back.
            int code = c[1].equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK;
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
            Dialog d = dialog();
            PopupWindow p = popup();
            // A showing dialog takes the key; otherwise any key just dismisses a showing popup;
            // only then does the top activity get it.
            if (d != null) {
                d.dispatchKeyEvent(down);
                d.dispatchKeyEvent(up);
            } else if (p != null) {
                p.dismiss();
            } else {
                top().dispatchKeyEvent(down);
                top().dispatchKeyEvent(up);
            }
        } else if (op.equals("fling")) {
            View root = window();
            int w = root.getWidth(), y = root.getHeight() / 2;
            boolean left = c[1].equals("left");
            // Left runs from 80% to 10% of the width at half height; right runs from x = 4 to 80%.
            touch(root, left ? w * 0.8f : 4, y, left ? w * 0.1f : w * 0.8f, y);
        } else {
            // Every other command needs a visible view found by id name, exact text or image
            // resource name.
            View v = find(window(), c[1]);
            if (v == null) {
                throw new IllegalArgumentException("no visible view " + c[1]);
            }
            if (op.equals("tap")) {
                tap(v);
            } else if (op.equals("type")) {
                ((EditText) v).setText(c.length > 2 ? c[2] : "");
            } else if (op.equals("pull")) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                // Drags 400 px down from 10 px below the view's top, at its horizontal middle, in
                // window coordinates.
                touch(window(), at[0] + v.getWidth() / 2f, at[1] + 10, at[0] + v.getWidth() / 2f, at[1] + 10 + 400);
            } else {
                // Finds the first AdapterView in the view's subtree, the view itself included.
                AdapterView<?> list = adapterView(v);
                if (op.equals("end")) {
                    // a finger scrolls (setSelection skips a row that cannot be selected, such as a footer)
                    for (int i = 0; i < 100 && list instanceof AbsListView && list.canScrollVertically(1); i++) {
                        ((AbsListView) list).scrollListBy(list.getHeight() / 2);
                    }
                    // The last row is selected after up to 100 scrolls of half the list's height.
                    list.setSelection(list.getCount() - 1);
                    return;
                }
                int row = Integer.parseInt(c[2]);
                // row brings an off-screen row into view before returning its child view.
                View rowView = row(list, row);
                if (op.equals("item")) {
                    tap(rowView);
                } else if (op.equals("swipe")) {
                    int[] at = new int[2];
                    rowView.getLocationInWindow(at);
                    float y = at[1] + rowView.getHeight() / 2f;
                    // Swipes across the row from 90% to 10% of its width at its vertical middle.
                    touch(window(), at[0] + rowView.getWidth() * 0.9f, y, at[0] + rowView.getWidth() * 0.1f, y);
                } else {
                    throw new IllegalArgumentException("unknown command " + op);
                }
            }
        }
    }

    // ---- the activity stack

    private Entry topEntry() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        // Only a component intent for the app's own package whose class loads becomes an activity;
        // anything else is only recorded in outside.
        Class<? extends Activity> cls = null;
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            try {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                cls = null;
            }
        }
        if (cls == null) {
            outside.add("intent: " + intent);
            return;
        }
        // With FLAG_ACTIVITY_CLEAR_TASK every entry is finished here; follow then removes and
        // destroys them, since they are finishing.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : stack) {
                e.activity.finish();
            }
        }
        // The order follows a device: the caller pauses, the new activity is set up (created,
        // started, resumed), and only then is the caller stopped.
        Entry caller = topEntry();
        if (caller != null && !caller.stopped) {
            caller.controller.pause();
        }
        opened.add(cls.getSimpleName());
        Entry e = new Entry();
        e.controller = Robolectric.buildActivity(cls, intent).setup();
        e.activity = e.controller.get();
        e.caller = caller;
        e.requestCode = requestCode;
        // Moving last to the new activity makes follow read launches from it next.
        last = e.activity;
        stack.add(e);
        if (caller != null && !caller.stopped) {
            caller.controller.stop();
            caller.stopped = true;
        }
    }

    /** Starts what the app started and ends what it finished; true when anything changed. */
    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // Drains every intent the latest activity started; each start moves last, so an activity
        // that starts another while being set up is followed too.
        while (last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
            changed = true;
        }
        // Scanning from the top down keeps the remaining indices valid while entries are removed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity.isFinishing()) {
                continue;
            }
            // Whether the entry was on top must be known before removal, since only then is the
            // one below brought back.
            boolean wasTop = e == topEntry();
            if (!e.stopped) {
                e.controller.pause();
            }
            stack.remove(i);
            Entry below = topEntry();
            if (wasTop && below != null) {
                // The uncovered entry restarts, receives any result, and resumes in that order, so
                // onActivityResult runs before onResume.
                below.controller.restart();
                below.stopped = false;
                // A result is delivered only for a non-negative request code, as
                // startActivityForResult gives, and only to the entry that started it.
                if (e.requestCode >= 0 && e.caller == below) {
                    ShadowActivity s = shadowOf(e.activity);
                    shadowOf(below.activity).callOnActivityResult(e.requestCode, s.getResultCode(), s.getResultIntent());
                }
                below.controller.resume();
            }
            if (!e.stopped) {
                e.controller.stop();
            }
            // Every removed entry is destroyed after it has been paused and stopped.
            e.controller.destroy();
            changed = true;
        }
        return changed;
    }

    // ---- time

    private long clock = System.currentTimeMillis();

    /**
     * A 1x1 bitmap canvas lets each frame be drawn, running scroll animations, with no real
     * surface.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    private void tick() {
        long now = System.currentTimeMillis();
        // Idles for the real milliseconds since the last tick, at least zero, so app timers fire
        // at wall-clock pace.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        // a device draws a frame, which moves running scrolls on (ViewPager, HorizontalScrollView)
        if (!stack.isEmpty()) {
            // Drawing goes to the current window, so a dialog or popup gets the frame in place of
            // the activity under it.
            window().draw(frame);
        }
    }

    /**
     * Ticks and follows about every 20 ms until the span ends, whatever the screen does.
     */
    private void pass(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            tick();
            follow();
            Thread.sleep(20);
        }
    }

    /** Lets the app run until its screen has stayed the same for a while (20 s at most). */
    private void settle() throws InterruptedException {
        settle(quiet);
    }

    /**
     * Any activity change or new dump text restarts the quiet period; with quiet 700, a screen
     * that last changes 300 ms in returns about 1000 ms in, and 20 s is the cap whatever happens.
     */
    private void settle(long quiet) throws InterruptedException {
        long start = System.currentTimeMillis(), changedAt = start;
        String shown = null;
        while (System.currentTimeMillis() - changedAt < quiet && System.currentTimeMillis() - start < 20000) {
            tick();
            boolean changed = follow();
            String now = stack.isEmpty() ? "" : screen();
            if (changed || !now.equals(shown)) {
                shown = now;
                changedAt = System.currentTimeMillis();
            }
            Thread.sleep(30);
        }
    }

    // ---- the screen

    private Dialog dialog() {
        // Only the latest dialog is checked, and only while it is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /**
     * A showing dialog wins over a showing popup, which wins over the top activity's window.
     */
    private View window() {
        Dialog d = dialog();
        PopupWindow p = popup();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        if (p != null) {
            return p.getContentView().getRootView();
        }
        return top().getWindow().getDecorView();
    }

    private String print() {
        // An empty stack prints a placeholder instead of a screen.
        StringBuilder sb = new StringBuilder(stack.isEmpty() ? "(no activity)\n" : screen());
        List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The toast's text is read from its shadow's text field by reflection; advancing the
            // counter makes each toast print once.
            sb.append("toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text")).append('\n');
        }
        for (String s : outside) {
            sb.append(s).append('\n');
        }
        // Outside intents and opened names are cleared once printed, so each dump reports only
        // what happened since the previous one.
        outside.clear();
        if (!opened.isEmpty()) {
            sb.append("opened: ").append(String.join(" > ", opened)).append('\n');
            opened.clear();
        }
        return sb.toString();
    }

    private String screen() {
        StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName());
        // The heading shows whether a dialog or popup covers the activity.
        sb.append(dialog() != null ? " + dialog" : popup() != null ? " + popup" : "").append('\n');
        dump(window(), 0, sb, "");
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb, String row) {
        // Hidden views are skipped with their children, and so are laid-out views with no part on
        // screen; views of zero width are still dumped.
        if (v.getVisibility() != View.VISIBLE || (v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        String text = describe(v);
        // A view prints only with an id, something to describe, or as a list row; an unprinted
        // view leaves its children at the same indent.
        if (text != null || !row.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(row).append(name(v)).append(' ').append(v.getClass().getSimpleName());
            sb.append(text == null ? "" : " " + text).append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Rows are labelled by adapter position, first visible position plus child index:
                // with position 3 first visible, child 1 prints as "[row 4]".
                String r = v instanceof AdapterView ? "[row " + (((AdapterView<?>) v).getFirstVisiblePosition() + i) + "] " : "";
                dump(g.getChildAt(i), depth, sb, r);
            }
        }
    }

    private String describe(View v) {
        String s = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Newlines are escaped so each view stays on one dump line.
            s = "\"" + t.getText().toString().replace("\n", "\\n") + "\"";
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) {
                s += d == null ? "" : image(d);
            }
            if (t.getError() != null) {
                s += " error=\"" + t.getError() + "\"";
            }
        } else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
            s = "\"" + shadowOf((WebView) v).getLastLoadDataWithBaseURL().data + "\"";
        } else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadData() != null) {
            s = "\"" + dataUrlText(shadowOf((WebView) v).getLastLoadData().data) + "\"";
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            s = image(((ImageView) v).getDrawable());
        }
        if (!v.isEnabled()) {
            s += " disabled";
        }
        if (v.isSelected()) {
            s += " selected";
        }
        // Gives null only for a view with no id and nothing described; a view with an id but
        // nothing to show gives an empty string.
        return v.getId() == View.NO_ID && s.isEmpty() ? null : s.trim();
    }

    /** loadData's text is read as a data: URL is, as a device's WebView does: "#" ends it, %xx are escapes. */
    private static String dataUrlText(String data) {
        // Only the text before the first "#" counts: "a%20b#c" yields "a b".
        String text = data.split("#", 2)[0];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            // The two hex digits are read only when both bytes exist; otherwise the "%" is copied
            // as is.
            int high = i + 2 < b.length ? Character.digit(b[i + 1], 16) : -1;
            int low = i + 2 < b.length ? Character.digit(b[i + 2], 16) : -1;
            if (b[i] == '%' && high >= 0 && low >= 0) {
                // Escapes are decoded to raw bytes, so a multi-byte UTF-8 character written as
                // several %xx escapes is rebuilt when the bytes are decoded below.
                out.write(high * 16 + low);
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    private String image(android.graphics.drawable.Drawable d) {
        // A drawable not created from a resource reports no positive id and gets no img= part.
        int res = ((ShadowDrawable) Shadow.extract(d)).getCreatedFromResId();
        return res > 0 ? " img=" + app.getResources().getResourceEntryName(res) : "";
    }

    private String name(View v) {
        try {
            // An id without a resource entry, such as one made at run time, prints as "#" followed
            // by the number.
            return v.getId() == View.NO_ID ? "-" : app.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + v.getId();
        }
    }

    /** The visible view with this id name or this text, searched depth first. */
    private View find(View v, String key) {
        // isShown is false when the view or any parent is not visible, so a hidden branch is
        // skipped whole.
        if (!v.isShown()) {
            return null;
        }
        // The first match depth first wins, so an earlier view with the same text or id name hides
        // later ones.
        if (v.getId() != View.NO_ID && name(v).equals(key)
                || v instanceof TextView && ((TextView) v).getText().toString().equals(key)
                || String.valueOf(describe(v)).contains("img=" + key)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---- input

    /** Clicks the view or its nearest clickable parent; a row of a list is an item click. */
    private void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // The window root itself is excluded as merely clickable, so a tap never lands on the
            // decor view unless it has a click listener.
            if (p.hasOnClickListeners() || p.isClickable() && p != window()) {
                p.performClick();
                return;
            }
            // Reaching a direct child of an AdapterView turns the tap into an item click for that
            // child's position.
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                // as on a device, a row the adapter marks disabled takes no click
                if (((android.widget.ListAdapter) list.getAdapter()).isEnabled(pos)) {
                    list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                }
                return;
            }
        }
        // Reached when neither the view nor any parent takes a click or belongs to a list; run
        // reports it as a failure line.
        throw new IllegalArgumentException("nothing to tap");
    }

    private AdapterView<?> adapterView(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> a = adapterView(((ViewGroup) v).getChildAt(i));
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    private View row(AdapterView<?> list, int row) throws InterruptedException {
        // An off-screen row is selected first, and 100 ms let the list lay it out.
        if (row < list.getFirstVisiblePosition() || row > list.getLastVisiblePosition()) {
            list.setSelection(row);
            pass(100);
        }
        // Children are indexed from the first visible row, so the child index is the row minus
        // that position.
        View v = list.getChildAt(row - list.getFirstVisiblePosition());
        if (v == null) {
            throw new IllegalArgumentException("no row " + row);
        }
        return v;
    }

    /** A finger from (x0, y0) to (x1, y1) in ten quick moves, in the coordinates of root. */
    private void touch(View root, float x0, float y0, float x1, float y1) throws InterruptedException {
        // One down time serves the whole gesture, as a device's motion events share it.
        long down = SystemClock.uptimeMillis();
        send(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move follows 10 ms of looper time, so event times are spaced and the gesture
            // spans about 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private void send(View root, MotionEvent e) {
        // Touches on the activity's own window go through the activity, so its touch handling sees
        // them; dialog and popup roots get them directly.
        if (root == top().getWindow().getDecorView()) {
            top().dispatchTouchEvent(e);
        } else {
            root.dispatchTouchEvent(e);
        }
        // Each event is recycled once dispatched, since touch obtains a new one for every step.
        e.recycle();
    }

}
