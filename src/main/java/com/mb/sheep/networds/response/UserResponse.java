/*
 * Holds a token and a nested UserInfoDTO with id and weixinOpenid as plain fields behind getters
 * and setters; the outer class implements Serializable.
 */
package com.mb.sheep.networds.response;

import java.io.Serializable;

/**
 * @描述 : UserResponse
 */
public class UserResponse implements Serializable {

    private String token;
    /**
     * Null until setUserInfo is called, so callers of getUserInfo must check it before reading id.
     */
    private UserInfoDTO userInfo;

    public String getToken() {
        return token;
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfoDTO {

        private String id;
        private String weixinOpenid;

        public String getId() {
            return id;
        }

        public String getWeixinOpenid() {
            return weixinOpenid;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
