// Stand-in for the Unity engine as a host: starts the app (Application, then MainActivity) under
// Robolectric and runs a script of calls, one a line, as Unity's C# would make them, printing
// what comes back. Run: mvn -q test -Dtest=UnityHost -Dunity.script=path/to/calls.txt
//   com.x.Agent.method(arg, ...)   public static call: "string", 1, 2L, 1.5f, true, null,
//                                  @activity, @last (the previous value), @proxy (an interface
//                                  that prints each callback, as an AndroidJavaProxy would)
//   @last.method(...), @activity.method(...)   call on the previous value / the current activity
//   wait <ms>   back   click <text>
//   install <package>   account <google account> [<display name>]
//   grant <permission>   deny <permission>   pick <file>   screenshot <file name>   tap <notification id>
//   home   turn <n> <value> (the n-th picker of the dialog on top)
//   Arguments also: ["a", "b"] (a List), {"k": "v"} (a Map); "${files}" in a string is the app's
//   files directory. A void call leaves @last as it was. A screen of the app's own that the game
//   opens for a result is shown (click/back act on it); its result goes back when it finishes.
// Media stands in for the device's media store (images the picker offers, screenshots).
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.miredor.host.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private Object last;
    private int alarms, notifications;
    private Dialog dialog;
    private CharSequence toast;
    private Activity screen;
    private final Set<String> asked = new HashSet<>();
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        // System.exit would end the JVM that Robolectric runs in: it is reported instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            runScript();
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void runScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app " + app.getClass().getName());
        GameServer.startFor(app);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        report();
        String script = System.getProperty("unity.script");
        if (script == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(script))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                step(line);
            } catch (Throwable e) {
                Throwable cause = e;
                while (!(cause instanceof ExitCalled) && cause.getCause() != null) {
                    cause = cause.getCause();
                }
                if (cause instanceof ExitCalled) {
                    System.out.println("process exit(" + ((ExitCalled) cause).status + ")");
                    return;
                }
                System.out.println("threw " + cause);
            }
            report();
        }
    }

    private void step(String line) throws Exception {
        Activity activity = UnityPlayer.currentActivity;
        Dialog top = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing()) top = shown;
        if (line.startsWith("wait ")) {
            long ms = Long.parseLong(line.substring(5).trim());
            Thread.sleep(ms);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            fireDueAlarms();
        } else if (line.startsWith("install ")) {
            PackageInfo info = new PackageInfo();
            info.packageName = line.substring(8).trim();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(activity.getPackageManager()).installPackage(info);
        } else if (line.startsWith("account ")) {
            String[] parts = line.substring(8).trim().split(" ", 2);
            Account account = new Account(parts[0], "com.google");
            shadowOf(AccountManager.get(activity)).addAccount(account);
            if (parts.length > 1) AccountManager.get(activity).setUserData(account, "displayName", parts[1]);
        } else if (line.startsWith("grant ") || line.startsWith("deny ")) {
            String permission = line.substring(line.indexOf(' ') + 1).trim();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || request == answered || !Arrays.asList(request.requestedPermissions).contains(permission)) {
                throw new IllegalArgumentException("no permission request for " + permission);
            }
            if (line.startsWith("grant ")) shadowOf(activity.getApplication()).grantPermissions(permission);
            else shadowOf(activity.getApplication()).denyPermissions(permission);
            asked.add(permission);
            // As the system does: one answer to the whole request, once each of its permissions is answered.
            if (asked.containsAll(Arrays.asList(request.requestedPermissions))) {
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
                asked.clear();
                answered = request;
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        } else if (line.startsWith("pick ")) {
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            if (picker == null || !Intent.ACTION_PICK.equals(picker.intent.getAction())) {
                throw new IllegalArgumentException("no photo picker open");
            }
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(addImage(line.substring(5).trim())));
        } else if (line.startsWith("screenshot ")) {
            activity.getContentResolver().notifyChange(addImage(line.substring(11).trim()), null);
        } else if (line.startsWith("tap ")) {
            // The notification's own intent opens the game; the game is on top, so the intent
            // (SINGLE_TOP) comes to it as a new intent.
            Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(line.substring(4).trim()));
            n.contentIntent.send();
            new Instrumentation().callActivityOnNewIntent(activity, shadowOf(n.contentIntent).getSavedIntent());
        } else if (line.equals("home")) {
            // The system tells of a Home press by closing its dialogs with the reason "homekey".
            activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        } else if (line.startsWith("turn ")) {
            // As a swipe does: the picker moves to the shown value and tells its listener.
            String[] parts = line.substring(5).trim().split(" +");
            List<NumberPicker> pickers = new ArrayList<>();
            pickers(top.getWindow().getDecorView(), pickers);
            NumberPicker picker = pickers.get(Integer.parseInt(parts[0]) - 1);
            int from = picker.getValue();
            int to = picker.getDisplayedValues() == null ? Integer.parseInt(parts[1]) : picker.getMinValue() + Arrays.asList(picker.getDisplayedValues()).indexOf(parts[1]);
            if (to < picker.getMinValue()) throw new IllegalArgumentException("no value " + parts[1]);
            picker.setValue(to);
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
        } else if (line.equals("back") && top != null) {
            top.onBackPressed();
        } else if (line.equals("back") && screen != null) {
            screen.onBackPressed();
        } else if (line.equals("back")) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (line.startsWith("click ")) {
            String text = line.substring(6).trim();
            View root = top != null ? top.getWindow().getDecorView() : (screen != null ? screen : activity).getWindow().getDecorView();
            if (!click(root, text)) {
                throw new IllegalArgumentException("no button " + text);
            }
        } else {
            int open = line.indexOf('(');
            String target = line.substring(0, open);
            int dot = target.lastIndexOf('.');
            String name = target.substring(dot + 1);
            List<String> args = split(line.substring(open + 1, line.lastIndexOf(')')));
            String owner = target.substring(0, dot);
            Object self = owner.equals("@last") ? last : owner.equals("@activity") ? activity : null;
            Class<?> type;
            if (self != null) {
                type = self.getClass();
            } else {
                try {
                    type = Class.forName(owner);
                } catch (ClassNotFoundException e) {
                    // Class.staticField: the call goes to the field's value.
                    int field = owner.lastIndexOf('.');
                    self = Class.forName(owner.substring(0, field)).getField(owner.substring(field + 1)).get(null);
                    type = self.getClass();
                }
            }
            Object value = call(type, self, name, args);
            if (!(value == null && isVoid(type, name))) {
                last = value;
                System.out.println("returned " + last);
            }
            if (shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating()) {
                System.out.println("vibrating");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null && screen.isFinishing()) {
            System.out.println("result " + shadowOf(screen).getResultCode() + " " + shadowOf(screen).getResultIntent());
            shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            screen = null;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fires the alarms whose time has come: wall-clock ones by real time, elapsed ones by the looper's clock. */
    private static void fireDueAlarms() {
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            boolean elapsed = alarm.getType() == AlarmManager.ELAPSED_REALTIME || alarm.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP;
            long now = elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
            if (alarm.getTriggerAtMs() <= now) {
                alarmManager.fireAlarm(alarm);
            }
        }
    }

    private static boolean isVoid(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name)) {
                return m.getReturnType() == void.class;
            }
        }
        return false;
    }

    /**
     * Takes the first public method with this name, argument count and static-ness whose every
     * script argument converts through value, so overloads are chosen by declaration order and by
     * what parses. Unity's AndroidJavaObject calls instead look up a method by a JNI signature
     * built from the C# argument types.
     */
    private Object call(Class<?> type, Object self, String name, List<String> args) throws Exception {
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()
                    || (self == null) != Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Object[] values = new Object[args.size()];
            try {
                for (int i = 0; i < values.length; i++) {
                    values[i] = value(args.get(i), m.getParameterTypes()[i]);
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            m.setAccessible(true);
            return m.invoke(self, values);
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " with " + args.size() + " arguments");
    }

    private Object value(String arg, Class<?> type) {
        if (arg.equals("null")) return null;
        if (arg.equals("@activity")) return UnityPlayer.currentActivity;
        if (arg.equals("@last")) return last;
        if (arg.equals("@proxy") && type.isInterface()) {
            // Every callback on a @proxy only prints its interface, method name and arguments,
            // then returns null. An AndroidJavaProxy in Unity instead passes the call on to its C#
            // implementation and returns that method's result.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("toString") ? "@proxy " + type.getSimpleName() : method.invoke(this, a);
                }
                System.out.println("callback " + type.getSimpleName() + "." + method.getName()
                        + (a == null ? "()" : Arrays.deepToString(a).replace('[', '(').replace(']', ')')));
                return null;
            });
        }
        if (arg.startsWith("\"")) {
            if (type != String.class && type != CharSequence.class && type != Object.class) throw new IllegalArgumentException();
            return arg.substring(1, arg.length() - 1).replace("${files}", RuntimeEnvironment.getApplication().getFilesDir().getPath());
        }
        if (arg.startsWith("[") && type.isAssignableFrom(List.class)) {
            List<Object> list = new ArrayList<>();
            for (String item : split(arg.substring(1, arg.length() - 1))) list.add(value(item, String.class));
            return list;
        }
        if (arg.startsWith("{") && type.isAssignableFrom(Map.class)) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (String entry : split(arg.substring(1, arg.length() - 1))) {
                List<String> kv = split(entry.replaceFirst("\"\\s*:", "\","));
                map.put(value(kv.get(0), String.class), value(kv.get(1), String.class));
            }
            return map;
        }
        if (type == boolean.class || type == Boolean.class) {
            if (!arg.equals("true") && !arg.equals("false")) throw new IllegalArgumentException();
            return Boolean.parseBoolean(arg);
        }
        String n = arg.replaceAll("[LlFfDd]$", "");
        if (type == int.class || type == Integer.class) return Integer.parseInt(n);
        if (type == long.class || type == Long.class) return Long.parseLong(n);
        if (type == float.class || type == Float.class) return Float.parseFloat(n);
        if (type == double.class || type == Double.class) return Double.parseDouble(n);
        throw new IllegalArgumentException();
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        int depth = 0;
        for (char c : s.toCharArray()) {
            if (c == '"') quoted = !quoted;
            if (!quoted && (c == '[' || c == '{')) depth++;
            if (!quoted && (c == ']' || c == '}')) depth--;
            if (c == ',' && !quoted && depth == 0) {
                out.add(cur.toString().trim());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        if (cur.toString().trim().length() > 0) out.add(cur.toString().trim());
        return out;
    }

    /** Clicks the button, or the list item (a list dialog's), with that text. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().trim()) && view.isClickable()) {
            view.performClick();
            return true;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)).trim())) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Collects the number pickers under the view, in order. */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Adds an image of that file to the device's media store and returns its content URI. */
    private static Uri addImage(String file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The device's media store: images by id (1, 2, ...), each a file; its name is the display name. */
    public static class Media extends ContentProvider {
        private final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            int id = (int) ContentUris.parseId(uri);
            String file = files.get(id - 1);
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.newRow().add(MediaStore.Images.Media._ID, id).add(MediaStore.Images.Media.DATA, file).add(MediaStore.Images.Media.DISPLAY_NAME, new File(file).getName());
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            files.add(v.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, files.size());
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Prints what the last step showed: dialogs, toasts, started activities, alarms, notifications. */
    private void report() {
        Application app = RuntimeEnvironment.getApplication();
        Dialog top = ShadowDialog.getLatestDialog();
        if (top != null && top != dialog && top.isShowing()) {
            dialog = top;
            TextView message = top.findViewById(android.R.id.message);
            System.out.println("dialog " + (message == null ? "" : message.getText()));
        }
        CharSequence text = ShadowToast.getTextOfLatestToast();
        if (text != null && text != toast) {
            toast = text;
            System.out.println("toast " + text);
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started " + started + (started.getExtras() == null ? "" : " " + started.getExtras()));
            ComponentName own = started.getComponent();
            if (own != null && own.getPackageName().equals(app.getPackageName())
                    && !own.getClassName().equals(UnityPlayer.currentActivity.getClass().getName())) {
                try {
                    screen = Robolectric.buildActivity(Class.forName(own.getClassName()).asSubclass(Activity.class), started).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        List<ShadowAlarmManager.ScheduledAlarm> scheduled =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        if (scheduled.size() != alarms) {
            alarms = scheduled.size();
            for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
                System.out.println("alarm type " + alarm.getType() + " at " + alarm.getTriggerAtMs() + " every " + alarm.getIntervalMs());
            }
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (int i = notifications; i < posted.size(); i++) {
            Notification n = posted.get(i);
            System.out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notifications = posted.size();
    }

    static class ExitCalled extends RuntimeException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }
}
