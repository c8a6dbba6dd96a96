/*
 * Plain data filled by the landing page and passed to ShareActivityBridge.onShare and
 * SocialShareCallback.trackShare; no field is checked here.
 */
package com.welnefen.ads.internals.socialshare;

/**
 * One share from the landing page.
 */
public class ShareRequest {
    public int shareType;
    public String shareId;
    public String adSpaceId;
    public String requestId;
    public String title;
    public String description;
    public String pageUrl;
    public String shareLink;
    public String imageUrl;
    public String contentImageUrl;
    public String logoImageUrl;
}
