/*
 * The URL that ClickRequest requests as is, with no added parameters.
 */
package com.welnefen.ads.internals.net.model;

public class ClickInfo {
    public String url;
}
