/*
 * Downloads the bytes at a URL with retry on and caching as the caller chooses. It accepts status
 * 200 or 304 and returns the response body.
 */
package com.welnefen.ads.internals.net.api;

import com.welnefen.ads.internals.utils.http.HttpExecutor;
import com.welnefen.ads.internals.utils.http.HttpRequest;
import com.welnefen.ads.internals.utils.http.HttpResponse;
import com.welnefen.ads.internals.utils.http.RequestOptions;

public class RawDataRequest
{
  private Integer retryCount;
  private boolean useCache;
  private String requestUrl;

  public byte[] fetchBytes()
  {
    try
    {
      HttpExecutor executor = new HttpExecutor();
      HttpRequest request = new HttpRequest().setUrl(this.requestUrl);
      RequestOptions option = new RequestOptions().setRetry(true).setUseCache(this.useCache);
      if (this.retryCount != null)
        option.setRetryCount(this.retryCount);
      HttpResponse response = executor.execute(request, option);
      // A 304 is accepted along with 200, so with useCache on, the returned body is whatever
      // HttpExecutor supplies for a not-modified reply.
      if ((response.statusCode != 200) && (response.statusCode != 304))
        throw new Exception("bad status code:" + response.statusCode);
      return response.body;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public RawDataRequest setUseCache(boolean useCache)
  {
    this.useCache = useCache;
    return this;
  }

  /**
   * An int parameter, so the null check on retryCount in fetchBytes only matters when this setter
   * was never called.
   */
  public RawDataRequest setRetryCount(int retryCount)
  {
    this.retryCount = retryCount;
    return this;
  }

  public RawDataRequest setRequestUrl(String requestUrl)
  {
    this.requestUrl = requestUrl;
    return this;
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
