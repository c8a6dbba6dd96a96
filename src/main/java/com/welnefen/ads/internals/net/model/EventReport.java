/*
 * LogErrorBuilder fills this; ReportRequest sends its fields as the parameters event, type, msg,
 * stack, adspaceid, rid and sid.
 */
package com.welnefen.ads.internals.net.model;

/**
 * An event or error report.
 */
public class EventReport {
    public String event;
    public Integer errorType;
    public String message;
    public String stack;
    public String adSpaceId;
    public String requestId;
    public String shareId;
}
