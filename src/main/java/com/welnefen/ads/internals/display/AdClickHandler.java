package com.welnefen.ads.internals.display;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class AdClickHandler {
}
