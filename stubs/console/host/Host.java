// The host's part (stand-in for Flutter's Dart side and for the user's fingers): starts the app's
// Application and MainActivity under Robolectric, sends method calls as the Dart side would, prints
// what the native side sends back, and drives the activity on top. Used by the console and by tests.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrinix.simplects.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class Host {
    /** How long a call waits for its reply, and how long other commands let the app run. */
    private static final long CALL_TIMEOUT_MS = 15000, SETTLE_MS = 500;
    private static final StandardMethodCodec CODEC = StandardMethodCodec.INSTANCE;
    private static final String PERMISSIONS_ACTION = "android.content.pm.action.REQUEST_PERMISSIONS",
            PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
            PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final PrintStream out;
    private final List<Screen> stack = new ArrayList<>();
    private final Set<String> listening = new HashSet<>();
    private final List<String> received = new ArrayList<>();
    private DartExecutor dart;
    private int toastsSeen, pictures, views, jsCalls;
    private final Set<Object> ownRequests = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private String lastScript;
    private android.webkit.ValueCallback<String> lastAsked;
    private long lastPump = System.currentTimeMillis();

    /** One activity the app started, with the request code it was started for (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** What the native side answered a call with. */
    public static final class Reply {
        public final Object value;
        public final String errorCode, errorMessage;
        public final boolean notImplemented;

        Reply(Object value, String errorCode, String errorMessage, boolean notImplemented) {
            this.value = value;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.notImplemented = notImplemented;
        }

        @Override
        public String toString() {
            if (notImplemented) return "notImplemented";
            if (errorCode != null) return "error " + errorCode + ": " + errorMessage;
            return json(value);
        }
    }

    private Host(PrintStream out) {
        this.out = out;
    }

    /** Starts the app (Robolectric creates its Application from the manifest) and then MainActivity. */
    public static Host start(PrintStream out) {
        Servers.startAll();
        installProviders();
        Host host = new Host(out);
        host.openMain();
        wechat.WeChatApp.install(RuntimeEnvironment.getApplication());
        host.pump(SETTLE_MS);
        out.println("started " + RuntimeEnvironment.getApplication().getClass().getName() + ", " + MainActivity.class.getName());
        return host;
    }

    private void openMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        stack.add(new Screen(main, main.getIntent(), -1));
        dart = main.get().getFlutterEngine().getDartExecutor();
        dart.setDartSide(this::fromNative);
    }

    /** Creates the app's declared content providers, as Android does at each start of the app's process. */
    private static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("host: can't create the app's providers", e);
        }
    }

    /**
     * The app's next start over the data it kept, as after its process ended: its activities close, the
     * process-wide state is new, the Application's start runs again and MainActivity opens.
     */
    public void restart() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // A process that is killed gets no callbacks; here each open activity still runs
            // onPause, onStop and onDestroy before the reset.
            if (!stack.get(i).controller.get().isDestroyed()) stack.get(i).controller.pause().stop().destroy();
        }
        stack.clear();
        AppProcess.reset();
        installProviders();
        // The same Application instance runs onCreate a second time, where a new process would
        // build a new Application object, so its instance fields keep the first start's values.
        RuntimeEnvironment.getApplication().onCreate();
        openMain();
        pump(SETTLE_MS);
        out.println("restarted " + RuntimeEnvironment.getApplication().getClass().getName() + ", " + MainActivity.class.getName());
    }

    /** Runs one console line. */
    public void exec(String line) {
        String[] w = line.split("\\s+", 4);
        try {
            switch (w[0]) {
                case "call":
                    out.println("< " + call(w[1], w[2], w.length > 3 ? parse(w[3]) : null));
                    break;
                case "listen":
                    listen(w[1], w.length > 2 ? parse(line.split("\\s+", 3)[2]) : null);
                    break;
                case "tap":
                    tap(w[1]);
                    break;
                case "type":
                    type(w[1], line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "");
                    break;
                case "back":
                    back();
                    break;
                case "home":
                    home();
                    break;
                case "screen":
                    screen();
                    break;
                case "send":
                    out.println("< " + json(send(w[1], w.length > 2 ? parse(line.split("\\s+", 3)[2]) : null)));
                    break;
                case "view":
                    view(w[1], w.length > 2 ? parse(line.split("\\s+", 3)[2]) : null);
                    break;
                case "wait":
                    pump(w.length > 1 ? Long.parseLong(w[1]) : SETTLE_MS);
                    break;
                case "crash":
                    crash(w.length > 1 ? line.split("\\s+", 2)[1] : "a crash from the console");
                    break;
                case "js":
                    String answer = js(w[1], line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "{}");
                    if (answer != null) out.println("= " + answer);
                    pump(SETTLE_MS);
                    break;
                case "restart":
                    restart();
                    break;
                default:
                    out.println("! unknown command: " + w[0] + " (call, send, listen, view, tap, type, back, home, screen, wait, crash, js, restart)");

            }
        } catch (ArrayIndexOutOfBoundsException e) {
            out.println("! missing argument: " + line);
        } catch (RuntimeException e) {
            out.println("! " + e);
        }
    }

    /** Sends a method call as the Dart side would and waits for the reply, letting the app run meanwhile. */
    public Reply call(String channel, String method, Object arguments) {
        AtomicReference<Reply> reply = new AtomicReference<>();
        dart.dispatchMessageFromDart(channel, CODEC.encodeMethodCall(new MethodCall(method, arguments)), r -> {
            if (r == null) {
                reply.set(new Reply(null, null, null, true));
                return;
            }
            try {
                reply.set(new Reply(CODEC.decodeEnvelope(r), null, null, false));
            } catch (FlutterException e) {
                reply.set(new Reply(null, e.code, e.getMessage(), false));
            }
        });
        // The Dart side waits for a reply with no time limit; here a call gives up after 15 s with
        // an IllegalStateException.
        long end = System.currentTimeMillis() + CALL_TIMEOUT_MS;
        while (reply.get() == null && System.currentTimeMillis() < end) pump(20);
        pump(50);
        if (reply.get() == null) throw new IllegalStateException("no reply to " + channel + " " + method);
        return reply.get();
    }

    /**
     * Sends a Pigeon message (BasicMessageChannel) as the Dart side would and waits for its reply: a
     * list, [value] or [code, message, details]. A Pigeon class travels as {"#tag": [its fields]}.
     */
    public Object send(String channel, Object message) {
        AtomicReference<Object[]> reply = new AtomicReference<>();
        dart.dispatchMessageFromDart(channel, PIGEON.encodeMessage(message), r -> reply.set(new Object[] {PIGEON.decodeMessage(r)}));
        long end = System.currentTimeMillis() + CALL_TIMEOUT_MS;
        while (reply.get() == null && System.currentTimeMillis() < end) pump(20);
        pump(50);
        if (reply.get() == null) throw new IllegalStateException("no reply to " + channel);
        return reply.get()[0];
    }

    /** Pigeon's codec: the standard values, and its classes each as a tag from 128 on and the list of its fields. */
    private static final StandardMessageCodec PIGEON = new StandardMessageCodec() {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            Object tag = value instanceof Map && ((Map<?, ?>) value).size() == 1 ? ((Map<?, ?>) value).keySet().iterator().next() : null;
            if (tag instanceof String && ((String) tag).matches("#\\d+")) {
                stream.write(Integer.parseInt(((String) tag).substring(1)));
                writeValue(stream, ((Map<?, ?>) value).get(tag));
            } else {
                super.writeValue(stream, value);
            }
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) >= 128 ? Map.of("#" + (type & 0xff), readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    };

    /**
     * Creates a platform view of a type the plugins registered, with creation params as a Dart widget
     * passes them (through the factory's codec), and shows it on the Flutter screen.
     */
    public View view(String type, Object params) {
        MainActivity main = (MainActivity) stack.get(0).controller.get();
        PlatformViewFactory factory = main.getFlutterEngine().getPlatformViewRegistry().getFactory(type);
        if (factory == null) throw new IllegalArgumentException("no platform view type " + type);
        MessageCodec<Object> codec = factory.getCreateArgsCodec();
        ByteBuffer encoded = codec.encodeMessage(params);
        View view = factory.create(main, ++views, codec.decodeMessage(encoded == null ? null : encoded.rewind())).getView();
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(view);
        pump(SETTLE_MS);
        out.println("view " + type + " " + view.getClass().getName());
        return view;
    }

    /** Subscribes to an event channel as the Dart side's listen() would; events are printed as they come. */
    public void listen(String channel, Object arguments) {
        listening.add(channel);
        // The reply to listen is dropped, so an error thrown by the native onListen prints
        // nothing, where Dart's receiveBroadcastStream would report it.
        dart.dispatchMessageFromDart(channel, CODEC.encodeMethodCall(new MethodCall("listen", arguments)), r -> { });
        pump(SETTLE_MS);
    }

    /** Lines the native side sent to the Dart side so far ("channel method args" or "channel event value"). */
    public List<String> received() {
        return received;
    }

    private void fromNative(String channel, ByteBuffer message, io.flutter.plugin.common.BinaryMessenger.BinaryReply reply) {
        String text;
        if (listening.contains(channel)) {
            if (message == null) {
                text = channel + " endOfStream";
            } else {
                try {
                    text = channel + " event " + json(CODEC.decodeEnvelope(message));
                } catch (FlutterException e) {
                    text = channel + " error " + e.code + ": " + e.getMessage();
                }
            }
        } else {
            MethodCall call = CODEC.decodeMethodCall(message);
            text = channel + " " + call.method + " " + json(call.arguments);
            // The Dart side handles the call and returns nothing.
            reply.reply(CODEC.encodeSuccessEnvelope(null));
        }
        synchronized (received) {
            received.add(text);
        }
        out.println("> " + text);
    }

    /** Throws an uncaught exception on a new thread of the app, as a bug would, and lets the app handle it. */
    public void crash(String message) {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "console-crash");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pump(SETTLE_MS);
    }

    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** The newest dialog showing over the activity on top (one left over an activity below is not). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (owner == top() && shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public View find(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        if (id == 0) id = top().getResources().getIdentifier(idName, "id", "android");
        View view = id == 0 ? null : root().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getName());
        return view;
    }

    public void tap(String idName) {
        View view = find(idName);
        // performClick runs the click listener only: no touch events are sent, so OnTouchListener
        // and onTouchEvent code, which a finger's tap reaches first, never runs.
        if (!view.performClick()) out.println("! " + idName + " did not handle the tap");
        pump(SETTLE_MS);
    }

    public void type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) throw new IllegalArgumentException(idName + " is not an EditText");
        view.requestFocus();
        ((EditText) view).setText(text);
        pump(SETTLE_MS);
    }

    public void back() {
        Dialog dialog = dialog();
        // onBackPressed is called directly, skipping dispatchKeyEvent and onKeyDown, which a real
        // Back key passes through first.
        if (dialog != null) dialog.onBackPressed();
        else top().onBackPressed();
        pump(SETTLE_MS);
    }

    /** The user leaves the app with the Home key and comes back to it: the activity on top stops, then starts again. */
    public void home() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1).controller;
        top.pause().stop();
        pump(SETTLE_MS);
        top.restart().resume();
        pump(SETTLE_MS);
    }

    /** Prints the activity on top (and a dialog over it) with its visible views, and writes its picture. */
    public File screen() {
        pump(50);
        Dialog dialog = dialog();
        out.println("screen " + top().getClass().getName() + (dialog == null ? "" : " + dialog " + dialog.getClass().getName()));
        View root = root();
        print(root, 1);
        try {
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, (++pictures) + "-" + top().getClass().getSimpleName() + ".png");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            out.println("picture " + file.getAbsolutePath());
            return file;
        } catch (Exception e) {
            out.println("! no picture: " + e);
            return null;
        }
    }

    private void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            out.println("  ".repeat(depth) + (id.isEmpty() ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\"") + (view.isEnabled() ? "" : " disabled"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }

    /** Lets the app run for ms of real time: the main looper's clock follows, started activities open, finished ones close. */
    public void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            long now = System.currentTimeMillis();
            // Main-thread messages and timers run only inside a pump, not all the time as on a
            // device; the looper's clock moves by the real time since the last pump, so a task
            // posted 300 ms ahead runs at the first pump after 300 ms have passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastPump)));
            lastPump = now;
            settle();
            if (System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Calls the JS bridge ("chaos") of the web page on top as the page's script would, and returns what
     * it answers at once; later answers show as "page" lines. A bare action goes to the page's IAP plugin
     * when it has one, else to the page's own actions; "Plugin.action" names the plugin.
     */
    public String js(String action, String json) {
        android.webkit.WebView page = webView(root());
        Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface("chaos");
        if (bridge == null) throw new IllegalStateException("no JS bridge on " + top().getClass().getName());
        try {
            String plugin = action.contains(".") ? action.substring(0, action.indexOf('.')) : null;
            if (plugin == null) plugin = ((String) bridge.getClass().getMethod("plugins").invoke(bridge)).contains("\"IAP\"") ? "IAP" : "";
            action = action.substring(action.indexOf('.') + 1);
            // The bridge method runs here on the host's thread, which is the main looper's, where
            // a real WebView calls a JavascriptInterface method on its own background thread.
            return (String) bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class)
                    .invoke(bridge, plugin, action, "cb" + (++jsCalls), json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void settle() {
        android.webkit.WebView page = webView(top().getWindow().getDecorView());
        String script = page == null ? null : shadowOf(page).getLastLoadedUrl();
        // A javascript: URL loaded into the page is only printed; no script engine runs it, where
        // a real WebView would run it in the page.
        if (script != null && script != lastScript && script.startsWith("javascript:")) out.println("page " + script.substring(11));
        lastScript = script;
        // The page's script asked for a value (evaluateJavascript): no script runs here, so it is undefined.
        android.webkit.ValueCallback<String> asked = page == null ? null : shadowOf(page).getLastEvaluatedJavascriptCallback();
        if (asked != null && asked != lastAsked) asked.onReceiveValue("null");
        lastAsked = asked;


        for (ShadowActivity.IntentForResult started; (started = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            open(started.intent, started.requestCode);
        }
        // The activity at the bottom stays (as the app's last screen) once closed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing() || activity.isDestroyed()) continue;
            if (i > 0) stack.remove(i);
            screen.controller.pause().stop().destroy();
            out.println("closed " + activity.getClass().getName());
            if (i == stack.size()) {
                Screen below = stack.get(i - 1);
                if (screen.requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(below.controller.get()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                below.controller.restart().resume();
            }
        }
        // Only the newest toast's text is printed, so of two toasts shown between pumps the first
        // is missed, where Android shows each in turn.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    private void open(Intent intent, int requestCode) {
        if (PERMISSIONS_ACTION.equals(intent.getAction())) {
            // An activity's own request Robolectric records, for a test to answer; the system dialog
            // that a fragment's request opens answers here.
            ShadowActivity.PermissionsRequest own = shadowOf(top()).getLastRequestedPermission();
            if (own != null && ownRequests.add(own)) return;
            String[] names = intent.getStringArrayExtra(PERMISSIONS_NAMES);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK,
                    new Intent().putExtra(PERMISSIONS_NAMES, names).putExtra(PERMISSIONS_RESULTS, grants(names)));
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        Class<?> type = null;
        try {
            if (component != null && app.getPackageName().equals(component.getPackageName())) type = Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null || !Activity.class.isAssignableFrom(type)) {
            Intent answer = wechat.WeChatApp.answer(app, intent);
            if (answer != null) {
                open(answer, -1);
                return;
            }
            // Android would start the activity of another app that resolves the intent, or throw
            // ActivityNotFoundException when none does; here the intent is only printed.
            out.println("intent " + intent.toUri(0) + " (no activity of this app; not opened)");
            return;
        }
        // The activity below stops before the new one is created, where Android pauses it, brings
        // the new one to resumed and only then calls its onStop.
        stack.get(stack.size() - 1).controller.pause().stop();
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().visible();
        stack.add(new Screen(controller, intent, requestCode));
        out.println("opened " + type.getName());
    }

    /** The system's permission request (its dialog): answered as Robolectric's permission state says. */
    private int[] grants(String[] permissions) {
        int[] results = new int[permissions.length];
        StringBuilder said = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            results[i] = RuntimeEnvironment.getApplication().checkSelfPermission(permissions[i]);
            said.append(' ').append(permissions[i]).append(results[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied");
        }
        out.println("system permission request:" + said);
        return results;
    }

    /** JSON text to the values the standard codec carries: maps, lists, strings, numbers, booleans, null. */
    public static Object parse(String text) {
        try {
            return plain(new JSONTokener(text).nextValue());
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("bad JSON: " + text);
        }
    }

    private static Object plain(Object value) throws org.json.JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new java.util.HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    static String json(Object value) {
        if (value instanceof byte[]) return "<" + ((byte[]) value).length + " bytes>";
        Object wrapped = JSONObject.wrap(value);
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }
}
