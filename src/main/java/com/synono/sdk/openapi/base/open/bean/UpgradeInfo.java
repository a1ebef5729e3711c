/*
 * Immutable upgrade description built with the nested Builder. The setters gather the dialog text
 * and the download and install options, and build copies them into a new UpgradeInfo, which
 * JYSDK.appUpgrade hands to the manager's upgrade dialog. The notification id and channel name are
 * fixed constants rather than builder options, so every instance reports the same pair.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * 创建描述: 应用升级信息
 */
public class UpgradeInfo {
    private final String title;
    private final String versionName;
    /**
     * Neither the size nor the publish time is checked or converted here, so a caller holding
     * bytes or milliseconds must convert before setting them.
     */
    private final float fileSize;
    private final long publishTime;
    private final String upgradeContent;
    private final boolean forcedUpgrade;
    /**
     * The hash and the download URL are stored exactly as given; nothing here validates the hash
     * format or the URL.
     */
    private final String apkFileMD5;
    private final String downloadURL;
    private final boolean autoInstallApk;
    /**
     * Stored as a plain int, which is 0 when never set.
     */
    private final int iconId;
    private final boolean showNotification;
    /**
     * The same for every instance, unlike the builder fields. JYSDK uses the same number as its
     * permission request code, but notification ids and request codes do not interact.
     */
    private final int notifyId = 0x4a59;
    /**
     * A constant channel id returned to every caller. On API level 26 and later, a notification
     * must name a channel that already exists, so whatever posts with this id has to create the
     * channel first.
     */
    private final String notificationChannel = "jy_sdk_app_upgrade";

    /**
     * Copies only the builder fields; the two constants above get their values from their
     * initializers, not from the builder.
     */
    private UpgradeInfo(Builder b) {
        title = b.title;
        versionName = b.versionName;
        fileSize = b.fileSize;
        publishTime = b.publishTime;
        upgradeContent = b.upgradeContent;
        forcedUpgrade = b.forcedUpgrade;
        apkFileMD5 = b.apkFileMD5;
        downloadURL = b.downloadURL;
        autoInstallApk = b.autoInstallApk;
        iconId = b.iconId;
        showNotification = b.showNotification;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * @return 文件大小(KB)
     */
    public float getFileSize() {
        return fileSize;
    }

    /**
     * @return 发布时间(秒)
     */
    public long getPublishTime() {
        return publishTime;
    }

    public String getUpgradeContent() {
        return upgradeContent;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public String getApkFileMD5() {
        return apkFileMD5;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public boolean isAutoInstallApk() {
        return autoInstallApk;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotificationChannel() {
        return notificationChannel;
    }

    public static class Builder {
        private String title;
        private String versionName;
        private float fileSize;
        private long publishTime;
        private String upgradeContent;
        private boolean forcedUpgrade;
        private String apkFileMD5;
        private String downloadURL;
        private boolean autoInstallApk;
        private int iconId;
        private boolean showNotification;

        /**
         * A fresh builder has every flag false, every number 0 and every string null until set.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setFileSize(float fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setPublishTime(long publishTime) {
            this.publishTime = publishTime;
            return this;
        }

        public Builder setUpgradeContent(String upgradeContent) {
            this.upgradeContent = upgradeContent;
            return this;
        }

        public Builder setForcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder setApkFileMD5(String apkFileMD5) {
            this.apkFileMD5 = apkFileMD5;
            return this;
        }

        public Builder setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
            return this;
        }

        public Builder setAutoInstallApk(boolean autoInstallApk) {
            this.autoInstallApk = autoInstallApk;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public UpgradeInfo build() {
            return new UpgradeInfo(this);
        }
    }
}
