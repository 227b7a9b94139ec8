/*
 * Read-only Gson target with no setters: an absent show field stays 0, and an absent adCode stays
 * null.
 */
package com.mb.sheep.networds.response;

import java.io.Serializable;

/**
 * @描述 : AdResponse, the adBanner and adInformationFlow payload: show 2 hides, any other value shows
 */
public class AdResponse implements Serializable {

    private int show;
    private String adCode;

    public int getShow() {
        return show;
    }

    public String getAdCode() {
        return adCode;
    }
}
