package com.ads.tuyooads.error.exception;

// Interface for all of the ad-related exceptions.
public interface AdBoxException {
    // Returns error code
    String getCode();

    // Returns a human readable message
    String getMessage();

    String toString();
}
