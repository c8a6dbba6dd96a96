/*
 * Holds one impression URL of an AdItem's impTokens list.
 */
package com.welnefen.ads.internals.net.model.response;

public class ImpToken {
    public String impUrl;
}
