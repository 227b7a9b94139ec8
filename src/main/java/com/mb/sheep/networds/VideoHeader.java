/*
 * Builds the header map sent with a request, including an MD5 signature. The GET constructor signs
 * the query parameters in sorted key order, and the POST constructor signs the Gson JSON of the
 * body. Each constructor first fixes a seconds timestamp and computes sign from it, then fills
 * hashMap with timestamp, appId, channelId, content type, signature, app version and client
 * language. The POST constructor also adds Authorization when one is given. Callers read the
 * finished headers through getHashMap.
 */
package com.mb.sheep.networds;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mb.sheep.SheetApplication;
import com.mb.sheep.utils.SpfUtils;
import com.mb.sheep.utils.ToolUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * T is the type of the POST body; instances built with the GET constructor leave reqData null.
 */
public class VideoHeader<T> {
    private String contentType = "";
    public static final String appId = "9";
    public static final String channelId = "YOUR_CHANNEL_ID";
    /**
     * privateKey only enters the signed text and is never put into the header map.
     */
    public static final String privateKey = "YOUR_PRIVATE_KEY";
    private T reqData;
    private final String timestamp;
    private Map<String, String> paraMap;
    private final String sign;

    /**
     * Filled only in the constructors; getHashMap returns this same map, so changes made by a
     * caller change this object's headers.
     */
    private final Map<String, String> hashMap = new HashMap<>();

    /*
     get请求
     */
    public VideoHeader(Map<String, String> paraMap) {
        contentType = "text/xml";
        this.paraMap = paraMap;
        // The first 10 of the 13 millisecond digits are whole Unix seconds.
        timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // sign has to be computed after timestamp is set, because getSignGet appends timestamp to
        // the signed text.
        sign = getSignGet();
        hashMap.put("timestamp", timestamp);
        hashMap.put("appId", appId);
        hashMap.put("channelId", channelId);
        hashMap.put("ContentType", contentType);
        hashMap.put("signture", sign);
        hashMap.put("version", ToolUtils.getAppVersion(false));
        // A stored "language" preference is used as it is; only when it is empty is a value
        // derived from the device locale.
        String language = SpfUtils.getStringSpf("language");
        if (TextUtils.isEmpty(language)) {
            Locale locale = SheetApplication.getInstance().getResources().getConfiguration().locale;
            language = locale.getLanguage();
            // Example: zh_HK becomes "tw", and fr_FR gives "fr", which falls back to "en"; only
            // zh, en and tw survive.
            if (locale.getCountry().equals("TW") || locale.getCountry().equals("HK")) {
                language = "tw";
            }
            if (!language.equals("zh")
                    && !language.equals("en")
                    && !language.equals("tw")) {
                language = "en";
            }
        }
        hashMap.put("clientLang", language);
    }

    /*
    post请求
     */
    public VideoHeader(String authorization, T reqData) {
        contentType = "application/json";
        this.reqData = reqData;
        timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        sign = getSignPost();
        hashMap.put("timestamp", timestamp);
        hashMap.put("appId", appId);
        hashMap.put("channelId", channelId);
        // Authorization is optional and is not part of the signed text.
        if (!TextUtils.isEmpty(authorization)) {
            hashMap.put("Authorization", authorization);
        }
        hashMap.put("ContentType", contentType);
        hashMap.put("signture", sign);
        hashMap.put("version", ToolUtils.getAppVersion(false));
        String language = SpfUtils.getStringSpf("language");
        if (TextUtils.isEmpty(language)) {
            Locale locale = SheetApplication.getInstance().getResources().getConfiguration().locale;
            language = locale.getLanguage();
            if (locale.getCountry().equals("TW") || locale.getCountry().equals("HK")) {
                language = "tw";
            }
            if (!language.equals("zh")
                    && !language.equals("en")
                    && !language.equals("tw")) {
                language = "en";
            }
        }
        hashMap.put("clientLang", language);
    }

    public Map<String, String> getHashMap() {
        return hashMap;
    }

    /**
     * Example: a body serialised as {"a":1} signs the MD5 of
     * json={"a":1}&appId=9&channelId=…&version=…&timestamp=…&key=…; with a null body the text
     * starts with json=& directly.
     */
    private String getSignPost() {
        String reqParam = "json=";
        if (reqData != null) {
            // getGson disables HTML escaping, so characters such as < or = appear literally in the
            // signed JSON.
            reqParam += VideoHeader.getGson(reqData);
        }
        reqParam += "&appId=" + VideoHeader.appId + "&channelId=" + VideoHeader.channelId + "&version=" + ToolUtils.getAppVersion(false) + "&timestamp=" + timestamp + "&key=" + VideoHeader.privateKey;
        return getMd5(reqParam);
    }

    /*
   像字典一样根据字符串字母顺序进行排序
    */
    private String getSignGet() {
        // Keys are sorted in natural String order, which is case-sensitive with uppercase first,
        // and LinkedHashMap keeps that order; for example {b=2, a=1} becomes a=1&b=2.
        Map<String, String> map = new LinkedHashMap<>();
        Object[] keys = paraMap.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            map.put((String) key, paraMap.get(key));
        }
        String reqParam = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 获取key
            String key = entry.getKey();
            // 获取value
            String value = entry.getValue();
            // 传空值的参数也会加进去
            if (TextUtils.isEmpty(reqParam)) {
                // The first pair has no leading "&"; a null value is concatenated as the text
                // "null".
                reqParam += key + "=" + value;
            } else {
                reqParam += "&" + key + "=" + value;
            }
        }
        // With no parameters the fixed fields start the text, so no leading "&" is written.
        if (TextUtils.isEmpty(reqParam)) {
            reqParam += "appId=" + VideoHeader.appId + "&channelId=" + VideoHeader.channelId + "&version=" + ToolUtils.getAppVersion(false) + "&timestamp=" + timestamp + "&key=" + VideoHeader.privateKey;
        } else {
            reqParam += "&appId=" + VideoHeader.appId + "&channelId=" + VideoHeader.channelId + "&version=" + ToolUtils.getAppVersion(false) + "&timestamp=" + timestamp + "&key=" + VideoHeader.privateKey;
        }
        return getMd5(reqParam);
    }
    /*
     返回小写十六进制的MD5值
     */
    public static String getMd5(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int number = bytes[i];
                if (number < 0) {
                    number += 256;
                }
                if (number < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(number));
            }
            return strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 返回一个json字符串
     */
    public static String getGson(Object obj) {
        GsonBuilder gb = new GsonBuilder();
        gb.disableHtmlEscaping();
        Gson g = gb.create();
        return g.toJson(obj);
    }
}
