/*
 * Serializable request bean holding a device id, an app key and an int platform type, each set one
 * by one through its setter after the default constructor.
 */
package com.fenvanex.android.models;

import java.io.Serializable;

public class GcmRegisterRequest implements Serializable {
    private String deviceId;
    /**
     * Defaults to 0 until setPlatformType is called.
     */
    private int platformType;
    private String appKey;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
