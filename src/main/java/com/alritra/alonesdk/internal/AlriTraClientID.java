package com.alritra.alonesdk.internal;

/**
 * Client ids of the supported login and push channels.
 */

public class AlriTraClientID {
    public final static String facebook = "facebook";
    public final static String googlePlay = "googleplay";
    public final static String tyGuest = "tyGuest";
    public final static String firebasepush = "firebasepush";
}
