/*
 * Models one page of forum search results as read-only beans: the page holds res, and each result
 * gives pid, subject, message and three counters.
 */
package com.jalletix.overseas.models.bean;

import java.util.List;

/**
 * One page of forum search results: data.res[].
 */
public class MySearchDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResBean> res;

        public List<ResBean> getRes() {
            return res;
        }

        public static class ResBean {
            private String pid;
            private String subject;
            private String message;
            /**
             * The counters are ints and read 0 when not set.
             */
            private int view;
            /**
             * The home feed row names this count commit, while here it is comment, so the two row
             * types can't share one reader.
             */
            private int comment;
            private int praise;

            public String getPid() {
                return pid;
            }

            public String getSubject() {
                return subject;
            }

            public String getMessage() {
                return message;
            }

            public int getView() {
                return view;
            }

            public int getComment() {
                return comment;
            }

            public int getPraise() {
                return praise;
            }
        }
    }
}
