/*
 * Plain data holder that is filled through setters and then serialized, which is why it has no
 * getters; each field is one key of the JSON object. Gson skips null fields by default, so a
 * setter that is never called leaves its key out entirely. The tests check this for token, which
 * is absent until one is saved.
 */
package com.mb.sheep.networds.request;

import java.io.Serializable;

/**
 * @描述 : TokenRequest, the initParams that loadConfig sends to the script as JSON; unset fields are left out
 */
public class TokenRequest implements Serializable {

    private String appId;
    private String channelId;
    private String version;
    private String privateKey;
    /**
     * Expected to equal ToolUtils.getBaseUrl();
     * loadConfigSendsInitParamsWithLangRuleAndTokenWhenSet compares it with the sheep.baseUrl
     * property.
     */
    private String baseUrl;
    private String model;
    private String deviceBrand;
    private String adChannelId;
    private String adChannelName;
    /**
     * Holds a short code such as "tw" or "zh", not a full locale tag: a Hong Kong system locale is
     * sent as "tw".
     */
    private String lang;
    private String mac;
    private String oaid;
    private String imei;
    private String aid;
    private String deviceId;
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setAdChannelId(String adChannelId) {
        this.adChannelId = adChannelId;
    }

    public void setAdChannelName(String adChannelName) {
        this.adChannelName = adChannelName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
