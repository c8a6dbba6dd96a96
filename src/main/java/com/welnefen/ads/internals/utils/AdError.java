/*
 * An error code fixed at construction, plus a message; withMessage sets it and returns this for
 * chaining.
 */
package com.welnefen.ads.internals.utils;

public class AdError {
    public final int errorCode;
    public String errorMessage;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public AdError withMessage(String message) {
        this.errorMessage = message;
        return this;
    }
}
