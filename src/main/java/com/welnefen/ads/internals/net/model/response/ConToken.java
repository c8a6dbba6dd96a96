/*
 * Holds one conUrl and actUrl pair of an AdItem's conTokens list.
 */
package com.welnefen.ads.internals.net.model.response;

public class ConToken {
    public String conUrl;
    public String actUrl;
}
