package com.welnefen.ads.internals.event;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class EventReporter {
}
