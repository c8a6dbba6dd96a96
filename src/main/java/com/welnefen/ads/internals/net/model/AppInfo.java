package com.welnefen.ads.internals.net.model;

import java.io.Serializable;

/**
 * The advertised app: title bar icon and title of its landing page, and the package that the
 * detail request asks about.
 */
public class AppInfo implements Serializable {
    public String appTitle;
    public String iconUrl;
    public String packageName;
}
