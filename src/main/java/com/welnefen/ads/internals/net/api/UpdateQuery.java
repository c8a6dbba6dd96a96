/*
 * Sends the app's package name and title as one encrypted encodeData parameter to the hotfix
 * endpoint. It decrypts the reply with the same key and requires status "200". Unlike
 * DeviceInfoRequest it reads every field with get, so a reply missing any field fails instead of
 * falling back to defaults.
 */
package com.welnefen.ads.internals.net.api;

import org.json.JSONObject;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.model.AppInfo;
import com.welnefen.ads.internals.net.model.response.UpdateResult;

/**
 * Asks the hotfix endpoint about an app and parses the decrypted reply into version, file URL and
 * MD5.
 */
class UpdateQuery
{
  private final HostContext contextService;
  private String url;
  private String key;
  private Integer timeout;
  private AppInfo appInfo;

  UpdateQuery(HostContext service)
  {
    this.contextService = service;
  }

  public UpdateResult fetch()
  {
    try
    {
      // Null package name or title is dropped from the encrypted query; no plain parameters are
      // added.
      EncryptedParams params = this.contextService.createService(EncryptedParamsFactory.class).createParams(this.url, "encodeData", this.key).putParam("apppkg", this.appInfo.packageName).putParam("appname", this.appInfo.appTitle);
      // Throws on a bad HTTP status, a failed decryption, invalid JSON or a status other than
      // "200".
      JSONObject object = RequestSupport.parseResult(RequestSupport.get(params.buildUrl(), this.timeout), this.key);
      UpdateResult result = new UpdateResult();
      // getInt accepts a numeric string, so "version":"3" gives 3; a missing or non-numeric
      // version throws JSONException.
      result.version = object.getInt("version");
      result.fileUrl = object.getString("fileUrl");
      result.md5 = object.getString("md5");
      return result;
    }
    catch (Throwable thrown)
    {
      throw RequestSupport.rethrow(thrown);
    }
  }

  public UpdateQuery setUrl(String url)
  {
    this.url = url;
    return this;
  }

  public UpdateQuery setAppInfo(AppInfo appInfo)
  {
    this.appInfo = appInfo;
    return this;
  }

  public UpdateQuery setKey(String key)
  {
    this.key = key;
    return this;
  }

  public UpdateQuery setTimeout(Integer timeout)
  {
    this.timeout = timeout;
    return this;
  }
}
