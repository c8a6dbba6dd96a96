/*
 * Fetches a string result from the redirect endpoint. buildRequest puts CookieRequest fields into
 * parameters from EncryptedParamsFactory, and sendRequest requests that URL with retry and rejects
 * any HTTP status but 200. fetchResult then decrypts the body with sessionKey, parses it as JSON
 * and returns its result field. The session key serves both as the createParams key and as the
 * decryption key.
 */
package com.welnefen.ads.internals.net.api;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.json.JSONObject;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.model.CookieRequest;
import com.welnefen.ads.internals.net.security.crypto.Crypt;
import com.welnefen.ads.internals.utils.http.HttpExecutor;
import com.welnefen.ads.internals.utils.http.HttpRequest;
import com.welnefen.ads.internals.utils.http.HttpResponse;
import com.welnefen.ads.internals.utils.http.RequestOptions;

class RedirectUrlRequest
{
  private final HostContext contextService;
  private CookieRequest sdkInfo;
  private String url;
  private Integer retryCount;
  /**
   * Used as the createParams key and again by Crypt.decrypt in fetchResult.
   */
  String sessionKey;

  RedirectUrlRequest(HostContext service)
  {
    this.contextService = service;
  }

  private HttpRequest buildRequest()
    throws UnsupportedEncodingException, MalformedURLException
  {
    HttpRequest request = new HttpRequest();
    EncryptedParams queryParams = this.contextService.createService(EncryptedParamsFactory.class).createParams(this.url, "encodeData", this.sessionKey);
    // Compared with the ad-list request, this adds path and a plain v of "1". ts and the SDK
    // versions go both to putParam and to putPlainParam.
    queryParams.putParam("sdkv", this.sdkInfo.commonInfo.sdkVersion).putParam("sdkcv", this.sdkInfo.commonInfo.sdkCoreVersion).putParam("sdkchv", this.sdkInfo.commonInfo.sdkChannelVersion).putParam("platform", this.sdkInfo.platform).putParam("imei", this.sdkInfo.imei).putParam("imsi", this.sdkInfo.imsi).putParam("idfa", this.sdkInfo.idfa).putParam("mac", this.sdkInfo.mac).putParam("androidid", this.sdkInfo.androidId).putParam("model", this.sdkInfo.model).putParam("ts", this.sdkInfo.timestamp).putParam("path", this.sdkInfo.path).putPlainParam("appid", this.sdkInfo.commonInfo.appId).putPlainParam("ts", this.sdkInfo.timestamp).putPlainParam("sdkv", this.sdkInfo.commonInfo.sdkVersion).putPlainParam("sdkcv", this.sdkInfo.commonInfo.sdkCoreVersion).putPlainParam("sdkchv", this.sdkInfo.commonInfo.sdkChannelVersion).putPlainParam("v", "1");
    request.setUrl(queryParams.buildUrl());
    return request;
  }

  HttpResponse sendRequest()
  {
    try
    {
      HttpRequest request = buildRequest();
      RequestOptions option = new RequestOptions().setRetry(true).setRetryCount(this.retryCount);
      // A new executor is made for each request.
      HttpResponse response = new HttpExecutor().execute(request, option);
      if (response.statusCode != 200)
        throw new Exception("bad http status code:" + response.statusCode);
      return response;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public String fetchResult()
  {
    try
    {
      HttpResponse response = sendRequest();
      // The body is decoded with the default charset and then decrypted with sessionKey before any
      // JSON parsing.
      String entity = Crypt.decrypt(new String(response.body), this.sessionKey);
      JSONObject object = new JSONObject(entity);
      // status must be a string field. For example, {"status":"200","result":"x"} returns "x",
      // while a status of "500" throws.
      String statusCode = object.getString("status");
      if (!"200".equals(statusCode)) {
        // The message shows the HTTP status line, which was already 200 here, not the status value
        // from the body.
        throw new Exception(String.format("bad http status code:%s(%s)", response.statusCode, response.statusMessage));
      }
      return object.getString("result");
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public RedirectUrlRequest setSdkInfo(CookieRequest sdkInfo)
  {
    this.sdkInfo = sdkInfo;
    return this;
  }

  public RedirectUrlRequest setRetryCount(Integer retryCount)
  {
    this.retryCount = retryCount;
    return this;
  }

  public RedirectUrlRequest setUrl(String url)
  {
    this.url = url;
    return this;
  }

  public RedirectUrlRequest setSessionKey(String sessionKey)
  {
    this.sessionKey = sessionKey;
    return this;
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
