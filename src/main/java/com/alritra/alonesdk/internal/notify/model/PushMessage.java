/*
 * Serializable push notification record whose string fields default to empty and whose state takes
 * one of four int constants.
 */
package com.alritra.alonesdk.internal.notify.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public String alert = "";
    public String typushid = "";
    public String payload = "";
    public String packageName = "";
    public String content = "";
    public static final int STATE_ACTIVE = 0;
    public static final int STATE_NO_ACTIVE = 1;
    public static final int STATE_STACK = 2;
    public static final int STATE_STOP = 3;
    /**
     * Transient, so a deserialized copy holds 0, which is STATE_ACTIVE.
     */
    public transient int state = STATE_ACTIVE;// 消息状态
}
