package com.welnefen.ads.internals.logging;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class ReportingLogger {
}
