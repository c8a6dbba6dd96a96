/*
 * Asks the update endpoint for SDK update details. execute calls sendRequest, which builds the URL
 * from UpdateRequest fields via EncryptedParamsFactory and requests it with retry on.
 * parseSdkUpdate then checks the reply: a 200 body is decrypted with sessionKey, parsed as JSON
 * and must carry status "200". Its sdkcv, fileUrl and md5 become the UpdateResponse. Errors while
 * building the URL propagate as declared checked exceptions, while parse and status failures are
 * rethrown unwrapped.
 */
package com.welnefen.ads.internals.net.api;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.json.JSONObject;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.model.UpdateRequest;
import com.welnefen.ads.internals.net.model.response.UpdateResponse;
import com.welnefen.ads.internals.net.security.crypto.Crypt;
import com.welnefen.ads.internals.utils.http.HttpExecutor;
import com.welnefen.ads.internals.utils.http.HttpRequest;
import com.welnefen.ads.internals.utils.http.HttpResponse;
import com.welnefen.ads.internals.utils.http.RequestOptions;

class SdkUpdateRequest
{
    private final HostContext contextService;
    /**
     * Passed to createParams as the base URL.
     */
    private String url;
    /**
     * Must be set before execute, because buildRequest reads it and its commonInfo.
     */
    private UpdateRequest sdkInfo;
    private Integer retryCount;
    /**
     * The key for createParams and for decrypting the reply.
     */
    String sessionKey;

    SdkUpdateRequest(HostContext service)
    {
        this.contextService = service;
    }

    private UpdateResponse parseSdkUpdate(HttpResponse response)
    {
        try
        {
            String entity;
            UpdateResponse result;
            // Any other HTTP status falls through to the throw at the end of the try block.
            if (response.statusCode == 200) {
                entity = new String(response.body);
                // Decrypted with the same sessionKey that was given to createParams.
                entity = Crypt.decrypt(entity, this.sessionKey);
                JSONObject object = new JSONObject(entity);
                // status is read as a string, so it is compared with "200" rather than a number.
                String statusCode = object.getString("status");
                if (!"200".equals(statusCode)) {
                    throw new Exception("bad status code:" + statusCode);
                }

                result = new UpdateResponse();
                // All three fields are required, and a missing one throws JSONException. For
                // example, {"status":"200","sdkcv":5,"fileUrl":"u","md5":"m"} yields
                // sdkCoreVersion 5.
                result.sdkCoreVersion = object.getInt("sdkcv");
                result.fileUrl = object.getString("fileUrl");
                result.md5 = object.getString("md5");
                return result;
            }
            throw new Exception(String.format("bad http status code:%s(%s)", response.statusCode, response.statusMessage));
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    HttpResponse sendRequest() throws UnsupportedEncodingException, MalformedURLException
    {
        HttpRequest request = buildRequest();
        // Retry is always on; a null retryCount keeps the default count.
        RequestOptions option = new RequestOptions().setRetry(true);
        if (this.retryCount != null)
            option.setRetryCount(this.retryCount);
        HttpExecutor executor = new HttpExecutor();
        return executor.execute(request, option);
    }

    private HttpRequest buildRequest() throws UnsupportedEncodingException, MalformedURLException
    {
        EncryptedParams encryptedParams = this.contextService.createService(EncryptedParamsFactory.class).createParams(url, "encodeData", sessionKey);
        // As in the ad-list request, appid, ts and the three SDK versions go both to putParam and
        // to putPlainParam. This request also adds the channel, cookie and app identity fields.
        encryptedParams
                .putParam("sdkv", this.sdkInfo.commonInfo.sdkVersion)
                .putParam("sdkcv", this.sdkInfo.commonInfo.sdkCoreVersion)
                .putParam("sdkchv", this.sdkInfo.commonInfo.sdkChannelVersion)
                .putParam("platform", this.sdkInfo.platform)
                .putParam("imei", this.sdkInfo.imei)
                .putParam("imsi", this.sdkInfo.imsi)
                .putParam("idfa", this.sdkInfo.idfa)
                .putParam("mac", this.sdkInfo.mac)
                .putParam("androidid", this.sdkInfo.androidId)
                .putParam("model", this.sdkInfo.model)
                .putParam("ts", this.sdkInfo.timestamp)
                .putParam("channelid", this.sdkInfo.commonInfo.channelId)
                .putParam("cookieid", this.sdkInfo.commonInfo.cookieId)
                .putParam("cookieid2", this.sdkInfo.commonInfo.cookieId2)
                .putParam("appv", this.sdkInfo.appVersion)
                .putParam("appname", this.sdkInfo.appName)
                .putParam("apppkg", this.sdkInfo.appPackage)
                .putParam("appcode", this.sdkInfo.appCode)
                .putPlainParam("appid", this.sdkInfo.commonInfo.appId)
                .putPlainParam("sdkv", this.sdkInfo.commonInfo.sdkVersion)
                .putPlainParam("sdkcv", this.sdkInfo.commonInfo.sdkCoreVersion)
                .putPlainParam("sdkchv", this.sdkInfo.commonInfo.sdkChannelVersion)
                .putPlainParam("ts", this.sdkInfo.timestamp);

        // The built string is used as the entire request URL.
        String encodedParams = encryptedParams.buildUrl();
        HttpRequest request = new HttpRequest();
        request.setUrl(encodedParams);
        return request;
    }

    public UpdateResponse execute()
            throws UnsupportedEncodingException, MalformedURLException
    {
        HttpResponse response = sendRequest();
        return parseSdkUpdate(response);
    }

    public SdkUpdateRequest setSdkInfo(UpdateRequest sdkInfo)
    {
        this.sdkInfo = sdkInfo;
        return this;
    }

    /**
     * Takes an int, so AdApiImpl must not pass a null retryCount.
     */
    public SdkUpdateRequest setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
        return this;
    }

    public SdkUpdateRequest setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public SdkUpdateRequest setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
        return this;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Throws the original throwable unchanged. The declared return type only lets callers
        // write throw rethrow(x).
        throw (T) thrown;
    }
}
