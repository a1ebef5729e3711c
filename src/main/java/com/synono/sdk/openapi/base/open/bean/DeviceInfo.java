/*
 * Immutable set of device identifiers built with the nested Builder. Each setter stores one value
 * and returns the builder for chaining, and build copies the current values into a new DeviceInfo.
 * Any identifier never set stays null and prints as null in toString.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * 创建描述: 设备信息
 */
public class DeviceInfo {
    private final String imei;
    private final String oaid;
    private final String uuid;
    private final String androidId;

    /**
     * Copies the builder's fields, so changing the builder after build leaves this instance
     * unchanged, and one builder can produce several instances.
     */
    private DeviceInfo(Builder b) {
        imei = b.imei;
        oaid = b.oaid;
        uuid = b.uuid;
        androidId = b.androidId;
    }

    @Override
    public String toString() {
        return "DeviceInfo{imei='" + imei + "', oaid='" + oaid + "', uuid='" + uuid + "', androidId='" + androidId + "'}";
    }

    public static class Builder {
        private String imei;
        private String oaid;
        private String uuid;
        private String androidId;

        public static Builder create() {
            return new Builder();
        }

        public Builder setIMEI(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setOAID(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setUUID(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setAndroidID(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
