/*
 * Marks SDK errors; ErrorUtil logs these at info level without stack traces.
 */
package com.alritra.alonesdk.internal.exception;

public interface AloneError {
    String getMessage();
}
