package com.welnefen.ads.internals.host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdConfig {
    public Map params;
    public int mode;
    public String adUnitId;
    public List pending = new ArrayList();
    public boolean debug;
    public String tag;
    public String prefsName;
    public String assetPath;
    public String cacheDir;
    public Class adClass;
    public Class viewClass;
    public Map extraData;
    public String keyName;
}
