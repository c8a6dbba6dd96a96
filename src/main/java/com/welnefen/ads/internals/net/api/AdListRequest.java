/*
 * Builds and sends the ad-list request and parses its JSON reply into an AdListResponse. Callers
 * chain the setters for URL, session key, retry count and device info, then call execute. execute
 * runs sendRequest, and sendRequest runs buildRequest, which puts the DeviceInfo fields into
 * parameters from EncryptedParamsFactory; the resulting URL is requested with retry on. A reply is
 * accepted only with HTTP status 200 and JSON code 0. Each element of adArray is then turned into
 * an AdItem by parseAd, and any failure, JSON errors included, is rethrown unwrapped.
 */
package com.welnefen.ads.internals.net.api;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.model.DeviceInfo;
import com.welnefen.ads.internals.net.model.response.AdItem;
import com.welnefen.ads.internals.net.model.response.AdListResponse;
import com.welnefen.ads.internals.net.model.response.ClickToken;
import com.welnefen.ads.internals.net.model.response.ConToken;
import com.welnefen.ads.internals.net.model.response.DlConfirm;
import com.welnefen.ads.internals.net.model.response.ImpToken;
import com.welnefen.ads.internals.utils.http.HttpExecutor;
import com.welnefen.ads.internals.utils.http.HttpRequest;
import com.welnefen.ads.internals.utils.http.HttpResponse;
import com.welnefen.ads.internals.utils.http.RequestOptions;

class AdListRequest
{
    /**
     * Used only to obtain the EncryptedParamsFactory service.
     */
    private final HostContext contextService;
    private String url;
    /**
     * Null leaves the RequestOptions default retry count in place.
     */
    private Integer retryCount;
    /**
     * Must be set before execute, because buildRequest dereferences it and its commonInfo.
     */
    private DeviceInfo deviceInfo;
    /**
     * Passed to createParams as the key argument.
     */
    String sessionKey;

    AdListRequest(HostContext service)
    {
        this.contextService = service;
    }

    private HttpRequest buildRequest()
            throws UnsupportedEncodingException, MalformedURLException
    {
        // Device fields go in through putParam. appid, the three SDK versions and ts are also
        // given to putPlainParam, so they appear in both sets. istest is always the constant 2.
        EncryptedParams encryptedParams = this.contextService.createService(EncryptedParamsFactory.class).createParams(url, "encodeData", sessionKey).putParam("appid", this.deviceInfo.commonInfo.appId).putParam("platform", this.deviceInfo.platform).putParam("ts", this.deviceInfo.timestamp).putParam("sdkv", this.deviceInfo.commonInfo.sdkVersion).putParam("sdkcv", this.deviceInfo.commonInfo.sdkCoreVersion).putParam("sdkchv", this.deviceInfo.commonInfo.sdkChannelVersion).putParam("adspaceid", this.deviceInfo.adSpaceId).putParam("istest", 2).putParam("os", this.deviceInfo.os).putParam("osv", this.deviceInfo.osVersion).putParam("imei", this.deviceInfo.imei).putParam("imsi", this.deviceInfo.imsi).putParam("mac", this.deviceInfo.mac).putParam("idfa", this.deviceInfo.idfa).putParam("androidid", this.deviceInfo.androidId).putParam("model", this.deviceInfo.model).putParam("brand", this.deviceInfo.brand).putParam("channelid", this.deviceInfo.commonInfo.channelId).putParam("appname", this.deviceInfo.appName).putParam("apppkg", this.deviceInfo.appPackage).putParam("appv", this.deviceInfo.appVersion).putParam("appcode", this.deviceInfo.appCode).putParam("carrier", this.deviceInfo.carrier).putParam("screenwidth", this.deviceInfo.screenWidth).putParam("screenheight", this.deviceInfo.screenHeight).putParam("so", this.deviceInfo.screenOrientation).putParam("density", this.deviceInfo.density).putParam("net", this.deviceInfo.network).putParam("longitude", this.deviceInfo.commonInfo.longitude).putParam("latitude", this.deviceInfo.commonInfo.latitude).putParam("lt", this.deviceInfo.lt).putParam("lv", this.deviceInfo.lv).putParam("deviceid", this.deviceInfo.deviceId).putParam("cookieid", this.deviceInfo.commonInfo.cookieId).putParam("cookieid2", this.deviceInfo.commonInfo.cookieId2).putPlainParam("appid", this.deviceInfo.commonInfo.appId).putPlainParam("sdkv", this.deviceInfo.commonInfo.sdkVersion).putPlainParam("sdkcv", this.deviceInfo.commonInfo.sdkCoreVersion).putPlainParam("sdkchv", this.deviceInfo.commonInfo.sdkChannelVersion).putPlainParam("ts", this.deviceInfo.timestamp);
        // The string from buildUrl is the whole request URL; no body or method is set here.
        return new HttpRequest().setUrl(encryptedParams.buildUrl());
    }

    private static List<ConToken> parseConTokens(JSONObject json)
            throws JSONException
    {
        List result = new ArrayList();
        // getJSONArray throws JSONException when con_tk is absent, so con_tk is required, unlike
        // click_tk. conUrl and actUrl are each optional and keep their defaults when missing.
        JSONArray conArray = json.getJSONArray("con_tk");
        for (int j = 0; j < conArray.length(); j++)
        {
            JSONObject conArrayItem = conArray.getJSONObject(j);
            ConToken conToken = new ConToken();
            if (conArrayItem.has("conUrl"))
                conToken.conUrl = conArrayItem.getString("conUrl");
            if (conArrayItem.has("actUrl"))
                conToken.actUrl = conArrayItem.getString("actUrl");
            result.add(conToken);
        }
        return result;
    }

