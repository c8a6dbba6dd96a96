package com.welnefen.ads.internals.net.api;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SdkState;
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
 * Builds a fresh request object on each call from endpoint values captured in setContextService.
 * No request state is kept between calls.
 */
public class AdApiImpl
  implements AdApi, AdListener
{
  protected String appKey;

  protected String eventUrl;

  protected String configUrl;

  protected String redirectUrl;

  protected String sdkUrl;

  protected String upgradeUrl;

  protected String adUrl;

  protected String reportUrl;
  protected String sessionKey;
  /**
   * Filled from SdkState.retryCount, for the requests that retry.
   */
  protected Integer retryCount;
  /**
   * Filled from SdkState.timeoutMs, for the requests that take a timeout.
   */
  protected Integer timeout;
  /**
   * setContextService must run before any method here. Until then this field and every endpoint
   * field are null.
   */
  private HostContext contextService;

  @Override
  public AdListResponse fetchAds(DeviceInfo deviceInfo)
  {
    // appKey holds sdkState.contentUrl and becomes the first argument to createParams.
    return new AdListRequest(this.contextService).setAppKey(this.appKey).setRetryCount(this.retryCount).setSessionKey(this.sessionKey).setDeviceInfo(deviceInfo).execute();
  }

  @Override
  public ConfigResponse fetchAdConfig(ConfigRequest sdk)
    throws UnsupportedEncodingException, MalformedURLException
  {
    return new DeviceInfoRequest(this.contextService).setUrl(this.configUrl).setKey(this.sessionKey).setTimeout(this.timeout).setDeviceInfo(sdk).fetch();
  }

  @Override
  public UpdateResult fetchAdDetail(AppInfo appInfo)
    throws UnsupportedEncodingException, MalformedURLException
  {
    return new UpdateQuery(this.contextService).setUrl(this.adUrl).setAppInfo(appInfo).setKey(this.sessionKey).setTimeout(this.timeout).fetch();
  }

  @Override
  public UpdateResponse fetchSdkUpdate(UpdateRequest sdkinfo)
    throws UnsupportedEncodingException, MalformedURLException
  {
    // upgradeUrl goes in through setAppKey, which SdkUpdateRequest passes to createParams. Its
    // setRetryCount takes an int, so retryCount must not be null here.
    return new SdkUpdateRequest(this.contextService).setAppKey(this.upgradeUrl).setSdkInfo(sdkinfo).setSessionKey(this.sessionKey).setRetryCount(this.retryCount).execute();
  }

  @Override
  public String fetchRedirectUrl(CookieRequest sdkInfo)
  {
    // redirectUrl goes in through setAppKey, which RedirectUrlRequest passes to createParams.
    return new RedirectUrlRequest(this.contextService).setSessionKey(this.sessionKey).setAppKey(this.redirectUrl).setRetryCount(this.retryCount).setSdkInfo(sdkInfo).fetchResult();
  }

  @Override
  public String fetchRawConfig(ServerConfig configuration)
  {
    return new ResultQuery(this.contextService).setUrl(this.sdkUrl).setTimeout(this.timeout).setConfig(configuration).fetchResult();
  }

  @Override
  public void reportEvent(EventReport paramEventReport)
  {
    new ReportRequest(this.contextService).setUrl(this.eventUrl).setTimeout(this.timeout).setReport(paramEventReport).execute();
  }

  @Override
  public void reportImpression(ClickInfo clickInfo)
  {
    new ClickRequest(this.contextService).setClickInfo(clickInfo).setTimeout(this.timeout).execute();
  }

  @Override
  public void reportInstall(EventInfo eventInfo)
  {
    new EventRequest().setUrl(this.reportUrl).setEventInfo(eventInfo).setKey(this.sessionKey).setTimeout(this.timeout).execute();
  }

  @Override
  public void reportConversion(ClickSessionInfo clickSessionInfo)
  {
    new ClickSessionRequest(this.contextService).setSessionInfo(clickSessionInfo).setTimeout(this.timeout).execute();
  }

  @Override
  public void reportTokens(List trackingUrls)
  {
    new TrackRequest().setTrackUrls(trackingUrls).setTimeout(this.timeout).execute();
  }

  @Override
  public byte[] fetchRawBytes(String URL, boolean useCache)
  {
    // setRetryCount takes an int here, so a null retryCount throws NullPointerException on
    // unboxing.
    return new RawDataRequest().setRequestUrl(URL).setUseCache(useCache).setRetryCount(this.retryCount).fetchBytes();
  }

  @Override
  public String fetchClickId(String URL)
  {
    // The URL goes through setAppKey, and ClickIdRequest requests exactly that string. retryCount
    // is unboxed to int, so it must not be null.
    return new ClickIdRequest().setAppKey(URL).setRetryCount(this.retryCount).fetchClickId();
  }

  @Override
  public void setContextService(HostContext service)
  {
    this.contextService = service;
    // Values are copied once here. Later changes to SdkState fields are not seen until this method
    // runs again.
    SdkState sdkState = service.createService(SdkState.class);
    this.appKey = sdkState.contentUrl;
    this.eventUrl = sdkState.dataUrl;
    this.configUrl = sdkState.switchUrl;
    this.redirectUrl = sdkState.mdidUrl;
    this.sdkUrl = sdkState.shortUrlApi;
    this.upgradeUrl = sdkState.updateUrl;
    this.adUrl = sdkState.hotfixUrl;
    this.reportUrl = sdkState.eventUrl;
    this.retryCount = sdkState.retryCount;
    this.timeout = sdkState.timeoutMs;
    // A null sdkState.config throws here, after the earlier fields have already been assigned.
    this.sessionKey = sdkState.config.appSecret;
  }
}
