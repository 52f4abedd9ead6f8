/*
 * Turns a post body into an ordered list of PostDetail parts for display. getPostDetail walks the
 * MEDIA matches from left to right: the HTML before each match goes through addText, the match
 * itself becomes an Image or Video part whose URLs attr reads, and the HTML after the last match
 * is added at the end. A body with no media comes back as at most one Text part. Callers can use
 * isPostDoc first to tell tagged bodies from plain text.
 */
package com.jalletix.overseas.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits an HTML post body into text, image and video parts, in document order.
 * An image is &lt;img src="..." data-large="..."&gt; (the large picture defaults to src); a video is
 * &lt;video src="..." poster="..."&gt;...&lt;/video&gt; (src may sit on an inner &lt;source&gt;). The
 * HTML between them becomes styled text; parts holding only white space are left out.
 */
public class HtmlDocUtil {

    public enum PostType {Text, Image, Video}

    /**
     * The video branch comes first and stops at the first closing tag, across lines because of
     * DOTALL, so an img inside a video is taken as part of that video and not as an image of its
     * own.
     */
    private static final Pattern MEDIA = Pattern.compile("<video\\b[^>]*>.*?</video>|<img\\b[^>]*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * A tag must start with a letter after < or </, so plain text such as "a < b" or "<3" does not
     * count as HTML.
     */
    private static final Pattern TAG = Pattern.compile("</?[a-zA-Z][^>]*>");

    /**
     * True when the body holds HTML tags, so it needs splitting.
     */
    public static boolean isPostDoc(String message) {
        return TAG.matcher(message).find();
    }

    public static List<PostDetail> getPostDetail(String message) {
        List<PostDetail> details = new ArrayList<>();
        Matcher m = MEDIA.matcher(message);
        int start = 0;
        while (m.find()) {
            addText(details, message.substring(start, m.start()));
            String tag = m.group();
            // Case is ignored, so <VIDEO ...> is a video too; anything else MEDIA matched is an
            // img.
            if (tag.regionMatches(true, 0, "<video", 0, 6)) {
                // attr searches the whole match, so a src on an inner <source> is found when the
                // video tag itself has none.
                details.add(new PostDetail(PostType.Video, new PostVideo(attr(tag, "poster"), attr(tag, "src"))));
            } else {
                String src = attr(tag, "src");
                String large = attr(tag, "data-large");
                // Both URLs are null when the img has no src.
                details.add(new PostDetail(PostType.Image, new PostImage(src, large != null ? large : src)));
            }
            start = m.end();
        }
        addText(details, message.substring(start));
        return details;
    }

    private static void addText(List<PostDetail> details, String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        // Html.fromHtml turns block tags into line breaks, so text next to media would otherwise
        // start or end with empty lines; the spans stay on the trimmed text.
        while (text.length() > 0 && Character.isWhitespace(text.charAt(text.length() - 1))) {
            text.delete(text.length() - 1, text.length());
        }
        while (text.length() > 0 && Character.isWhitespace(text.charAt(0))) {
            text.delete(0, 1);
        }
        if (text.length() > 0) {
            details.add(new PostDetail(PostType.Text, new PostText(text)));
        }
    }

    private static String attr(String tag, String name) {
        // The leading \s keeps "src" from matching inside "data-src". Only quoted values are
        // found, so an unquoted one gives null. Entities are decoded, e.g. "a?x=1&amp;y=2" becomes
        // "a?x=1&y=2".
        Matcher m = Pattern.compile("\\s" + Pattern.quote(name) + "\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(tag);
        return m.find() ? Html.fromHtml(m.group(1)).toString() : null;
    }

    public static class PostDetail {
        /**
         * Tells what getContent holds: Text a PostText, Image a PostImage, Video a PostVideo.
         */
        public final PostType type;
        private final Object content;

        PostDetail(PostType type, Object content) {
            this.type = type;
            this.content = content;
        }

        public Object getContent() {
            return content;
        }
    }

    public static class PostText {
        private final CharSequence text;

        PostText(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }
    }

    public static class PostImage {
        private final String imgUrl;
        private final String imgUrlLarge;

        PostImage(String imgUrl, String imgUrlLarge) {
            this.imgUrl = imgUrl;
            this.imgUrlLarge = imgUrlLarge;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrlLarge() {
            return imgUrlLarge;
        }
    }

    public static class PostVideo {
        /**
         * The video's poster picture; null when the tag has none.
         */
        private final String imgUrl;
        public final String videoUrl;

        PostVideo(String imgUrl, String videoUrl) {
            this.imgUrl = imgUrl;
            this.videoUrl = videoUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
