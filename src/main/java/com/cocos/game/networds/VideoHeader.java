/*
 * Builds the header map for signed requests: one constructor signs a JSON body, the other signs a
 * set of query parameters. Both take the current time in seconds and compute an MD5 hex signature
 * over the payload plus appId, channelId, app version, that timestamp and privateKey. They then
 * put timestamp, appId, channelId, ContentType, signture and version (and, for JSON, a non-empty
 * Authorization) into hashMap, which callers read through getHashMap.
 */
package com.cocos.game.networds;

import android.text.TextUtils;

import com.mb.sheep.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoHeader<T> {
    public static final String channelId = "YOUR_CHANNEL_ID";
    public static final String appId = "YOUR_APP_ID";
    public static final String privateKey = "YOUR_PRIVATE_KEY";
    private final String timestamp;
    private final String sign;
    private final Map<String, String> hashMap;
    /**
     * Set to application/json or text/xml depending on the constructor; it is sent as a header but
     * never signed.
     */
    private String contentType = "";
    private Map<String, String> paraMap;
    private T reqData;

    /**
     * 构建 JSON 请求的请求头，签名基于请求体
     *
     * @param reqData
     */
    public VideoHeader(String authorization, T reqData) {
        this.contentType = "application/json";
        this.reqData = reqData;
        this.hashMap = new HashMap<>();
        // Keeps the first 10 digits of the millisecond clock, i.e. whole seconds for current
        // times: 1234567890123 becomes 1234567890.
        this.timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // Must run after reqData and timestamp are assigned, because getSignPost reads both; the
        // header then carries the same timestamp that was signed.
        this.sign = getSignPost();
        this.hashMap.put("timestamp", timestamp);
        this.hashMap.put("appId", appId);
        this.hashMap.put("channelId", channelId);
        if (!TextUtils.isEmpty(authorization)) {
            this.hashMap.put("Authorization", authorization);
        }
        this.hashMap.put("ContentType", contentType);
        this.hashMap.put("signture", sign);
        this.hashMap.put("version", ToolUtils.getAppVersion(false));
    }

    public static String getGson(Object obj) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(obj);
    }

    public static String getMd5(String val) {
        try {
            // 获取 MD5 摘要算法的 MessageDigest 对象
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // 计算摘要，转为十六进制字符串
            instance.update(val.getBytes());
            byte[] b = instance.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 maps -1 to 255 so it prints as ff.
                if (i < 0) i += 256;
                // Pads single hex digits, e.g. byte 10 gives 0a, so every byte yields two
                // characters.
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the constructor stores null as the
        // signature.
        return null;
    }

    private String getSignGet() {
        Map<String, String> map = new LinkedHashMap<>();
        Object[] keys = paraMap.keySet().toArray();
        // Sorting keys by natural string order and copying them into an insertion-ordered map
        // makes {b=2, a=1} join as a=1&b=2; paraMap must be non-null here.
        Arrays.sort(keys);
        for (Object key : keys) {
            map.put((String) key, paraMap.get(key));
        }
        String param = "";
        for (Map.Entry<String, String> stringEntry : map.entrySet()) {
            String key = stringEntry.getKey();
            String value = stringEntry.getValue();
            if (TextUtils.isEmpty(param)) {
                param += key + "=" + value;
            } else {
                param += ("&" + key + "=" + value);
            }
        }
        // With no parameters, the fixed suffix starts without a leading &; otherwise it follows
        // the sorted pairs.
        if (TextUtils.isEmpty(param)) {
            param += ("appId=" + appId + "&channelId=" + channelId + "&version=" + ToolUtils.getAppVersion(false) +
                    "&timestamp=" + timestamp + "&key=" + privateKey);
        } else {
            param += ("&appId=" + appId + "&channelId=" + channelId + "&version=" + ToolUtils.getAppVersion(false) +
                    "&timestamp=" + timestamp + "&key=" + privateKey);
        }
        return getMd5(param);
    }

    private String getSignPost() {
        String param = "";
        // A null body still signs the literal prefix json= with an empty value.
        if (reqData == null) {
            param += "json=";
        } else {
            param += ("json=" + getGson(reqData));
        }
        param += ("&appId=" + appId + "&channelId=" + channelId + "&version=" + ToolUtils.getAppVersion(false) +
                "&timestamp=" + timestamp + "&key=" + privateKey);
        return getMd5(param);
    }

    public Map<String, String> getHashMap() {
        // Returns the field itself, so changes made by the caller affect this header's map.
        return hashMap;
    }

    public VideoHeader(Map<String, String> hashMap) {
        this.contentType = "text/xml";
        this.paraMap = hashMap;
        this.hashMap = new HashMap<>();
        this.timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        this.sign = getSignGet();
        this.hashMap.put("timestamp", timestamp);
        this.hashMap.put("appId", appId);
        this.hashMap.put("channelId", channelId);
        this.hashMap.put("ContentType", contentType);
        this.hashMap.put("signture", sign);
        this.hashMap.put("version", ToolUtils.getAppVersion(false));

    }
}
