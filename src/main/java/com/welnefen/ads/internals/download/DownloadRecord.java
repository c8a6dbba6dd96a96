/*
 * Plain holder for one row of the records table, with a state and time for the initial, previous
 * and current step; downloadId stays null when unset.
 */
package com.welnefen.ads.internals.download;

class DownloadRecord {
    public int id;
    public String clickId;

    public long initState;
    public long initTime;

    public long currentState;
    public long currentTime;

    public long preState;
    public long preTime;

    public String actUrl;
    public String downloadUrl;

    public Long downloadId;
    public String pkg;

    @Override
    public int hashCode() {
        return id;
    }
}
