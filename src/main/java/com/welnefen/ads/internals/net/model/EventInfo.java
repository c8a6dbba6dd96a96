package com.welnefen.ads.internals.net.model;

/**
 * An app install event of a download.
 */
public class EventInfo {
    public String event;
    public String pkg;
    public String clickId;
}
