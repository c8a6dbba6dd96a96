package com.welnefen.ads.internals.net.api;

import java.util.List;

/**
 * Requests each tracking URL in turn; the first failure stops the rest and is rethrown.
 */
class TrackRequest
{
  private Integer timeout;
  private List trackUrls;

  public void execute()
  {
    try
    {
      for (Object url : this.trackUrls)
        RequestSupport.get((String)url, this.timeout);
    }
    catch (Throwable thrown)
    {
      throw RequestSupport.rethrow(thrown);
    }
  }

  public TrackRequest setTimeout(Integer timeout)
  {
    this.timeout = timeout;
    return this;
  }

  public TrackRequest setTrackUrls(List trackUrls)
  {
    this.trackUrls = trackUrls;
    return this;
  }
}
