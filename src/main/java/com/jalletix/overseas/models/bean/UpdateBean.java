/*
 * Mutable model of the update check answer; toString gives a one-line dump such as
 * UpdateBean{data={code=200, link=...}}.
 */
package com.jalletix.overseas.models.bean;

/**
 * Answer of the update check: data.code "200" when a newer version exists (data.link), "300" when not.
 */
public class UpdateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpdateBean{data=" + data + "}";
    }

    public static class DataBean {
        /**
         * code is a string, so compare it with "200".equals(code), not as a number; link matters
         * only when code is 200.
         */
        private String code;
        private String link;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public String toString() {
            return "{code=" + code + ", link=" + link + "}";
        }
    }
}
