/*
 * Request data fixed at construction. The class has no getters or setters, so its fields are read
 * by serialising the whole object.
 */
package com.dy.gt.bean;

/**
 * Common request data, sent as JSON inside the RSA-encrypted common_data field.
 */
public class ReqParams {

    private long time;
    private String device_id;
    private String version;
    private String channel;

    public ReqParams(long time, String device_id, String version, String channel) {
        this.time = time;
        this.device_id = device_id;
        this.version = version;
        this.channel = channel;
    }

}
