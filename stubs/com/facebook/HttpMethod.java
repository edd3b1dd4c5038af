// Stand-in for the Facebook SDK's HttpMethod (Facebook is not served here).
package com.facebook;

public enum HttpMethod {
    GET
}
