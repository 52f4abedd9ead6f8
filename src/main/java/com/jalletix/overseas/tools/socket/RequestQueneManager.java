/*
 * Keeps outgoing socket request messages in one process-wide FIFO queue that producers fill with
 * push and a consumer drains with poll. The single instance is created on the first getInstance
 * call, through the holder class. The queue has no capacity bound, so push never waits for space.
 * poll does not block and returns null when nothing is queued. clearAll drops every pending
 * message.
 */
package com.jalletix.overseas.tools.socket;

import android.util.Log;

import com.jalletix.overseas.tools.socket.entity.SocketRequestBean;

import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueneManager {

    private static final String TAG = RequestQueneManager.class.getSimpleName();

    /**
     * Package-private, so code in this package can reach the queue directly as well as through
     * push and poll.
     */
    LinkedBlockingQueue<SocketRequestBean> mQueueList;

    private RequestQueneManager() {
        mQueueList = new LinkedBlockingQueue<>();
    }

    public static RequestQueneManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 从队列取出数据 取出后队列将不保存该数据
     *
     * @return SocketRequestBean     报文消息体
     */
    public SocketRequestBean poll() {
        if (mQueueList != null) {
            // Returns at once: null when the queue is empty, otherwise the oldest message, which
            // is removed.
            return mQueueList.poll();
        } else {
            return null;
        }
    }

    /**
     * 将数据装入队列中
     *
     * @param requestBean    报文消息体
     */
    public void push(SocketRequestBean requestBean) {
        try {
            if (mQueueList == null)
                mQueueList = new LinkedBlockingQueue<>();
            // If the thread is interrupted here, this message is not queued and only the stack
            // trace is printed.
            mQueueList.put(requestBean);
            Log.d(TAG, "push: 装入数据 size" + mQueueList.size() + requestBean.toString());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        if (mQueueList != null)
            mQueueList.clear();
    }

    private static final class SingletonHolder {
        /**
         * Built on first access to the holder, which happens in getInstance.
         */
        public static final RequestQueneManager INSTANCE = new RequestQueneManager();
    }

}
