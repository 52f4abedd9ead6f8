/*
 * Formats a millisecond epoch time with a caller-supplied date pattern in the Chinese locale.
 */
package com.tencent.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateFormatter {
    /**
     * An invalid pattern throws IllegalArgumentException, and the default time zone is used.
     */
    public static String format(long bftime,String format)
    {
        Date stime = new Date(bftime);
        GregorianCalendar sgc = new GregorianCalendar();
        sgc.setTime(stime);
        // 格式化显示相应的日期
        SimpleDateFormat sfmt = new SimpleDateFormat(format,
                Locale.CHINA);
        String btime = sfmt.format(sgc.getTime());
        return btime;
    }
}
