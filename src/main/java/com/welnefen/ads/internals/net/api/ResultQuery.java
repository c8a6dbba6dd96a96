/*
 * Sends the long URL as the url parameter to the shortener endpoint and reads the result field.
 * The reply is plain JSON, not decrypted, and its status field must be "200". The host context
 * supplies the URL builder; url and config must be set before fetchResult.
 */
package com.welnefen.ads.internals.net.api;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.model.ServerConfig;
import com.welnefen.ads.internals.utils.net.UrlParamsBuilder;

/**
 * The URL shortener: sends the long URL and returns the result field of the plain JSON reply.
 */
class ResultQuery
{
  private final HostContext contextService;
  private String url;
  private Integer timeout;
  private ServerConfig config;

  ResultQuery(HostContext service)
  {
    this.contextService = service;
  }

  public String fetchResult()
  {
    try
    {
      String requestUrl = this.contextService.createService(UrlParamsBuilder.class).forUrl(this.url).param("url", this.config.url).build();
      // A null key skips decryption. A missing result field makes getString throw JSONException,
      // which is rethrown like any other failure.
      return RequestSupport.parseResult(RequestSupport.get(requestUrl, this.timeout), null).getString("result");
    }
    catch (Throwable thrown)
    {
      throw RequestSupport.rethrow(thrown);
    }
  }

  public ResultQuery setUrl(String url)
  {
    this.url = url;
    return this;
  }

  public ResultQuery setTimeout(Integer timeout)
  {
    this.timeout = timeout;
    return this;
  }

  public ResultQuery setConfig(ServerConfig config)
  {
    this.config = config;
    return this;
  }
}
