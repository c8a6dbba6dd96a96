package com.welnefen.ads.internals.net.model;

/**
 * A conversion: its tracking URL and the click id it belongs to.
 */
public class ClickSessionInfo {
    public String url;
    public String clickId;
}
