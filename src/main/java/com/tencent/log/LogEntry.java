/*
 * Builds one log record when constructed: a millisecond timestamp, severity/tag, the fileName
 * argument as message text and, when a throwable is given, its printed stack trace. The finished
 * string never changes afterwards, so getLength and toString always agree.
 */
package com.tencent.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One line of FileLogger's file: time, severity, tag, text and the stack trace of throwable if any.
 */
public class LogEntry {

    private final String text;

    public LogEntry(String tag, String severity, String fileName, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
                .append(' ').append(severity).append('/').append(tag)
                .append(": ").append(fileName).append('\n');
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            sb.append(trace);
        }
        text = sb.toString();
    }

    /**
     * Bytes this entry adds to the file.
     */
    public long getLength() {
        // Counted in the platform default charset, so text outside ASCII can give more bytes than
        // characters.
        return text.getBytes().length;
    }

    @Override
    public String toString() {
        return text;
    }
}
