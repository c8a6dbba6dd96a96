package com.welnefen.ads.internals.ad.view;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class BaseAdLoader {
}
