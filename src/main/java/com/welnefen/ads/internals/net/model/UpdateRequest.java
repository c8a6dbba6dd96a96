/*
 * Adds the host app's version, name, package and version code to the base device fields.
 */
package com.welnefen.ads.internals.net.model;

public class UpdateRequest extends ConfigRequest {
    public String appVersion;
    public String appName;
    public String appPackage;
    public Integer appCode;
}
