// Stand-in for the Cocos2d-x JS bridge: keeps and prints each string the game's JS would receive.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> received = new ArrayList<>();

    public static int evalString(String value) {
        synchronized (received) {
            received.add(value);
        }
        System.out.println("JS <- " + value);
        // Always 0; the string is only kept, never run as script as in the engine.
        return 0;
    }
}
