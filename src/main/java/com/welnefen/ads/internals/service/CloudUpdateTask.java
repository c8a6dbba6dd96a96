package com.welnefen.ads.internals.service;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class CloudUpdateTask {
}
