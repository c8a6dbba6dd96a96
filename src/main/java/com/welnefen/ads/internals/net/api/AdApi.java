package com.welnefen.ads.internals.net.api;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;

import com.welnefen.ads.internals.net.model.AppInfo;
import com.welnefen.ads.internals.net.model.ClickInfo;
import com.welnefen.ads.internals.net.model.ClickSessionInfo;
import com.welnefen.ads.internals.net.model.ConfigRequest;
import com.welnefen.ads.internals.net.model.CookieRequest;
import com.welnefen.ads.internals.net.model.DeviceInfo;
import com.welnefen.ads.internals.net.model.EventInfo;
import com.welnefen.ads.internals.net.model.EventReport;
import com.welnefen.ads.internals.net.model.ServerConfig;
import com.welnefen.ads.internals.net.model.UpdateRequest;
import com.welnefen.ads.internals.net.model.response.AdListResponse;
import com.welnefen.ads.internals.net.model.response.ConfigResponse;
import com.welnefen.ads.internals.net.model.response.UpdateResponse;
import com.welnefen.ads.internals.net.model.response.UpdateResult;

/**
 * Network operations of the ad SDK: fetching ads, configuration, SDK updates and redirect data,
 * and reporting events, impressions, installs and conversions. In AdApiImpl, methods without a
 * throws clause can still surface checked exceptions, because each request rethrows whatever it
 * catches without wrapping it.
 */
public abstract interface AdApi
{
  public abstract AdListResponse fetchAds(DeviceInfo paramDeviceInfo);

  public abstract ConfigResponse fetchAdConfig(ConfigRequest paramConfigRequest)
    throws UnsupportedEncodingException, MalformedURLException;

  public abstract UpdateResult fetchAdDetail(AppInfo paramAppInfo)
    throws UnsupportedEncodingException, MalformedURLException;

  public abstract UpdateResponse fetchSdkUpdate(UpdateRequest paramUpdateRequest)
    throws UnsupportedEncodingException, MalformedURLException;

  public abstract String fetchRedirectUrl(CookieRequest paramCookieRequest);

  public abstract String fetchRawConfig(ServerConfig paramServerConfig);

  public abstract void reportEvent(EventReport paramEventReport);

  public abstract void reportImpression(ClickInfo paramClickInfo);

  public abstract void reportInstall(EventInfo paramEventInfo);

  public abstract void reportConversion(ClickSessionInfo paramClickSessionInfo);

  /**
   * The list is handed to TrackRequest unchanged. It is a raw type, so the element type is not
   * checked here.
   */
  public abstract void reportTokens(List paramList);

  /**
   * The boolean becomes the request's use-cache option. A 304 reply counts as success alongside
   * 200.
   */
  public abstract byte[] fetchRawBytes(String paramString, boolean paramBoolean);

  public abstract String fetchClickId(String paramString);
}
