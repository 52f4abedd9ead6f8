/*
 * Holds the outer envelope of a request: version, device id, signature, channel and request type
 * strings, plus one CommonRequestMessage whose generic type E fixes the payload type. Nothing here
 * computes or checks the signature. The fields are only stored and read back.
 */
package com.jalletix.overseas.models.bean;

public class CommonRequestBean<E> {
    private String version;       //期盼版本
    private String deviceid;     ///期盼设备Id
    private String sign;           //签名
    private CommonRequestMessage<E> messages;      //实体
    private String channel_num;   //渠道

    /**
     * Unlike the fields above, this has no inline note. Only the six-argument constructor or its
     * setter sets it.
     */
    private String requesttype;

    public String getChannel_num() {
        return channel_num;
    }

    public void setChannel_num(String channel_num) {
        this.channel_num = channel_num;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getRequesttype() {
        return requesttype;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public CommonRequestMessage getMessages() {
        return messages;
    }

    public void setMessages(CommonRequestMessage messages) {
        this.messages = messages;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public CommonRequestBean() {
    }

    /**
     * The argument order differs from the field order: requesttype comes third and channel_num
     * fourth, so swapping two strings still compiles but puts each value in the wrong field.
     */
    public CommonRequestBean(String version, String deviceid, String requesttype, String channel_num, String sign, CommonRequestMessage<E> messages) {
        this.version = version;
        this.deviceid = deviceid;
        this.requesttype = requesttype;
        this.channel_num = channel_num;
        this.sign = sign;
        this.messages = messages;
    }

    /**
     * Works like the six-argument form, except that requesttype stays null.
     */
    public CommonRequestBean(String version, String deviceid, String channel_num, String sign, CommonRequestMessage<E> messages) {
        this.version = version;
        this.deviceid = deviceid;
        this.sign = sign;
        this.messages = messages;
        this.channel_num = channel_num;
    }
}
