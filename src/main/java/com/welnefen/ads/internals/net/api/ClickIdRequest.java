/*
 * Requests the given URL exactly as passed, without following redirects, and returns the clkid
 * response header. Any status other than 200 throws, so a redirect reply counts as a failure.
 */
package com.welnefen.ads.internals.net.api;

import com.welnefen.ads.internals.utils.http.HttpExecutor;
import com.welnefen.ads.internals.utils.http.HttpRequest;
import com.welnefen.ads.internals.utils.http.HttpResponse;
import com.welnefen.ads.internals.utils.http.RequestOptions;

class ClickIdRequest
{
  private String url;
  private Integer retryCount;

  public String fetchClickId()
  {
    try
    {
      HttpRequest request = new HttpRequest();
      request.setUrl(this.url);
      HttpExecutor executor = new HttpExecutor();
      // With redirects off, the header is read from the first response, not from wherever it
      // points.
      RequestOptions option = new RequestOptions().setFollowRedirects(false);
      if (this.retryCount != null)
        option.setRetryCount(this.retryCount);
      HttpResponse response = executor.execute(request, option);
      if (response.statusCode != 200)
      {
        throw new Exception(String.format("bad http status code:%s(%s)", response.statusCode, response.statusMessage));
      }
      return response.getHeader("clkid");
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * The parameter is an int, so a caller holding a null Integer fails on unboxing before this
   * runs. The field stays null only if this setter is never called.
   */
  public ClickIdRequest setRetryCount(int retryCount)
  {
    this.retryCount = retryCount;
    return this;
  }

  public ClickIdRequest setUrl(String url)
  {
    this.url = url;
    return this;
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
