/*
 * Turns peer-protocol actions into request messages and appends them to the shared
 * RequestQueneManager queue. Nothing is sent from here; messages wait in the queue until a
 * consumer polls them. Text commands are fixed markers wrapped in dollar signs, such as "$STY$" or
 * "$HB$". Some methods append a value after the marker, so sendSdCardSizeLimite("1024") queues
 * "$SSSSLH$1024". File requests go into the same queue, so messages leave in the order these
 * methods are called. For example, a zip flag, then a file, then a finish flag stay in that order.
 */
package com.jalletix.overseas.tools.socket;

import com.jalletix.baselibrary.utils.DeviceUtils;
import com.jalletix.overseas.tools.socket.entity.SocketFileRequestBean;
import com.jalletix.overseas.tools.socket.entity.SocketTextRequestBean;

public class SocketCommendManager {

    private static final String TAG = SocketCommendManager.class.getSimpleName();

    private static final int DEFAULT_PER_TASK_SEND_SIZE = 5;

    /**
     * This holds the queue singleton, so every SocketCommendManager, including ones made with the
     * public constructor, pushes to the same queue.
     */
    RequestQueneManager requestManager;

    public SocketCommendManager() {
        this.requestManager = RequestQueneManager.getInstance();
    }

    public static SocketCommendManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 向QPE发送机型信息
     */
    public void sendDeviceModel() {
        if (requestManager != null) {
            // The device model is concatenated right after the marker with no separator.
            String method = "$DMH$" + DeviceUtils.getDeviceModel();
            SocketTextRequestBean requestBean = new SocketTextRequestBean(method);
            requestManager.push(requestBean);
        }
    }

    /**
     * 向QPE请求接收文件列表
     */
    public void acceptTaskList() {
        if (requestManager != null) {
            SocketTextRequestBean requestBean = new SocketTextRequestBean("$STLA$");
            requestManager.push(requestBean);
        }
    }


    /**
     * 接收文件列表
     */
    public void sendDownloadTaskListReceiverResult() {
        if (requestManager != null) {
            SocketTextRequestBean requestBean = new SocketTextRequestBean("$TLO$");
            requestManager.push(requestBean);
        }
    }


    /**
     * 发送单个文件给QPE
     *
     * @param isFromTest 是否测试文件
     */
    public void sendTask(String isFromTest) {
        // A null flag queues nothing. Any other value follows the marker directly, so "1" gives
        // "$STH$1".
        if (isFromTest != null) {
            String method = "$STH$" + isFromTest;
            SocketTextRequestBean requestBean = new SocketTextRequestBean(method);
            requestManager.push(requestBean);
        }
    }

    /**
     * 发送文件成功，通知QPE
     */
    public void sendDownloadTaskYes() {
        if (requestManager != null) {
            SocketTextRequestBean requestBean = new SocketTextRequestBean("$STY$");
            requestManager.push(requestBean);
        }
    }

    /**
     * 发送文件失败
     */
    public void sendDownloadTaskNo() {
        if (requestManager != null) {
            SocketTextRequestBean requestBean = new SocketTextRequestBean("$STN$");
            requestManager.push(requestBean);
        }
    }

    /**
     * 向QPE传送APP UI更新完成通知
     */
    public void senderUpdateUI() {
        if (requestManager != null) {
            SocketTextRequestBean requestBean = new SocketTextRequestBean("$SNSUUO$");
            requestManager.push(requestBean);
        }
    }

    /**
     * 发送zip
     */
    public void sendFile(SocketFileRequestBean socketFileRequestBean) {
        // Queued unchanged. It is placed between whatever text commands were pushed before and
        // after it, such as senderFileZip and senderFileFinish.
        if (socketFileRequestBean != null) {
            requestManager.push(socketFileRequestBean);
        }
    }

    /**
     * 发送文件传输结束标志
     */
    public void senderFileFinish() {
        if (requestManager != null) {
            SocketTextRequestBean requestBean = new SocketTextRequestBean("$SSSF$");
            requestManager.push(requestBean);
        }
    }

    /**
     * 发送文件压缩包标志  OR  不压缩直接发送源文件
     */
    public void senderFileZip() {
        if (requestManager != null) {
            SocketTextRequestBean requestBean = new SocketTextRequestBean("$SSZ$");
            requestManager.push(requestBean);
        }
    }

    /**
     * 发送心跳
     */
    public void sendHeartMsg() {
        if (requestManager != null) {
            SocketTextRequestBean requestBean = new SocketTextRequestBean("$HB$");
            requestManager.push(requestBean);
        }
    }

    /**
     * 上传连接测试文件后 需要
     */
    public void sendSdCardSizeLimite(String sdcardRemain) {
        if (sdcardRemain != null) {
            // Same format as receiverSdCardSizeLimite, and only the marker differs: "$SSSSLH$"
            // here, "$SRSSLH$" there.
            String method = "$SSSSLH$" + sdcardRemain;
            SocketTextRequestBean requestBean = new SocketTextRequestBean(method);
            requestManager.push(requestBean);
        }
    }

    /**
     * 接收连接测试文件后 需要
     */
    public void receiverSdCardSizeLimite(String sdcardRemain) {
        if (sdcardRemain != null) {
            String method = "$SRSSLH$" + sdcardRemain;
            SocketTextRequestBean requestBean = new SocketTextRequestBean(method);
            requestManager.push(requestBean);
        }
    }

    public void clearAllCommend() {
        // Drops every pending text and file request in the shared queue, including those pushed by
        // other callers.
        requestManager.clearAll();
    }


    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call, which also triggers creation of the queue
         * singleton.
         */
        public static final SocketCommendManager INSTANCE = new SocketCommendManager();
    }
}
