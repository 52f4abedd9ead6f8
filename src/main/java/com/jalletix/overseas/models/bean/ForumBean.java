/*
 * Groups three data holders for a post view: the post, its comments (nested through reply_list)
 * and a copper title. Every field is private with only a getter, and nothing here assigns them. So
 * any field missing from the source data keeps its Java default: null for strings, lists and
 * objects, 0 for ints and false for booleans. Lists such as tag_list, pic_list and reply_list
 * therefore need a null check before iterating.
 */
package com.jalletix.overseas.models.bean;

import java.util.List;

/**
 * The post and comment objects of a post detail answer.
 */
public class ForumBean {

    /**
     * The top-level post: subject and message text plus author, counters and tags. relation_game
     * reuses a nested type from MyHomeBean rather than a type of its own.
     */
    public static class ForumPostsBean {
        private String pid;
        private String fid;
        private String fname;
        private int uid;
        private String nickname;
        private String avatar_src;
        /**
         * add_time is kept as raw text; no parsing or time zone is applied here.
         */
        private String add_time;
        /**
         * first, best, help, auth and similar flags are ints, not booleans, and this class does
         * not interpret their codes.
         */
        private int first;
        private int forum_auth;
        private boolean officialAccount;
        private int solve_flg;
        private int vip_level;
        private int svip_level;
        private CopperTitleBean copper_title;
        private boolean is_moderator;
        private String member_honor;
        private String subject;
        private String message;
        private String cdn_url;
        private int best;
        private int help;
        private int help_money;
        private int auth;
        /**
         * tag_info holds a single tag, while tag_list and employ_tags hold lists of the same
         * RecommendLabelTag type; any of them may be null.
         */
        private RecommendLabelTag tag_info;
        private List<RecommendLabelTag> tag_list;
        private List<RecommendLabelTag> employ_tags;
        private int view;
        private int commit;
        private int praise;
        private boolean is_praise;
        private MyHomeBean.DataBean.ListBean.RelationGameBean relation_game;

        public String getPid() {
            return pid;
        }

        public String getFid() {
            return fid;
        }

        public String getFname() {
            return fname;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_src() {
            return avatar_src;
        }

        public String getAdd_time() {
            return add_time;
        }

        public int getFirst() {
            return first;
        }

        public int getForum_auth() {
            return forum_auth;
        }

        public boolean isOfficialAccount() {
            return officialAccount;
        }

        public int getSolve_flg() {
            return solve_flg;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getSvip_level() {
            return svip_level;
        }

        public CopperTitleBean getCopper_title() {
            return copper_title;
        }

        /**
         * The getter is named after the field rather than isModerator, so callers read it as
         * is_moderator().
         */
        public boolean is_moderator() {
            return is_moderator;
        }

        public String getMember_honor() {
            return member_honor;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public String getCdn_url() {
            return cdn_url;
        }

        public int getBest() {
            return best;
        }

        public int getHelp() {
            return help;
        }

        public int getHelp_money() {
            return help_money;
        }

        public int getAuth() {
            return auth;
        }

        public RecommendLabelTag getTag_info() {
            return tag_info;
        }

        public List<RecommendLabelTag> getTag_list() {
            return tag_list;
        }

        public List<RecommendLabelTag> getEmploy_tags() {
            return employ_tags;
        }

        public int getView() {
            return view;
        }

        public int getCommit() {
            return commit;
        }

        public int getPraise() {
            return praise;
        }

        /**
         * Named like the field, as with is_moderator(), so callers read it as is_praise().
         */
        public boolean is_praise() {
            return is_praise;
        }

        public MyHomeBean.DataBean.ListBean.RelationGameBean getRelation_game() {
            return relation_game;
        }
    }

    /**
     * A comment; its replies (reply_list) are comments too.
     */
    public static class ForumCommentBean {
        /**
         * pid is a String and uid an int, the same types as in the post.
         */
        private String pid;
        private int uid;
        private String nickname;
        private String avatar_src;
        private String add_time;
        /**
         * A comment carries floor but no subject, fid or counters, unlike the post.
         */
        private int floor;
        private int forum_auth;
        private boolean officialAccount;
        private int answer_flg;
        private int vip_level;
        private int svip_level;
        private boolean is_moderator;
        private String member_honor;
        private String message;
        /**
         * pic_list and raw_pic_list are two separate string lists; nothing here ties their lengths
         * together.
         */
        private List<String> pic_list;
        private List<String> raw_pic_list;
        /**
         * Refers to its own type: each reply can hold its own reply_list. Walking every reply
         * needs recursion or a stack, and the list may be null at any level.
         */
        private List<ForumCommentBean> reply_list;

        public String getPid() {
            return pid;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_src() {
            return avatar_src;
        }

        public String getAdd_time() {
            return add_time;
        }

        public int getFloor() {
            return floor;
        }

        public int getForum_auth() {
            return forum_auth;
        }

        public boolean isOfficialAccount() {
            return officialAccount;
        }

        public int getAnswer_flg() {
            return answer_flg;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getSvip_level() {
            return svip_level;
        }

        public boolean is_moderator() {
            return is_moderator;
        }

        public String getMember_honor() {
            return member_honor;
        }

        public String getMessage() {
            return message;
        }

        public List<String> getPic_list() {
            return pic_list;
        }

        public List<String> getRaw_pic_list() {
            return raw_pic_list;
        }

        public List<ForumCommentBean> getReply_list() {
            return reply_list;
        }
    }

    /**
     * Both values are kept as strings; battleColor is not parsed into a colour here.
     */
    public static class CopperTitleBean {
        private String battleTitle;
        private String battleColor;

        public String getBattleTitle() {
            return battleTitle;
        }

        public String getBattleColor() {
            return battleColor;
        }
    }
}
