/*
 * Sends a text command as its UTF-8 bytes, with no terminator or length prefix.
 */
package com.jalletix.overseas.tools.socket.entity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A tagged text command such as "$DMH$" followed by its payload, sent as UTF-8.
 */
public class SocketTextRequestBean extends SocketRequestBean {
    private String text;

    public SocketTextRequestBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The byte count can exceed the character count, e.g. é becomes two bytes, so a receiver
        // measuring length must count bytes.
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    public String toString() {
        return " text=" + text;
    }
}
