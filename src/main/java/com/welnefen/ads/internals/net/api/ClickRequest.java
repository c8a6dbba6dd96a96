/*
 * Sends a GET to the click URL as given, with retry and the optional timeout. Only the HTTP status
 * is checked.
 */
package com.welnefen.ads.internals.net.api;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.model.ClickInfo;

/**
 * Requests an impression URL. The HostContext that AdApiImpl hands in is not needed here.
 */
class ClickRequest
{
  private Integer timeout;
  private ClickInfo clickInfo;

  ClickRequest(HostContext service)
  {
  }

  public void execute()
  {
    try
    {
      // The body is ignored; a status other than 200 throws, and a null clickInfo throws
      // NullPointerException.
      RequestSupport.get(this.clickInfo.url, this.timeout);
    }
    catch (Throwable thrown)
    {
      // The original exception, checked or not, reaches the caller unwrapped.
      throw RequestSupport.rethrow(thrown);
    }
  }

  public ClickRequest setTimeout(Integer timeout)
  {
    this.timeout = timeout;
    return this;
  }

  public ClickRequest setClickInfo(ClickInfo clickInfo)
  {
    this.clickInfo = clickInfo;
    return this;
  }
}
