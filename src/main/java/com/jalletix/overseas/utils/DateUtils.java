/*
 * Turns millisecond epoch timestamps into short relative-time labels measured against
 * System.currentTimeMillis(), and turns a millisecond duration into a clock-style string. The four
 * labeling methods each build the same unit ladder: minute, hour, 24-hour day, 30-day month and
 * 360-day year. Each takes the gap in one direction and prints the truncated quotient for the
 * first unit the gap falls below. TimeToNowFucher checks isToday before using the ladder. No state
 * is kept, and each call reads the clock again.
 */
package com.jalletix.overseas.utils;

import java.util.Calendar;

public class DateUtils {

    public static String FormatForDownloadTime(long time){

        long min = 60 * 1000;
        long hour = 60 * min;
        long day = 24 * hour;
        // Months are fixed at 30 days and a year is 12 of those, so 360 days; a gap of 365 days
        // reports 1 year, while 359 days reports 11 months.
        long month =30 * day;
        long year = 12 * month;
        String date;
        long difftime = System.currentTimeMillis() - time;
        // A timestamp in the future gives a negative gap and also lands here.
        if(difftime < min)
        {
            date = "Just now";
        } else if(difftime < hour){
            if(difftime/min < 2){
                date = difftime/min + " Min ago";
            }
            else{
                date = difftime/min + " Mins ago";
            }
        }else if(difftime < day){
            // Example: 90 minutes ago is 5,400,000 ms, which is under day, and 5,400,000 /
            // 3,600,000 truncates to 1, so the singular "1 Hour ago" is chosen.
            if(difftime/hour < 2){
                date = difftime/hour + " Hour ago";
            }
            else{
                date = difftime/hour + " Hours ago";
            }
        }else if(difftime < month){
            if(difftime/day < 2){
                date = difftime/day + " Day ago";
            }
            else{
                date = difftime/day + " Days ago";
            }
        }else if(difftime < year){
            if(difftime/month < 2){
                date = difftime/month + " Month ago";
            }
            else{
                date = difftime/month + " Months ago";
            }
        }
        else{
            if(difftime/year < 2){
                date = difftime/year + " Year ago";
            }
            else{
                date = difftime/year + " Years ago";
            }
        }
        return date;
    }


    public static String FormatForDownloadTimeDetail(long time){

        long min = 60 * 1000;
        long hour = 60 * min;
        long day = 24 * hour;
        long month =30 * day;
        long year = 12 * month;
        String date;
        long difftime = System.currentTimeMillis() - time;
        if(difftime < min)
        {
            date = "刚刚";
        } else if(difftime < hour){
            // Same ladder as FormatForDownloadTime, but each count gets one fixed suffix with no
            // singular or plural choice.
            date = difftime/min +"分钟前";
        }else if(difftime < day){
            date = difftime/hour +"小时前";
        }else if(difftime < month){
           date = difftime/day +"天前";
        }else if(difftime < year){
            date = difftime/month +"月前";
        }
        else{
           date = difftime/year +"年前";
        }
        return date;
    }

    /**
     * 返回传入时间相对现在的描述（今天、昨天、明天、N天前、N天后等）
     */
    public static String TimeToNowFucher(long time){
        long min = 60 * 1000;
        long hour = 60 * min;
        long day = 24 * hour;
        long month =30 * day;
        long year = 12 * month;
        String date;
        long nowtime = System.currentTimeMillis();
        long difftime = time - nowtime;

        // The calendar-day check runs first, so any moment on today's date gets the same-day label
        // even when it is hours away.
        if(isToday(time))
        {
            date = "今天";
        }else {
            if (difftime < 0) {
                long  l = nowtime - time;
                if (l < min)
                {
                    date = "今天";
                } else if (l < hour) {
                    date = "今天";
                } else if (l < day) {
                    date = "昨天";
                } else if (l < month) {
                    // From one day up the count is the truncated l / day, so a gap of 3 days and 5
                    // hours gives 3 with the days-ago suffix.
                    date = l / day + "天前";
                } else if (l < year) {
                    date = l / month + "月前";
                } else {
                    date = l / year + "年前";
                }

            } else {
                if (difftime < hour) {
                    date = "今天";
                } else if (difftime < day) {
                    date = "明天";
                } else if (difftime < month) {
                    date = difftime / day +"天后";
                } else if (difftime < year) {
                    date = difftime / month + "月后";
                } else {
                    date = difftime / year + "年后";
                }
            }

        }
        return date;
    }

    public static String TimeToNowFucherDeail(long time){
        long min = 60 * 1000;
        long hour = 60 * min;
        long day = 24 * hour;
        long month =30 * day;
        long year = 12 * month;
        String date;
        long nowtime = System.currentTimeMillis();
        long difftime = time  - nowtime;
        // Counts down to a future moment, and any moment already passed gets the fixed passed
        // label. Example: 2.5 hours ahead gives 9,000,000 / 3,600,000 = 2 with the hour suffix,
        // and under a minute ahead gives 0 with the minute suffix.
        if (difftime < 0) {
           date = "已开服";
        } else {
            if (difftime < hour) {
                date = difftime / min + "分钟";
            } else if (difftime < day) {
                date = difftime / hour + "小时";
            } else if (difftime < month) {
                date = difftime / day + "天";
            } else if (difftime < year) {
                date = difftime / month + "月";
            } else {
                date = difftime / year + "年";
            }
        }

        return date;
    }

    /**
     * Compares year, month and day-of-month of the given moment with now, both read through
     * Calendar.getInstance(), so the result follows the default time zone.
     */
    public static boolean isToday(long time){
        Calendar cNow = Calendar.getInstance(); //当前日期
        Calendar cReturnDate = Calendar.getInstance();
        cReturnDate.setTimeInMillis(time); //设置成传递来的时间
        int nowYear = cReturnDate.get(Calendar.YEAR);
        int nowDay = cReturnDate.get(Calendar.DATE);
        int nowMonth = cReturnDate.get(Calendar.MONTH);

        int nowYear1 = cNow.get(Calendar.YEAR);
        int nowDay1 = cNow.get(Calendar.DATE);
        int nowMonth1 = cNow.get(Calendar.MONTH);

        //是否是当天的
        if (nowYear == nowYear1&& nowMonth == nowMonth1 &&  nowDay == nowDay1 ) {
            return true;
        } else {
            return false;
        }
    }

    public static String generateTime(long time) {
        // Milliseconds are truncated to whole seconds and hours are not wrapped at 24. Example:
        // 3,725,000 ms is 3725 s, giving "01:02:05", while 65,000 ms has no hours and gives
        // "01:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }
}
