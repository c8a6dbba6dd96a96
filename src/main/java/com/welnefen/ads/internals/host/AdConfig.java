/*
 * Plain mutable settings holder passed to AdProvider.create; SdkState.init reads prefsName, debug,
 * assetPath and sdkPath from it, so those must be set before init runs.
 */
package com.welnefen.ads.internals.host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdConfig {
    public Map properties;
    public int apiLevel;
    public String sdkVersion;
    public List shareItems = new ArrayList();
    public boolean debug;
    public String appSecret;
    public String prefsName;
    public String assetPath;
    public String sdkPath;
    public Class activityClass;
    public Class serviceClass;
    public Map extras;
    public String appId;
}
