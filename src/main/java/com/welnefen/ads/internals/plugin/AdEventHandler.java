package com.welnefen.ads.internals.plugin;

/**
 * The type of SdkState.store; nothing sets or reads that field yet.
 */
public class AdEventHandler {
}
