/*
 * Holds the data for one notification and converts it to Java-serialized bytes or a string and
 * back. The methods to and from map each byte to one char through ISO-8859-1, which covers all 256
 * byte values. A string made by to therefore gives back the same bytes in from. The times list and
 * activityClass are serialized along with the other fields.
 */
package com.elnonor.utils;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class NotifyObject implements Serializable {

    public String param;

    /**
     * 通知副标题
     */
    public String subText;
    /**
     * 通知栏标题
     **/
    public String title;
    /**
     * 通知栏内容
     **/
    public String content;
    /**
     * 通知类型, 即 KEY_NOTIFY_ID
     **/
    public Integer type;
    /**
     * 初次提醒的时间
     **/
    public Long firstTime;

    /**
     * 提醒时间列表
     **/
    public List<Long> times = new ArrayList<Long>();

    /**
     * 点击后跳转的Activity
     */
    public Class<? extends Activity> activityClass;

    public int icon;

    /**
     * Produces the same serialized form as to, returned as raw bytes instead of a string.
     */
    public static byte[] toBytes(NotifyObject n) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(n);
        // Closing out flushes its buffered data into bos, so toByteArray sees the whole object.
        out.close();
        byte[] bts = bos.toByteArray();
        bos.close();
        return bts;
    }

    public static NotifyObject from(String str) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        ObjectInputStream in = new ObjectInputStream(bis);
        // The cast throws ClassCastException if the stream holds an object of another type.
        NotifyObject n = (NotifyObject) in.readObject();
        in.close();
        bis.close();
        return n;
    }

    public static String to(NotifyObject n) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(n);
        out.close();
        byte[] bts = bos.toByteArray();
        String str = new String(bts, "ISO-8859-1");
        bos.close();
        return str;
    }

}
