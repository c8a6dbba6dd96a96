package com.welnefen.ads.internals.socialshare;

/**
 * A share that failed after its own toast was queued.
 */
public class SocialShareException extends RuntimeException {
    public SocialShareException(String message) {
        super(message);
    }
}
