package com.jalletix.overseas.tools.socket.entity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One outgoing message of the transfer socket, queued in RequestQueneManager.
 */
public abstract class SocketRequestBean {

    /**
     * Writes this message to the peer's stream.
     */
    public abstract void writeTo(OutputStream out) throws IOException;
}
