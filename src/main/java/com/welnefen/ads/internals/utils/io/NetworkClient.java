package com.welnefen.ads.internals.utils.io;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class NetworkClient {
}
