/*
 * Models one home feed page as nested read-only beans: the page holds a list of rows, and each row
 * is one flat class carrying the fields of every card kind, with the goole_play and relation_game
 * blocks nested inside it. Which card a row becomes depends only on display_type. game_state is
 * the only row field with a setter, so it is the one value a screen can change on a row after
 * parsing; every other value stays as the answer gave it.
 */
package com.jalletix.overseas.models.bean;

import java.util.List;

/**
 * One page of the home feed (getIndexList): data.list[] rows, each shown by its display_type
 * (1 Google Play card, 2 post card, 3 game card).
 */
public class MyHomeBean {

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
            /**
             * display_type is the switch value for the card; an unset int reads 0, which matches
             * none of the three card kinds.
             */
            private int display_type;
            /**
             * pid and fid are string ids, so compare them with equals rather than ==.
             */
            private String pid;
            private String fid;
            private String subject;
            private String message;
            private String nickname;
            private List<TagsBean> tags;
            /**
             * praise, commit and view are ints, so an omitted counter reads 0 and can't be told
             * apart from a real zero.
             */
            private int praise;
            private int commit;
            private int view;
            /**
             * game_state is the only mutable field of the row, so a card's game state can be
             * updated in place without reloading the page.
             */
            private int game_state;
            /**
             * goole_play and relation_game are nested objects that stay null when the row does not
             * carry them; check for null before reading their fields.
             */
            private GoolePlayBean goole_play;
            private RelationGameBean relation_game;

            public int getDisplay_type() {
                return display_type;
            }

            public String getPid() {
                return pid;
            }

            public String getFid() {
                return fid;
            }

            public String getSubject() {
                return subject;
            }

            public String getMessage() {
                return message;
            }

            public String getNickname() {
                return nickname;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public int getPraise() {
                return praise;
            }

            public int getCommit() {
                return commit;
            }

            public int getView() {
                return view;
            }

            public int getGame_state() {
                return game_state;
            }

            /**
             * Changes only this object in memory; nothing here sends the new state anywhere.
             */
            public void setGame_state(int game_state) {
                this.game_state = game_state;
            }

            public GoolePlayBean getGoole_play() {
                return goole_play;
            }

            public RelationGameBean getRelation_game() {
                return relation_game;
            }

            public static class TagsBean {
                private String tag_name;

                public String getTag_name() {
                    return tag_name;
                }
            }

            public static class GoolePlayBean {
                private String icon;
                private String quality;
                private String game_name;
                private String description;
                private String package_name;

                public String getIcon() {
                    return icon;
                }

                public String getQuality() {
                    return quality;
                }

                public String getGame_name() {
                    return game_name;
                }

                public String getDescription() {
                    return description;
                }

                public String getPackage_name() {
                    return package_name;
                }
            }

            /**
             * The game a row or post is about. game_size is in megabytes.
             */
            public static class RelationGameBean {
                private String game_id;
                private String game_name;
                private String game_desc;
                /**
                 * game_size is text, not a number; parse it before doing any arithmetic, e.g. "25"
                 * means 25 megabytes.
                 */
                private String game_size;
                private String game_ico_remote;
                private String game_down_url_mote;
                /**
                 * Tags are given by id only; their names are not part of this bean.
                 */
                private List<GameTagInfoBean> game_tag_info;

                public String getGame_id() {
                    return game_id;
                }

                public String getGame_name() {
                    return game_name;
                }

                public String getGame_desc() {
                    return game_desc;
                }

                public String getGame_size() {
                    return game_size;
                }

                public String getGame_ico_remote() {
                    return game_ico_remote;
                }

                public String getGame_down_url_mote() {
                    return game_down_url_mote;
                }

                public List<GameTagInfoBean> getGame_tag_info() {
                    return game_tag_info;
                }

                public static class GameTagInfoBean {
                    private String id;

                    public String getId() {
                        return id;
                    }
                }
            }
        }
    }
}
