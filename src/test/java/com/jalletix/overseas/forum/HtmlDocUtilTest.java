/*
 * Checks that HtmlDocUtil turns a post's HTML body into an ordered list of text, image and video
 * parts, and that it tells markup apart from plain text; it runs under Robolectric.
 */
package com.jalletix.overseas.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalletix.overseas.utils.HtmlDocUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlDocUtilTest {

    @Test
    public void bodySplitsIntoTextImageAndVideoInOrder() {
        // The newline, the br and the spaces between elements yield no parts of their own, so four
        // content tags make exactly four parts, and the entity in the first paragraph must come
        // back decoded.
        String body = "<p>Hello &amp; welcome</p>\n<img src=\"/a.png\"><br>"
                + "<video poster=\"/v.png\"><source src=\"http://h/v.mp4\"></video>  <p>Bye</p>";
        assertTrue(HtmlDocUtil.isPostDoc(body));
        List<HtmlDocUtil.PostDetail> parts = HtmlDocUtil.getPostDetail(body);
        assertEquals(4, parts.size());
        assertEquals("Hello & welcome", ((HtmlDocUtil.PostText) parts.get(0).getContent()).getText().toString());
        HtmlDocUtil.PostImage image = (HtmlDocUtil.PostImage) parts.get(1).getContent();
        assertEquals("/a.png", image.getImgUrl());
        assertEquals("/a.png", image.getImgUrlLarge()); // no data-large: the large picture is the same
        HtmlDocUtil.PostVideo video = (HtmlDocUtil.PostVideo) parts.get(2).getContent();
        assertEquals("/v.png", video.getImgUrl());
        assertEquals("http://h/v.mp4", video.videoUrl);
        assertEquals(HtmlDocUtil.PostType.Text, parts.get(3).type);
    }

    @Test
    public void plainTextIsNoDocument() {
        // Angle brackets in ordinary text, with no tag, must not make the string count as a post
        // document.
        assertFalse(HtmlDocUtil.isPostDoc("2 < 3 and 5 > 4"));
    }
}
