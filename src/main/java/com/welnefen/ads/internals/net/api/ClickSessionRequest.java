/*
 * Builds the conversion URL by adding the click id as the clickid parameter, then sends a GET with
 * retry and the optional timeout. Only the HTTP status is checked. The host context supplies the
 * URL builder, so setSessionInfo must be called before execute.
 */
package com.welnefen.ads.internals.net.api;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.model.ClickSessionInfo;
import com.welnefen.ads.internals.utils.net.UrlParamsBuilder;

/**
 * Requests a conversion URL with the click id it belongs to.
 */
class ClickSessionRequest
{
  private final HostContext contextService;
  private Integer timeout;
  private ClickSessionInfo sessionInfo;

  ClickSessionRequest(HostContext service)
  {
    this.contextService = service;
  }

  public void execute()
  {
    try
    {
      // A null sessionInfo throws NullPointerException here, before any request is sent.
      String requestUrl = this.contextService.createService(UrlParamsBuilder.class).forUrl(this.sessionInfo.url).param("clickid", this.sessionInfo.clickId).build();
      RequestSupport.get(requestUrl, this.timeout);
    }
    catch (Throwable thrown)
    {
      // Failures of building or sending reach the caller unwrapped.
      throw RequestSupport.rethrow(thrown);
    }
  }

  public ClickSessionRequest setTimeout(Integer timeout)
  {
    this.timeout = timeout;
    return this;
  }

  public ClickSessionRequest setSessionInfo(ClickSessionInfo sessionInfo)
  {
    this.sessionInfo = sessionInfo;
    return this;
  }
}
