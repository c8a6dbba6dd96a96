/*
 * Holds one click URL of an AdItem's clickTokens list.
 */
package com.welnefen.ads.internals.net.model.response;

public class ClickToken {
    public String clickUrl;
}
