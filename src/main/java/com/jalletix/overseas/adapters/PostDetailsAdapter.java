/*
 * Turns a flat list of typed Items into the rows of a post detail screen. Each Item pairs an
 * ItemType with a data object of the matching nested class; getView switches on the type, casts
 * the data and fills one of four layouts: header, text, image or game. The type's ordinal is also
 * the view type, so a recycled view always comes from a row of the same type and may keep that
 * type's styling. Download progress arrives through setDownloadProgress and is drawn on the next
 * refresh, together with state read from DownloadManager each time a game row binds.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gba.a.R;
import com.jalletix.baselibrary.listener.ItemClickListener;
import com.jalletix.overseas.models.bean.ForumBean;
import com.jalletix.overseas.models.bean.MyHomeBean;
import com.jalletix.overseas.models.bean.RecommendLabelTag;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.ForumUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a post: header, subject, body parts (text, image, video), related game, staff tags,
 * footer, then per comment its header, text, images and replies. The game row shows the download
 * state and hands a click on its button to the listener with the row position.
 */
public class PostDetailsAdapter extends BaseAdapter {

    /**
     * Declaration order matters. The ordinals are the view types ListView recycles by, and the
     * number of values is getViewTypeCount, so adding a value adds a view type.
     */
    public enum ItemType {
        POST_HEADER1, POST_SUBJECT, POST_MESSAGE, POST_IMAGE, POST_VIDEO, POST_GAME, EMPLOYEE_TAGS, POST_FOOTER1,
        COMMENT_HEADER, COMMENT_MESSAGE, COMMENT_IMAGE, COMMENT_MESSAGE_REPLY
    }

    private final Context context;
    private final ItemClickListener itemClickListener;
    /**
     * Starts empty so getCount is 0 before setItems.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Percent and speed of the running download, as last reported.
     */
    private int downloadPercent;
    /**
     * Null until the first report; a running game row then shows "0KB".
     */
    private String downloadSpeed;

    /**
     * The listener receives only game-button clicks.
     */
    public PostDetailsAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    /**
     * Keeps the list itself; the caller changes it and calls notifyDataSetChanged.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Only stores the values; rows redraw with them on the next refreshDownloads.
     */
    public void setDownloadProgress(int percent, String speed) {
        downloadPercent = percent;
        downloadSpeed = speed;
    }

