/*
 * Models one page of a game board's posts; each row reuses every field and getter of the home feed
 * row and adds only fname.
 */
package com.jalletix.overseas.models.bean;

import java.util.List;

/**
 * One page of a game board's posts (getPostByType): data.post_list[], rows shaped like the home
 * feed's plus the forum name.
 */
public class GameDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PostListBean> post_list;

        public List<PostListBean> getPost_list() {
            return post_list;
        }

        /**
         * Extending MyHomeBean's row means any change to ListBean's fields also changes what a
         * board row carries.
         */
        public static class PostListBean extends MyHomeBean.DataBean.ListBean {
            private String fname;

            public String getFname() {
                return fname;
            }
        }
    }
}
