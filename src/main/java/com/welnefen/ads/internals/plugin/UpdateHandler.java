package com.welnefen.ads.internals.plugin;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class UpdateHandler {
}
