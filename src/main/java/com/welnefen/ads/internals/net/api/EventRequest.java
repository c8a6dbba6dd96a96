/*
 * Sends the event name, package and click id as one encrypted encodeData parameter, then a GET
 * with retry and the optional timeout. Url, key and eventInfo must be set first.
 */
package com.welnefen.ads.internals.net.api;

import com.welnefen.ads.internals.net.model.EventInfo;

/**
 * Reports an install event, its fields encrypted with the key.
 */
class EventRequest
{
  private String url;
  private String key;
  private Integer timeout;
  private EventInfo eventInfo;

  public void execute()
  {
    try
    {
      // The factory is created directly here rather than looked up through a host context. Null
      // fields are dropped, and no plain parameters are added.
      EncryptedParams params = new EncryptedParamsFactory().createParams(this.url, "encodeData", this.key).putParam("event", this.eventInfo.event).putParam("pkg", this.eventInfo.pkg).putParam("clickid", this.eventInfo.clickId);
      // Only the HTTP status is checked; the reply body is not decrypted or read.
      RequestSupport.get(params.buildUrl(), this.timeout);
    }
    catch (Throwable thrown)
    {
      throw RequestSupport.rethrow(thrown);
    }
  }

  public EventRequest setUrl(String url)
  {
    this.url = url;
    return this;
  }

  public EventRequest setKey(String key)
  {
    this.key = key;
    return this;
  }

  public EventRequest setTimeout(Integer timeout)
  {
    this.timeout = timeout;
    return this;
  }

  public EventRequest setEventInfo(EventInfo eventInfo)
  {
    this.eventInfo = eventInfo;
    return this;
  }
}
