package com.cocos.game.networds.response;

import java.io.Serializable;

/**
 * @描述 : UserResponse
 */
public class UserResponse implements Serializable {

    private String token;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
