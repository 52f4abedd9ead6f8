/*
 * Read-only model of the forum list for the title popup; each entry pairs a display name with its
 * link.
 */
package com.jalletix.overseas.models.bean;

import java.util.List;

/**
 * Forums offered by the title popup (getForumInfo): data.list[].{name, link}.
 */
public class TitlePopoWinBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            /**
             * link is a plain string; nothing here checks that it is a valid address.
             */
            private String link;

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
