/*
 * Turns call("a", "b", "x", "y") into the script a.b("x", "y"), quoting each argument with
 * JSONObject.quote, and runs it through JsbCall on the GL thread.
 */
package org.cocos2dx.javascript;

import com.elnonor.jsb.JsbCall;

import org.json.JSONObject;

/**
 * Java 向 JS 发事件: jsObject.method('arg', ...)
 */
public class CallJSEvent {

    public static void call(String jsObject, String method, String... args) {
        StringBuilder js = new StringBuilder(jsObject).append('.').append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i == 0 ? "" : ", ").append(JSONObject.quote(args[i]));
        }
        JsbCall.evalString(js.append(')').toString());
    }
}
