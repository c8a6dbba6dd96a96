/*
 * The switch config device fields plus a path string.
 */
package com.welnefen.ads.internals.net.model;

public class CookieRequest extends ConfigRequest {
    public String path;
}
