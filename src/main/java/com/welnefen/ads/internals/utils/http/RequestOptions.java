package com.welnefen.ads.internals.utils.http;

public class RequestOptions {
    boolean retry;
    int retryCount = 3;
    boolean followRedirects = true;
    boolean useCache;
    int timeout = 10000;

    /**
     * With retry on, a request that fails to connect or read is tried again, retryCount times at
     * the most. An HTTP error status is an answer, not a failure, and is not retried.
     */
    public RequestOptions setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public RequestOptions setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RequestOptions setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public RequestOptions setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    /**
     * Connect and read timeout in milliseconds.
     */
    public RequestOptions setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
