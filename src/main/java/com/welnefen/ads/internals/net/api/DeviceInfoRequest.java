/*
 * Encrypts the device and SDK identity fields into one encodeData parameter, with appid and ts
 * also sent plain. It sends the request, decrypts the reply with the same key and requires status
 * "200". It then overlays the reply's switch values on a fresh SwitchConfig, so each missing or
 * unreadable switch keeps its default. Url, key, deviceInfo and its commonInfo must be set before
 * fetch.
 */
package com.welnefen.ads.internals.net.api;

import org.json.JSONObject;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.SwitchConfig;
import com.welnefen.ads.internals.net.model.ConfigRequest;
import com.welnefen.ads.internals.net.model.response.ConfigResponse;

/**
 * Sends the device fields to the switch endpoint and parses the decrypted reply into the SDK's
 * switches. A switch the reply leaves out keeps its default.
 */
class DeviceInfoRequest
{
  private final HostContext contextService;
  private String url;
  private String key;
  private Integer timeout;
  private ConfigRequest deviceInfo;

  DeviceInfoRequest(HostContext service)
  {
    this.contextService = service;
  }

  public ConfigResponse fetch()
  {
    try
    {
      // EncryptedParams drops any null field, but the long timestamp is boxed and always present,
      // so ts goes both encrypted and plain. A null commonInfo throws NullPointerException.
      EncryptedParams params = this.contextService.createService(EncryptedParamsFactory.class).createParams(this.url, "encodeData", this.key).putParam("sdkv", this.deviceInfo.commonInfo.sdkVersion).putParam("sdkcv", this.deviceInfo.commonInfo.sdkCoreVersion).putParam("sdkchv", this.deviceInfo.commonInfo.sdkChannelVersion).putParam("platform", this.deviceInfo.platform).putParam("imei", this.deviceInfo.imei).putParam("androidid", this.deviceInfo.androidId).putParam("model", this.deviceInfo.model).putParam("ts", this.deviceInfo.timestamp).putParam("channelid", this.deviceInfo.commonInfo.channelId).putParam("cookieid", this.deviceInfo.commonInfo.cookieId).putParam("cookieid2", this.deviceInfo.commonInfo.cookieId2).putPlainParam("appid", this.deviceInfo.commonInfo.appId).putPlainParam("ts", this.deviceInfo.timestamp);
      // Throws on an HTTP status other than 200, a failed decryption, invalid JSON, a missing
      // status field or a status other than "200".
      JSONObject object = RequestSupport.parseResult(RequestSupport.get(params.buildUrl(), this.timeout), this.key);
      // The defaults of a new SwitchConfig are the fallbacks for every opt call below.
      SwitchConfig switches = new SwitchConfig();
      // optBoolean also accepts the strings "true" and "false"; for example "ad":"yes" or a
      // missing key leaves adEnabled at its default.
      switches.adEnabled = object.optBoolean("ad", switches.adEnabled);
      switches.deviceInfoEnabled = object.optBoolean("deviceInfo", switches.deviceInfoEnabled);
      switches.baseInfoEnabled = object.optBoolean("baseInfo", switches.baseInfoEnabled);
      switches.cloudUpdateEnabled = object.optBoolean("cloudUpdate", switches.cloudUpdateEnabled);
      switches.pushLogEnabled = object.optBoolean("pushlogservice", switches.pushLogEnabled);
      switches.cookieIdEnabled = object.optBoolean("cookieidservice", switches.cookieIdEnabled);
      // optInt converts numbers and numeric strings by truncation, so "sceneAdRequestSpan":2.9 or
      // "2.9" gives 2; anything else keeps the default.
      switches.sceneAdRequestSpan = object.optInt("sceneAdRequestSpan", switches.sceneAdRequestSpan);
      switches.sceneAdShowSpan = object.optInt("sceneAdShowSpan", switches.sceneAdShowSpan);
      switches.sceneAdShowTimes = object.optInt("sceneAdShowTimes", switches.sceneAdShowTimes);
      switches.sceneDelayCloseTimeout = object.optInt("sceneDelayCloseTimeout", switches.sceneDelayCloseTimeout);
      ConfigResponse result = new ConfigResponse();
      result.switches = switches;
      return result;
    }
    catch (Throwable thrown)
    {
      // Any failure above reaches the caller unwrapped, so no partial ConfigResponse is returned.
      throw RequestSupport.rethrow(thrown);
    }
  }

  public DeviceInfoRequest setUrl(String url)
  {
    this.url = url;
    return this;
  }

  public DeviceInfoRequest setKey(String key)
  {
    this.key = key;
    return this;
  }

  public DeviceInfoRequest setTimeout(Integer timeout)
  {
    this.timeout = timeout;
    return this;
  }

  public DeviceInfoRequest setDeviceInfo(ConfigRequest deviceInfo)
  {
    this.deviceInfo = deviceInfo;
    return this;
  }
}
