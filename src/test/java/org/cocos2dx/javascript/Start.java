package org.cocos2dx.javascript;

import com.alritra.alonesdk.AloneSdk;
import com.elnonor.jsb.JsbCall;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's example: does the hosts' part (Android through Robolectric, the engine's JS through
 * the bridge stand-in) and no more. It launches AppActivity, then makes each call of the calls file as the
 * game's JS would and prints every call and every string the engine receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String DEFAULT_CALLS = "example/start-calls.txt";
    /**
     * Grows over all calls, so each JsbCall gets its own callback name: cb1, cb2, and so on.
     */
    private static int callbackId;

    public static void main(String[] args) {
        // An empty argument keeps the default calls file.
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("calls", args[0]);
        }
        // Runs through JUnit so that Robolectric's runner sets up Android; the exit code is 0 only
        // if every test passed.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", DEFAULT_CALLS)))) {
            // Blank lines and lines starting with # are skipped; each call waits for 1 s without
            // new strings.
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                call(line.trim(), 1000);
            }
        }
    }

    /**
     * Starts the stand-in servers, then creates the game's Application (Robolectric does, from the manifest) and
     * launches AppActivity; runs the main looper until the start's guest login has answered JS.
     */
    public static AppActivity launch() throws Exception {
        StandInServer.get();
        AloneSdk.getConfigs().setServer(StandInServer.get().url());
        AloneSdk.getConfigs().setPushServer(StandInServer.get().url());
        AloneSdk.getConfigs().setBiLogServer(StandInServer.get().url());
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The prefix also matches onLoginSuccess. A timeout is ignored here, and launch still
        // returns the activity.
        awaitJs(from, "CallJSEvent.onLogin");
        return activity;
    }

    /** Runs the main looper until the engine has received since from a string starting with prefix (at most 30 s); returns it, else null. */
    public static String awaitJs(int from, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The lock is held while the sublist is read, because other threads may add to the
            // list.
            synchronized (Cocos2dxJavascriptJavaBridge.received) {
                for (String js : Cocos2dxJavascriptJavaBridge.received.subList(from, Cocos2dxJavascriptJavaBridge.received.size())) {
                    if (js.startsWith(prefix)) {
                        return js;
                    }
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return null;
    }

    /** Makes one call as the game's JS would; returns what the engine received until it stayed quiet for quietMs. */
    public static List<String> call(String line, long quietMs) throws Exception {
        System.out.println("JS -> " + line);
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        int paren = line.indexOf('(');
        // Two forms: "a.B.c(1, \"x\")" calls the static method c of class a.B with the arguments
        // [1,"x"]. "service method {json}" goes to JsbCall.exec, with {} when there is no third
        // word. A single word with no parentheses throws.
        String[] words = line.split("\\s+", 3);
        if (line.matches("[\\w.$]+\\(.*\\)")) {
            Object value = callStatic(line.substring(0, paren), new JSONArray("[" + line.substring(paren + 1, line.lastIndexOf(')')) + "]"));
            if (value != null) {
                System.out.println("JS <= " + value);
            }
        } else {
            JsbCall.exec(words[0], words[1], words.length > 2 ? words[2] : "{}", "cb" + (++callbackId));
        }
        return waitQuiet(from, quietMs);
    }

    /** Runs the main looper until no string has reached the engine for quietMs (at most 30 s). */
    public static List<String> waitQuiet(int from, long quietMs) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Quiet time counts from the call, and every new string starts it again.
        long quietSince = System.currentTimeMillis();
        int seen = Cocos2dxJavascriptJavaBridge.received.size();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMs) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            if (Cocos2dxJavascriptJavaBridge.received.size() != seen) {
                seen = Cocos2dxJavascriptJavaBridge.received.size();
                quietSince = System.currentTimeMillis();
            }
        }
        synchronized (Cocos2dxJavascriptJavaBridge.received) {
            // Copies only up to seen, so strings that arrive later are left out and the caller's
            // list cannot change.
            return new ArrayList<>(Cocos2dxJavascriptJavaBridge.received.subList(from, seen));
        }
    }

    private static Object callStatic(String target, JSONArray args) throws Exception {
        int dot = target.lastIndexOf('.');
        for (Method method : Class.forName(target.substring(0, dot)).getMethods()) {
            // The first public method with that name and argument count is used; overloads with
            // the same count are not told apart.
            if (method.getName().equals(target.substring(dot + 1)) && method.getParameterCount() == args.length()) {
                Object[] values = new Object[args.length()];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    // Only int, long and boolean are converted. Any other parameter gets the
                    // value's text, so 0 passed to a String parameter becomes "0".
                    values[i] = types[i] == int.class ? args.getInt(i) : types[i] == long.class ? args.getLong(i)
                            : types[i] == boolean.class ? args.getBoolean(i) : args.get(i).toString();
                }
                // A null target means only static methods can be called; an instance method
                // throws.
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(target);
    }
}
