package com.welnefen.ads.internals.ad.activity;

/**
 * Registered with the service locator; nothing calls a member of it yet.
 */
public class DownloadActivity {
}
