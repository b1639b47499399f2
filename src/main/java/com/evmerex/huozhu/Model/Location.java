/*
 * Wraps a list of BaseCity entries, each a code and name pair with getters only; LocationAdapter
 * renders the names.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

/**
 * 按编码查询的下级地区
 */
public class Location {
    private List<BaseCity> data;

    public List<BaseCity> getData() {
        return data;
    }

    public static class BaseCity {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