    private static List<ClickToken> parseClickTokens(JSONObject json)
            throws JSONException
    {
        List result;
        // An absent click_tk yields an empty list rather than null. When it is present, every
        // entry must carry clkUrl or getString throws.
        if (!json.has("click_tk"))
        {
            result = new ArrayList();
        }
        else
        {
            JSONArray cliArray = json.getJSONArray("click_tk");
            result = new ArrayList();
            for (int i = 0; i < cliArray.length(); i++)
            {
                String clickUrl = cliArray.getJSONObject(i).getString("clkUrl");
                ClickToken clickToken = new ClickToken();
                clickToken.clickUrl = clickUrl;
                result.add(clickToken);
            }
        }
        return result;
    }

    private static DlConfirm parseDlConfirm(JSONObject json)
            throws JSONException
    {
        DlConfirm result;
        // A missing dl_confirm leaves AdItem.dlConfirm null. When present, it must hold an int
        // switch.
        if (!json.has("dl_confirm"))
        {
            result = null;
        }
        else
        {
            JSONObject dlConfirmObject = json.getJSONObject("dl_confirm");
            result = new DlConfirm();
            result.confirmSwitch = dlConfirmObject.getInt("switch");
        }
        return result;
    }

    private static List<ImpToken> parseImpTokens(JSONObject json)
            throws JSONException
    {
        List result = new ArrayList();
        // imp_tk is required, and each entry must have impUrl.
        JSONArray impArray = json.getJSONArray("imp_tk");
        for (int i = 0; i < impArray.length(); i++)
        {
            JSONObject imArrayItem = impArray.getJSONObject(i);
            ImpToken impToken = new ImpToken();
            String impUrl = imArrayItem.getString("impUrl");
            impToken.impUrl = impUrl;
            result.add(impToken);
        }
        return result;
    }

    /**
     * Required keys are adtype, con_tk, imp_tk, ad_type, ld_type and ld_url; the rest are
     * optional. A missing required key throws JSONException, which propagates to execute's
     * rethrow.
     */
    static AdItem parseAd(JSONObject json) throws JSONException
    {
        AdItem result = new AdItem();
        if (json.has("adspaceid"))
            result.adSpaceId = json.getInt("adspaceid");
        result.adType = json.getInt("adtype");
        if (json.has("deeplink"))
            result.deepLink = json.getString("deeplink");
        result.clickTokens = parseClickTokens(json);
        result.conTokens = parseConTokens(json);
        result.impTokens = parseImpTokens(json);
        result.dlConfirm = parseDlConfirm(json);
        if (json.has("impid"))
            result.impId = json.getString("impid");
        result.creativeType = json.getInt("ad_type");
        result.landingType = json.getInt("ld_type");
        result.landingUrl = json.getString("ld_url");
        if (json.has("d_url"))
            result.downloadUrl = json.getString("d_url");
        if (json.has("pkg"))
            result.packageName = json.getString("pkg");
        if (json.has("rdata"))
            result.rData = json.getJSONObject("rdata");
        // optJSONObject returns null when the key is absent or not an object. sharedata, sceneData
        // and sceneConfig therefore never throw here, whereas rdata throws if present but not an
        // object.
        result.shareData = json.optJSONObject("sharedata");
        if (json.has("rtype"))
            result.rType = json.getInt("rtype");
        result.sceneData = json.optJSONObject("sceneData");
        result.sceneConfig = json.optJSONObject("sceneConfig");
        return result;
    }

    private AdListResponse parseAdResponse(HttpResponse response)
    {
        try
        {
            AdListResponse result;
            if (response.statusCode != 200)
                throw new Exception("bad http status code:" + response.statusCode);
            // The body is decoded with the platform default charset.
            String body = new String(response.body);
            JSONObject object = new JSONObject(body);
            // For example, {"code":0,"adArray":[]} yields a response with no ads, while a code of
            // 3 throws "bad status code:3".
            int code = object.getInt("code");
            if (code != 0)
            {
                throw new Exception("bad status code:" + code);
            }
            else
            {
                result = new AdListResponse();
                result.code = code;
                JSONArray adArray = object.getJSONArray("adArray");
                for (int j = 0; j < adArray.length(); j++)
                {
                    JSONObject adObject = adArray.getJSONObject(j);
                    AdItem adItem = parseAd(adObject);
                    result.ads.add(adItem);
                }
            }
            return result;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public AdListResponse execute()
    {
        try
        {
            HttpResponse response = sendRequest();
            if (response.statusCode != 200)
            {
                // For example, a 500 reply gives "bad http status code:500(Internal Server
                // Error)", with the message taken from statusMessage.
                throw new Exception(String.format("bad http status code:%s(%s)", response.statusCode, response.statusMessage));
            }
            return parseAdResponse(response);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    HttpResponse sendRequest()
            throws UnsupportedEncodingException, MalformedURLException
    {
        HttpRequest request = buildRequest();
        // Retry is always on; retryCount only overrides the default count when it is non-null.
        RequestOptions option = new RequestOptions().setRetry(true);
        if (this.retryCount != null)
            option.setRetryCount(this.retryCount);
        HttpExecutor executor = new HttpExecutor();
        return executor.execute(request, option);
    }

    public AdListRequest setRetryCount(Integer retryCount)
    {
        this.retryCount = retryCount;
        return this;
    }

    public AdListRequest setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public AdListRequest setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public AdListRequest setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
        return this;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type lets callers write throw rethrow(x), which tells the compiler the path ends
        // there.
        throw (T) thrown;
    }
}
