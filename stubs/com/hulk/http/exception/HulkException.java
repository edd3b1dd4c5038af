// Stand-in for com.hulk.http (see HulkHttp): a failed request, with the HTTP status or NETWORK_ERROR.
package com.hulk.http.exception;

public class HulkException extends Exception {
    public static final int NETWORK_ERROR = -1;
    private final int code;

    public HulkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
