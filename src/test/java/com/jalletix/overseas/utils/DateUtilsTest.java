/*
 * Checks DateUtils' relative-time texts in English and Chinese, and the fallback of
 * GetPhoneAddressUtil.getNetIp. The times come from ago and ahead, which push the target a little
 * past the exact amount. That way the clock moving before DateUtils reads it cannot take the
 * elapsed or remaining time under the whole unit the text names.
 */
package com.jalletix.overseas.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;

/** DateUtils texts for minutes, hours and days; GetPhoneAddressUtil's public-IP lookup. */
public class DateUtilsTest {

    /**
     * All durations here are in milliseconds.
     */
    private static final long MIN = 60 * 1000L;
    private static final long HOUR = 60 * MIN;
    private static final long DAY = 24 * HOUR;

    /**
     * Adds an extra second, so ago(5 * MIN) is 5 min 1 s back and must still read "5 Mins ago".
     */
    private static long ago(long ms) {
        return System.currentTimeMillis() - ms - 1000;
    }

    /**
     * Adds 30 s of slack, so ahead(2 * HOUR) leaves about 2 h 0 min 30 s when read and must give
     * "2小时".
     */
    private static long ahead(long ms) {
        return System.currentTimeMillis() + ms + 30000;
    }

    @Test
    public void agoTexts() {
        assertEquals("5 Mins ago", DateUtils.FormatForDownloadTime(ago(5 * MIN)));
        assertEquals("1 Hour ago", DateUtils.FormatForDownloadTime(ago(HOUR)));
        assertEquals("3 Days ago", DateUtils.FormatForDownloadTime(ago(3 * DAY)));
        assertEquals("5分钟前", DateUtils.FormatForDownloadTimeDetail(ago(5 * MIN)));
        assertEquals("2小时前", DateUtils.FormatForDownloadTimeDetail(ago(2 * HOUR)));
        assertEquals("3天前", DateUtils.FormatForDownloadTimeDetail(ago(3 * DAY)));
    }

    @Test
    public void timeToOpenTexts() {
        assertEquals("5分钟", DateUtils.TimeToNowFucherDeail(ahead(5 * MIN)));
        assertEquals("2小时", DateUtils.TimeToNowFucherDeail(ahead(2 * HOUR)));
        assertEquals("3天", DateUtils.TimeToNowFucherDeail(ahead(3 * DAY)));
        // A start time already past gives the opened text instead of a count.
        assertEquals("已开服", DateUtils.TimeToNowFucherDeail(ago(MIN)));
    }

    @Test
    public void netIpAnswerWithoutBracesGivesNoIp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every request path, and the body contains no JSON braces.
        server.createContext("/", ex -> {
            byte[] body = "busy, try later".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Routes plain http requests from getNetIp to this local server, which must make the
        // lookup yield an empty result.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            assertEquals("", GetPhoneAddressUtil.getNetIp());
        } finally {
            // In finally so the server stops and the proxy properties are cleared even when the
            // assertion fails.
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
