/*
 * Implements AdApi by building one new request object per call. Each is set up with an endpoint
 * URL, session key, retry count or timeout held here, then run. All of that shared state is copied
 * from SdkState in setContextService, which must run before any request method; until then
 * contextService and every URL field are null. Fetch methods return the request's parsed result,
 * and report methods discard any result. The request classes shown here rethrow failures without
 * wrapping them, checked exceptions included.
 */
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

public class AdApiImpl
  implements AdApi, AdListener
{
  /**
   * Endpoint for fetchAds.
   */
  protected String contentUrl;

  /**
   * Endpoint for reportEvent.
   */
  protected String dataUrl;

  /**
   * Endpoint for fetchAdConfig.
   */
  protected String switchUrl;

  /**
   * Endpoint for fetchRedirectUrl.
   */
  protected String mdidUrl;

  /**
   * Endpoint for fetchRawConfig.
   */
  protected String shortUrlApi;

  /**
   * Endpoint for fetchSdkUpdate.
   */
  protected String updateUrl;

  /**
   * Endpoint for fetchAdDetail.
   */
  protected String hotfixUrl;

  /**
   * Endpoint for reportInstall.
   */
  protected String eventUrl;
  /**
   * Copied from sdkState.config.appSecret. The request classes pass it to createParams as the key,
   * and RedirectUrlRequest and SdkUpdateRequest also pass it to Crypt.decrypt for the reply body.
   */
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
   * Handed to the request constructors that take a HostContext; EventRequest, TrackRequest,
   * RawDataRequest and ClickIdRequest are built without it.
   */
  private HostContext contextService;

  @Override
  public AdListResponse fetchAds(DeviceInfo deviceInfo)
  {
    // The content URL becomes the first argument to createParams.
    return new AdListRequest(this.contextService).setUrl(this.contentUrl).setRetryCount(this.retryCount).setSessionKey(this.sessionKey).setDeviceInfo(deviceInfo).execute();
  }

  @Override
  public ConfigResponse fetchAdConfig(ConfigRequest configRequest)
    throws UnsupportedEncodingException, MalformedURLException
  {
    // This call is given the timeout rather than the retry count.
    return new DeviceInfoRequest(this.contextService).setUrl(this.switchUrl).setKey(this.sessionKey).setTimeout(this.timeout).setDeviceInfo(configRequest).fetch();
  }

  @Override
  public UpdateResult fetchAdDetail(AppInfo appInfo)
    throws UnsupportedEncodingException, MalformedURLException
  {
    return new UpdateQuery(this.contextService).setUrl(this.hotfixUrl).setAppInfo(appInfo).setKey(this.sessionKey).setTimeout(this.timeout).fetch();
  }

  @Override
  public UpdateResponse fetchSdkUpdate(UpdateRequest updateRequest)
    throws UnsupportedEncodingException, MalformedURLException
  {
    // updateUrl goes in through setUrl, which SdkUpdateRequest passes to createParams. Its
    // setRetryCount takes an int, so retryCount must not be null here.
    return new SdkUpdateRequest(this.contextService).setUrl(this.updateUrl).setSdkInfo(updateRequest).setSessionKey(this.sessionKey).setRetryCount(this.retryCount).execute();
  }

  @Override
  public String fetchRedirectUrl(CookieRequest cookieRequest)
  {
    // mdidUrl goes in through setUrl, which RedirectUrlRequest passes to createParams.
    return new RedirectUrlRequest(this.contextService).setSessionKey(this.sessionKey).setUrl(this.mdidUrl).setRetryCount(this.retryCount).setSdkInfo(cookieRequest).fetchResult();
  }

  @Override
  public String fetchRawConfig(ServerConfig configuration)
  {
    // This request gets no session key, only the URL, the timeout and the configuration.
    return new ResultQuery(this.contextService).setUrl(this.shortUrlApi).setTimeout(this.timeout).setConfig(configuration).fetchResult();
  }

  @Override
  public void reportEvent(EventReport eventReport)
  {
    new ReportRequest(this.contextService).setUrl(this.dataUrl).setTimeout(this.timeout).setReport(eventReport).execute();
  }

  @Override
  public void reportImpression(ClickInfo clickInfo)
  {
    // No URL is set here; ClickRequest gets only the click info and the timeout.
    new ClickRequest(this.contextService).setClickInfo(clickInfo).setTimeout(this.timeout).execute();
  }

  @Override
  public void reportInstall(EventInfo eventInfo)
  {
    new EventRequest().setUrl(this.eventUrl).setEventInfo(eventInfo).setKey(this.sessionKey).setTimeout(this.timeout).execute();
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
  public byte[] fetchRawBytes(String url, boolean useCache)
  {
    // RawDataRequest.setRetryCount takes an int, so a null retryCount would throw
    // NullPointerException while unboxing, before any request is made.
    return new RawDataRequest().setRequestUrl(url).setUseCache(useCache).setRetryCount(this.retryCount).fetchBytes();
  }

  @Override
  public String fetchClickId(String url)
  {
    // The url goes through setUrl, and ClickIdRequest requests exactly that string. retryCount
    // is unboxed to int, so it must not be null.
    return new ClickIdRequest().setUrl(url).setRetryCount(this.retryCount).fetchClickId();
  }

  @Override
  public void setContextService(HostContext service)
  {
    this.contextService = service;
    // The values are copied into fields once. Reassigning SdkState fields later does not reach
    // this object unless setContextService runs again.
    SdkState sdkState = service.createService(SdkState.class);
    this.contentUrl = sdkState.contentUrl;
    this.dataUrl = sdkState.dataUrl;
    this.switchUrl = sdkState.switchUrl;
    this.mdidUrl = sdkState.mdidUrl;
    this.shortUrlApi = sdkState.shortUrlApi;
    this.updateUrl = sdkState.updateUrl;
    this.hotfixUrl = sdkState.hotfixUrl;
    this.eventUrl = sdkState.eventUrl;
    this.retryCount = sdkState.retryCount;
    this.timeout = sdkState.timeoutMs;
    // The app secret from the SDK config becomes the session key shared by all keyed requests.
    this.sessionKey = sdkState.config.appSecret;
  }
}
