/*
 * Gives payment failures a common order id, payment type and reason.
 */
package com.alritra.alonesdk.internal.exception;

public interface PayErrorInfo {
    String orderId();
    String payType();
    String why();

}
