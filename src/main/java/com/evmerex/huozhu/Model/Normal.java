/*
 * Response wrapper with an integer code and one BaseNormal, whose imageUrl is a public field while
 * access_token is read through a getter.
 */
package com.evmerex.huozhu.Model;

/**
 * 通用返回：上传图片的地址或访问令牌
 */
public class Normal {
    private int code;
    private BaseNormal data;

    public int getCode() {
        return code;
    }

    public BaseNormal getData() {
        return data;
    }

    public static class BaseNormal {
        public String imageUrl;
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
