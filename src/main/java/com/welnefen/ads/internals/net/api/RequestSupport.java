package com.welnefen.ads.internals.net.api;

import org.json.JSONObject;

import com.welnefen.ads.internals.net.security.crypto.Crypt;
import com.welnefen.ads.internals.utils.http.HttpExecutor;
import com.welnefen.ads.internals.utils.http.HttpRequest;
import com.welnefen.ads.internals.utils.http.HttpResponse;
import com.welnefen.ads.internals.utils.http.RequestOptions;

/**
 * The steps that the requests written after AdListRequest share: a GET with retry on and the
 * given timeout, the HTTP status check, and the encrypted reply with its "200" status.
 */
class RequestSupport
{
  static HttpResponse get(String url, Integer timeout) throws Exception
  {
    RequestOptions option = new RequestOptions().setRetry(true);
    if (timeout != null)
      option.setTimeout(timeout);
    HttpResponse response = new HttpExecutor().execute(new HttpRequest().setUrl(url), option);
    if (response.statusCode != 200)
      throw new Exception(String.format("bad http status code:%s(%s)", response.statusCode, response.statusMessage));
    return response;
  }

  /**
   * A reply's JSON (decrypted with key unless key is null), once its status field is "200".
   */
  static JSONObject parseResult(HttpResponse response, String key) throws Exception
  {
    String entity = new String(response.body);
    JSONObject object = new JSONObject(key == null ? entity : Crypt.decrypt(entity, key));
    String statusCode = object.getString("status");
    if (!"200".equals(statusCode))
      throw new Exception("bad status code:" + statusCode);
    return object;
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
