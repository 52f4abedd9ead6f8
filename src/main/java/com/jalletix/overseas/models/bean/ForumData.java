/*
 * Holds the parsed post detail answer: ForumPostsData carries one post and its comment list, read
 * only through getters and null until the answer sets them.
 */
package com.jalletix.overseas.models.bean;

import java.util.List;

public class ForumData {

    /**
     * "data" of a post detail answer: the post and its comments.
     */
    public static class ForumPostsData {
        private ForumBean.ForumPostsBean posts;
        /**
         * comment_list keeps the answer's own key name, so renaming the field changes which key it
         * is read from.
         */
        private List<ForumBean.ForumCommentBean> comment_list;

        public ForumBean.ForumPostsBean getPosts() {
            return posts;
        }

        public List<ForumBean.ForumCommentBean> getComment_list() {
            return comment_list;
        }
    }
}
