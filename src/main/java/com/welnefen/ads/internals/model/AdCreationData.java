/*
 * Carries one ad's page, image and logo URLs, text, share link and app info between components as
 * a Parcelable. Strings are written and read in one fixed order, and the AppInfo travels by Java
 * serialization.
 */
package com.welnefen.ads.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnefen.ads.internals.net.model.AppInfo;

/**
 * What the landing page shows of one ad; it travels in the landing page's Intent.
 */
public class AdCreationData implements Parcelable {
    public String pageUrl;
    public String contentImageUrl;
    public String logoImageUrl;
    public String title;
    public String adsId;
    public String description;
    public String shareLink;
    /**
     * New instances start with an empty AppInfo; an instance read from a parcel gets whatever was
     * written, null included.
     */
    public AppInfo appInfo = new AppInfo();

    public AdCreationData() {
    }

    /**
     * Reads must follow writeToParcel's order field by field; swapping two lines silently swaps
     * their values.
     */
    AdCreationData(Parcel in) {
        pageUrl = in.readString();
        contentImageUrl = in.readString();
        logoImageUrl = in.readString();
        title = in.readString();
        adsId = in.readString();
        description = in.readString();
        shareLink = in.readString();
        // The cast holds because writeToParcel always writes an AppInfo or null here.
        appInfo = (AppInfo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pageUrl);
        out.writeString(contentImageUrl);
        out.writeString(logoImageUrl);
        out.writeString(title);
        out.writeString(adsId);
        out.writeString(description);
        out.writeString(shareLink);
        out.writeSerializable(appInfo);
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<AdCreationData> CREATOR = new Creator<AdCreationData>() {
        @Override
        public AdCreationData createFromParcel(Parcel in) {
            return new AdCreationData(in);
        }

        @Override
        public AdCreationData[] newArray(int size) {
            return new AdCreationData[size];
        }
    };
}