    /**
     * Rebinds every visible row, which rereads each game's state from DownloadManager along with
     * the stored percent and speed.
     */
    public void refreshDownloads() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Twelve view types, one per ItemType.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Ordinals run from 0 to 11, always below getViewTypeCount, as ListView requires.
        return items.get(position).type.ordinal();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The data class must match the type, such as a HeaderItem under POST_HEADER1; a mismatch
        // throws ClassCastException at the cast.
        Item item = items.get(position);
        switch (item.type) {
            case POST_HEADER1: {
                // The header layout is shared with comment headers; only post headers tint the
                // badge.
                Item.HeaderItem h = (Item.HeaderItem) item.getData();
                View v = row(convertView, R.layout.post_detail_header_item);
                bindHeader(v, h.avatar, h.nickname, h.addTime, h.battleTitle);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without the leading #. An empty or null color skips the tint.
                if (!TextUtils.isEmpty(h.battleColor)) {
                    ((TextView) v.findViewById(R.id.post_header_badge)).setTextColor(Color.parseColor(h.battleColor));
                }
                return v;
            }
            case COMMENT_HEADER: {
                Item.CommentHeaderItem c = (Item.CommentHeaderItem) item.getData();
                View v = row(convertView, R.layout.post_detail_header_item);
                // With showFloor the line reads addTime, two spaces, then forum_floor formatted
                // with floor; without it only addTime shows.
                String time = c.showFloor ? c.addTime + "  " + context.getString(R.string.forum_floor, c.floor) : c.addTime;
                // The badge slot holds forum_host when isHost is set and "" otherwise.
                bindHeader(v, c.avatar, c.nickname, time, c.isHost ? context.getString(R.string.forum_host) : "");
                return v;
            }
            case POST_SUBJECT: {
                Item.SubjectItem s = (Item.SubjectItem) item.getData();
                // A tag prefixes the subject in brackets: tag "Guide" and subject "Help" give
                // "[Guide] Help".
                TextView t = text(convertView, s.tagInfo != null ? "[" + s.tagInfo.getTag_name() + "] " + s.subject : s.subject);
                // Bold stays within subject rows, since recycled views come only from rows of the
                // same type.
                t.setTypeface(null, Typeface.BOLD);
                // text returns the TextView, so its parent, the inflated row, is what getView
                // returns.
                return (View) t.getParent();
            }
            case POST_MESSAGE:
                return (View) text(convertView, ((Item.MessageItem) item.getData()).message).getParent();
            case COMMENT_MESSAGE:
                return (View) text(convertView, ((Item.CommentMessageItem) item.getData()).message).getParent();
            case EMPLOYEE_TAGS:
                return (View) text(convertView, tagNames(((Item.EmployTagsItem) item.getData()).tags)).getParent();
            case POST_FOOTER1: {
                Item.FooterItem f = (Item.FooterItem) item.getData();
                // forum_counts takes the view, commit and praise counts as its three format
                // arguments, in that order.
                TextView t = text(convertView, context.getString(R.string.forum_counts, f.view, f.commit, f.praise));
                t.setTextColor(context.getResources().getColor(R.color.forum_text_grey));
                return (View) t.getParent();
            }
            case COMMENT_MESSAGE_REPLY: {
                Item.CommentReplyItem r = (Item.CommentReplyItem) item.getData();
                StringBuilder sb = new StringBuilder();
                // hasReply is tested first, so the reply list is not read when there are none.
                // Replies join with newlines as "name: message", for example "A: x" then "B: y".
                for (int i = 0; r.hasReply && i < r.comment.getReply_list().size(); i++) {
                    ForumBean.ForumCommentBean reply = r.comment.getReply_list().get(i);
                    sb.append(i > 0 ? "\n" : "").append(reply.getNickname()).append(": ").append(reply.getMessage());
                }
                TextView t = text(convertView, sb);
                // Without replies the text is hidden, leaving an empty row.
                t.setVisibility(r.hasReply ? View.VISIBLE : View.GONE);
                return (View) t.getParent();
            }
            // Pictures, comment pictures and videos share the image layout but keep separate view
            // types.
            case POST_IMAGE: {
                Item.ImageItem i = (Item.ImageItem) item.getData();
                return image(convertView, i.url, i.index, i.urls, null);
            }
            case COMMENT_IMAGE: {
                Item.CommentImageItem i = (Item.CommentImageItem) item.getData();
                return image(convertView, i.url, i.index, i.rawUrls, null);
            }
            case POST_VIDEO: {
                Item.VideoItem video = (Item.VideoItem) item.getData();
                // Videos pass index 0 and no list; their cover is the row's picture, and videoUrl
                // turns on the play mark.
                return image(convertView, video.imgUrl, 0, null, video.videoUrl);
            }
            default:
                // Every other type has a case above, so only POST_GAME reaches here.
                return game(convertView, ((Item.GameItem) item.getData()).gameInfo, position);
        }
    }

    private View row(View convertView, int layout) {
        // A recycled view is reused as is; a new one is inflated without a parent, and ListView
        // attaches it.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, null);
    }

    private void bindHeader(View v, String avatar, String nickname, String time, String badge) {
        SimpleDraweeView avatarView = v.findViewById(R.id.post_header_avatar);
        // Round avatar with a 1-pixel border in mg_forum_avatar_round_stroke_color, set again on
        // every bind.
        avatarView.getHierarchy().setRoundingParams(RoundingParams.asCircle()
                .setBorder(context.getResources().getColor(R.color.mg_forum_avatar_round_stroke_color), 1));
        avatarView.setImageURI(avatar);
        ForumUtil.setTextViewValue(v.findViewById(R.id.post_header_name), nickname, "");
        ForumUtil.setTextViewValue(v.findViewById(R.id.post_header_time), time, "");
        ForumUtil.setTextViewValue(v.findViewById(R.id.post_header_badge), badge, "");
    }

    private TextView text(View convertView, CharSequence text) {
        // All text rows share one layout. post_text must be a direct child of its root, because
        // callers return the TextView's parent as the row.
        TextView t = (TextView) row(convertView, R.layout.post_detail_text_item).findViewById(R.id.post_text);
        t.setText(text);
        return t;
    }

    private String tagNames(List<RecommendLabelTag> tags) {
        StringBuilder sb = new StringBuilder();
        for (RecommendLabelTag tag : tags) {
            // Two spaces go between names and none before the first: tags A and B give "A  B", and
            // no tags give "".
            sb.append(sb.length() > 0 ? "  " : "").append(tag.getTag_name());
        }
        return sb.toString();
    }

    /**
     * A picture row; with a videoUrl it shows the play mark and a click plays the video.
     */
    private View image(View convertView, String url, int index, List<String> urls, final String videoUrl) {
        View v = row(convertView, R.layout.post_detail_image_item);
        SimpleDraweeView imageView = v.findViewById(R.id.post_image);
        // With no size for the URL the picture gets 4:3. Sizes 800 and 600 give 800 / 600, about
        // 1.33; the float cast keeps the fraction that integer division would drop.
        Integer[] size = ForumUtil.getImageSize(url);
        imageView.setAspectRatio(size != null ? size[0] / (float) size[1] : 4 / 3f);
        imageView.setImageURI(url);
        v.findViewById(R.id.post_image_play).setVisibility(videoUrl != null ? View.VISIBLE : View.GONE);
        if (videoUrl != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    context.startActivity(intent);
                }
            });
        } else {
            // Pictures hand index and urls to ForumUtil's previewer instead of getting a click
            // handler here.
            ForumUtil.setShowLargeImagePreviewer(imageView, index, urls);
        }
        return v;
    }

    private View game(View convertView, MyHomeBean.DataBean.ListBean.RelationGameBean game, final int position) {
        View v = row(convertView, R.layout.post_detail_game_item);
        ((SimpleDraweeView) v.findViewById(R.id.post_game_icon)).setImageURI(game.getGame_ico_remote());
        ((TextView) v.findViewById(R.id.post_game_name)).setText(game.getGame_name());
        ((TextView) v.findViewById(R.id.post_game_size)).setText(game.getGame_size() + "M");
        ((TextView) v.findViewById(R.id.post_game_desc)).setText(game.getGame_desc());
        View progressLayout = v.findViewById(R.id.post_game_progress_ll);
        ProgressBar progressBar = v.findViewById(R.id.post_game_progress);
        TextView stateView = v.findViewById(R.id.post_game_state);
        TextView button = v.findViewById(R.id.post_game_btn);

        // Status codes as kept by DownloadManager: -2/0 none, 1 launchable, 2/5 downloading,
        // 3 paused, 4 failed, 6/7 unzipping, 8 unzip failed.
        final int state = DownloadManager.getInstance().getDownloadTaskStatus(game.getGame_down_url_mote());
        // The saved record for this URL, or null when there is none; only its stored progress is
        // read.
        DownLoadModel model = DownloadManager.getInstance().getDownloadByUrl(game.getGame_down_url_mote());
        // The bar shows for states 2 to 5, paused and failed included, and is hidden otherwise.
        progressLayout.setVisibility(state >= 2 && state <= 5 ? View.VISIBLE : View.GONE);
        // Running states 2 and 5 take the last reported percent, which is shared by every running
        // row. Other states take the record's saved progress, or 0 without a record, so a download
        // paused at 40 shows 40.
        progressBar.setProgress(state == 2 || state == 5 ? downloadPercent : model != null ? model.getProgress() : 0);
        int text;
        switch (state) {
            case 1:
                text = R.string.download_status_open_str;
                break;
            case 2:
            case 5:
                text = R.string.download_status_stop_str;
                // A speed of "1.2MB" shows as "1.2MB/s"; before any report the text is "0KB".
                stateView.setText(downloadSpeed == null ? "0KB" : downloadSpeed + "/s");
                break;
            case 3:
                text = R.string.download_status_goon_str;
                // Paused shows the paused text in place of a speed.
                stateView.setText(R.string.download_stop_str);
                break;
            case 4:
                text = R.string.download_status_re_str;
                stateView.setText(R.string.download_fail_str);
                break;
            case 6:
            case 7:
                text = R.string.zip_str;
                break;
            case 8:
                text = R.string.zip_fail_str;
                break;
            // -2, 0 and any code not listed get the start label.
            default:
                text = R.string.download_status_start_str;
                break;
        }
        button.setText(text);
        // A new listener on every bind, since a recycled game row still holds the previous row's
        // listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unzipping (6, 7) and a failed unzip (8) take no click.
                if (state < 6) {
                    // The listener gets the button and the row's position, and can read the game
                    // back with getItem.
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        return v;
    }

    /**
     * One row: a type and the data object getView casts for it, both fixed at construction.
     */
    public static class Item<T> {
        public final ItemType type;
        private final T data;

        public Item(ItemType type, T data) {
            this.type = type;
            this.data = data;
        }

        public T getData() {
            return data;
        }

        /**
         * Post author line; getView reads avatar, nickname, addTime, battleTitle and battleColor.
         */
        public static class HeaderItem {
            final boolean isPost;
            final int uid;
            final String avatar;
            final String nickname;
            final String addTime;
            final boolean isFirst;
            final String pid;
            final boolean isVerify;
            final boolean isOfficial;
            final int solveFlg;
            final int vipLevel;
            final int svipLevel;
            final String battleTitle;
            final String battleColor;
            final boolean isModerator;
            final String memberHonor;
            final String fname;
            final String fid;

            public HeaderItem(boolean isPost, int uid, String avatar, String nickname, String addTime, boolean isFirst,
                              String pid, boolean isVerify, boolean isOfficial, int solveFlg, int vipLevel, int svipLevel,
                              String battleTitle, String battleColor, boolean isModerator, String memberHonor,
                              String fname, String fid) {
                this.isPost = isPost;
                this.uid = uid;
                this.avatar = avatar;
                this.nickname = nickname;
                this.addTime = addTime;
                this.isFirst = isFirst;
                this.pid = pid;
                this.isVerify = isVerify;
                this.isOfficial = isOfficial;
                this.solveFlg = solveFlg;
                this.vipLevel = vipLevel;
                this.svipLevel = svipLevel;
                this.battleTitle = battleTitle;
                this.battleColor = battleColor;
                this.isModerator = isModerator;
                this.memberHonor = memberHonor;
                this.fname = fname;
                this.fid = fid;
            }
        }

        /**
         * Post title; getView reads subject and tagInfo.
         */
        public static class SubjectItem {
            final boolean isBest;
            final String subject;
            final boolean isHelp;
            final String helpMoney;
            final RecommendLabelTag tagInfo;
            final List<RecommendLabelTag> tagList;
            final String fid;
            final String fname;

            public SubjectItem(boolean isBest, String subject, boolean isHelp, String helpMoney, RecommendLabelTag tagInfo,
                               List<RecommendLabelTag> tagList, String fid, String fname) {
                this.isBest = isBest;
                this.subject = subject;
                this.isHelp = isHelp;
                this.helpMoney = helpMoney;
                this.tagInfo = tagInfo;
                this.tagList = tagList;
                this.fid = fid;
                this.fname = fname;
            }
        }

        /**
         * One text part of the post body; message may be styled text.
         */
        public static class MessageItem {
            final boolean isBest;
            final CharSequence message;
            final boolean isHelp;
            final String helpMoney;
            final RecommendLabelTag tagInfo;

            public MessageItem(boolean isBest, CharSequence message, boolean isHelp, String helpMoney, RecommendLabelTag tagInfo) {
                this.isBest = isBest;
                this.message = message;
                this.isHelp = isHelp;
                this.helpMoney = helpMoney;
                this.tagInfo = tagInfo;
            }

            /**
             * For parts with no help offer: isHelp is false and helpMoney is null.
             */
            public MessageItem(boolean isBest, CharSequence message, RecommendLabelTag tagInfo) {
                this(isBest, message, false, null, tagInfo);
            }
        }

        /**
         * One picture of the post: url, its index in urls, and urls, the whole list handed to the
         * previewer.
         */
        public static class ImageItem {
            final String url;
            final int index;
            final List<String> urls;

            public ImageItem(String url, int index, List<String> urls) {
                this.url = url;
                this.index = index;
                this.urls = urls;
            }
        }

        /**
         * Video part: imgUrl is the cover shown in the row, and videoUrl is what a click opens.
         */
        public static class VideoItem {
            final String imgUrl;
            final String videoUrl;
            final String preview;

            public VideoItem(String imgUrl, String videoUrl, String preview) {
                this.imgUrl = imgUrl;
                this.videoUrl = videoUrl;
                this.preview = preview;
            }
        }

        /**
         * Related game; gameInfo supplies the icon, name, size and description, plus the download
         * URL that keys the DownloadManager lookups.
         */
        public static class GameItem {
            final String pid;
            public final MyHomeBean.DataBean.ListBean.RelationGameBean gameInfo;

            public GameItem(String pid, MyHomeBean.DataBean.ListBean.RelationGameBean gameInfo) {
                this.pid = pid;
                this.gameInfo = gameInfo;
            }
        }

        /**
         * Staff tags, shown as one line of names.
         */
        public static class EmployTagsItem {
            final List<RecommendLabelTag> tags;
            final String fid;
            final String fname;

            public EmployTagsItem(List<RecommendLabelTag> tags, String fid, String fname) {
                this.tags = tags;
                this.fid = fid;
                this.fname = fname;
            }
        }

        /**
         * Post footer; view, commit and praise fill the counts line.
         */
        public static class FooterItem {
            final String pid;
            final String fid;
            final String fname;
            final int view;
            final int commit;
            final int praise;
            final boolean isPraise;
            final boolean isFirstPage;

            public FooterItem(String pid, String fid, String fname, int view, int commit, int praise, boolean isPraise,
                              boolean isFirstPage) {
                this.pid = pid;
                this.fid = fid;
                this.fname = fname;
                this.view = view;
                this.commit = commit;
                this.praise = praise;
                this.isPraise = isPraise;
                this.isFirstPage = isFirstPage;
            }
        }

        /**
         * Comment author line; getView reads avatar, nickname, addTime, isHost, floor and
         * showFloor.
         */
        public static class CommentHeaderItem {
            final boolean pickedUp;
            final int uid;
            final String pid;
            final String avatar;
            final String nickname;
            final String addTime;
            final boolean isHost;
            final int floor;
            final boolean isVerify;
            final boolean isOfficial;
            final int answerFlg;
            final boolean canPick;
            final boolean showFloor;
            final boolean isAdmin;
            final int vipLevel;
            final int svipLevel;
            final boolean isModerator;
            final String memberHonor;

            public CommentHeaderItem(boolean pickedUp, int uid, String pid, String avatar, String nickname, String addTime,
                                     boolean isHost, int floor, boolean isVerify, boolean isOfficial, int answerFlg,
                                     boolean canPick, boolean showFloor, boolean isAdmin, int vipLevel, int svipLevel,
                                     boolean isModerator, String memberHonor) {
                this.pickedUp = pickedUp;
                this.uid = uid;
                this.pid = pid;
                this.avatar = avatar;
                this.nickname = nickname;
                this.addTime = addTime;
                this.isHost = isHost;
                this.floor = floor;
                this.isVerify = isVerify;
                this.isOfficial = isOfficial;
                this.answerFlg = answerFlg;
                this.canPick = canPick;
                this.showFloor = showFloor;
                this.isAdmin = isAdmin;
                this.vipLevel = vipLevel;
                this.svipLevel = svipLevel;
                this.isModerator = isModerator;
                this.memberHonor = memberHonor;
            }
        }

        /**
         * Comment text, shown as plain text in the shared text row.
         */
        public static class CommentMessageItem {
            final String pid;
            final String message;
            final String nickname;
            final int uid;
            final boolean expanded;
            final boolean isAdmin;

            public CommentMessageItem(String pid, String message, String nickname, int uid, boolean expanded, boolean isAdmin) {
                this.pid = pid;
                this.message = message;
                this.nickname = nickname;
                this.uid = uid;
                this.expanded = expanded;
                this.isAdmin = isAdmin;
            }
        }

        /**
         * Comment picture; rawUrls is the list the previewer gets.
         */
        public static class CommentImageItem {
            final String url;
            final int index;
            final List<String> rawUrls;

            public CommentImageItem(String url, int index, List<String> rawUrls) {
                this.url = url;
                this.index = index;
                this.rawUrls = rawUrls;
            }
        }

        /**
         * Reply block under a comment; replies come from the comment's reply list and show only
         * when hasReply is set.
         */
        public static class CommentReplyItem {
            final String pid;
            final ForumBean.ForumCommentBean comment;
            final int auth;
            final boolean hasReply;
            final boolean expanded;

            public CommentReplyItem(String pid, ForumBean.ForumCommentBean comment, int auth, boolean hasReply, boolean expanded) {
                this.pid = pid;
                this.comment = comment;
                this.auth = auth;
                this.hasReply = hasReply;
                this.expanded = expanded;
            }
        }
    }
}
