/*
 * One ad of a list reply: its space and type, deep link, landing and download targets, and its
 * click, conversion and impression token lists. rData, shareData, sceneData and sceneConfig stay
 * raw JSON.
 */
package com.welnefen.ads.internals.net.model.response;

import org.json.JSONObject;

import java.util.List;

public class AdItem {
    public int adSpaceId;
    public int adType;
    public String deepLink;
    public List<ClickToken> clickTokens;
    public List<ConToken> conTokens;
    public List<ImpToken> impTokens;
    public DlConfirm dlConfirm;
    public String impId;
    public int creativeType;
    public int landingType;
    public String landingUrl;
    public String downloadUrl;
    public String packageName;
    public JSONObject rData;
    public JSONObject shareData;
    public int rType;
    public JSONObject sceneData;
    public JSONObject sceneConfig;
}
