package com.welnefen.ads.internals.scenead;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class SceneAdController {
}
