package com.welnefen.ads.internals.net.model;

/**
 * The long URL to shorten.
 */
public class ServerConfig {
    public String url;
}
