/*
 * Declares the network calls of the ad layer. Some calls fetch data: ad lists, configuration,
 * update details, redirect and click-id strings, and raw bytes. Others report events, impressions,
 * installs, conversions and tracking URLs and return nothing. Fetches that build encoded query
 * parameters declare the checked URL and encoding exceptions.
 */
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

public interface AdApi
{
  AdListResponse fetchAds(DeviceInfo deviceInfo);

  ConfigResponse fetchAdConfig(ConfigRequest configRequest)
    throws UnsupportedEncodingException, MalformedURLException;

  UpdateResult fetchAdDetail(AppInfo appInfo)
    throws UnsupportedEncodingException, MalformedURLException;

  UpdateResponse fetchSdkUpdate(UpdateRequest updateRequest)
    throws UnsupportedEncodingException, MalformedURLException;

  String fetchRedirectUrl(CookieRequest cookieRequest);

  String fetchRawConfig(ServerConfig configuration);

  void reportEvent(EventReport eventReport);

  void reportImpression(ClickInfo clickInfo);

  void reportInstall(EventInfo eventInfo);

  void reportConversion(ClickSessionInfo clickSessionInfo);

  /**
   * The list is passed on as a raw List; AdApiImpl hands it to TrackRequest unchanged.
   */
  void reportTokens(List trackingUrls);

  /**
   * useCache goes into the request options, and AdApiImpl accepts a 304 reply as well as 200,
   * returning whatever body comes with it.
   */
  byte[] fetchRawBytes(String url, boolean useCache);

  String fetchClickId(String url);
}
