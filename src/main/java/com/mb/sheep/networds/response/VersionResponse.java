/*
 * Holds a response envelope of code, msg and a nested DataDTO carrying downloadUrl, forceUpdate,
 * remark, version and isAd, all exposed through plain getters and setters; the outer class
 * implements Serializable.
 */
package com.mb.sheep.networds.response;

import java.io.Serializable;

/**
 * @描述 : VersionResponse
 */
public class VersionResponse implements Serializable {


    private DataDTO data;
    private String msg;
    /**
     * Boxed Integer, so it is null until set; unboxing it to int without a null check would throw
     * NullPointerException.
     */
    private Integer code;

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public static class DataDTO {

        private String downloadUrl;
        /**
         * forceUpdate and isAd are also boxed and may be null; their numeric values are not
         * interpreted anywhere in this class.
         */
        private Integer forceUpdate;
        private String remark;
        private String version;
        private Integer isAd;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public Integer getForceUpdate() {
            return forceUpdate;
        }

        public String getRemark() {
            return remark;
        }

        public String getVersion() {
            return version;
        }

        public Integer getIsAd() {
            return isAd;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setForceUpdate(Integer forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
