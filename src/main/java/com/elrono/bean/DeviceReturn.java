/*
 * There are no setters: Gson fills the fields from the reply, and result is null when the reply
 * has none.
 */
package com.elrono.bean;

import java.util.List;

/**
 * Reply of a keyValue search, for example the device return options: a list of id and value
 * pairs.
 */
public class DeviceReturn {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String value;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
