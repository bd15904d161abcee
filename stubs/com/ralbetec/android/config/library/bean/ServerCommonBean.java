/*
 * Stand-in for the config library's config entry (the library is not part of this app). One
 * entry of a key's array in the server's answer, read by Gson from the fields
 * {"data":"...","abValue":"...","startTime":0,"endTime":0}; times are epoch milliseconds and 0
 * leaves that side open.
 */
package com.ralbetec.android.config.library.bean;

public class ServerCommonBean {
    private String data;
    private String abValue;
    private long startTime;
    private long endTime;

    public String getData() {
        return data;
    }

    public String getAbValue() {
        return abValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "ServerCommonBean{data=" + data + ", abValue=" + abValue + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
