/*
 * Immutable user record returned to the game, built with the nested Builder. Each setter stores
 * one value and returns the builder, and build copies all thirteen fields into a new UserData. Of
 * those fields, only userId has a getter; the rest appear in toString. Unset strings print as
 * null, unset numbers as 0 and unset flags as false.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * 创建描述: 返回给游戏的用户数据
 */
public class UserData {
    private final String userId;
    private final String mobile;
    private final String qqOpenId;
    private final String wxOpenId;
    private final String qqUnionId;
    private final String wxUnionId;
    private final String nickname;
    private final String avatar;
    /**
     * A boolean despite its name, so it can hold only two states.
     */
    private final boolean accountType;
    /**
     * Age is stored as given, with no range check; 0 is also its value when never set, so an
     * unknown age cannot be told apart from zero.
     */
    private final int age;
    /**
     * Both of these are ints rather than booleans, so they can carry more than two states; nothing
     * here limits their range.
     */
    private final int isUnderAge;
    private final int realNameAuthStatus;
    private final String peopleId;

    /**
     * Copies from the builder, so one builder can produce several UserData objects, and later
     * setter calls do not alter objects already built.
     */
    private UserData(Builder b) {
        userId = b.userId;
        mobile = b.mobile;
        qqOpenId = b.qqOpenId;
        wxOpenId = b.wxOpenId;
        qqUnionId = b.qqUnionId;
        wxUnionId = b.wxUnionId;
        nickname = b.nickname;
        avatar = b.avatar;
        accountType = b.accountType;
        age = b.age;
        isUnderAge = b.isUnderAge;
        realNameAuthStatus = b.realNameAuthStatus;
        peopleId = b.peopleId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // The output includes the mobile number, the open and union ids, and peopleId in full, so
        // any log line built from it carries those values.
        return "UserData{userId='" + userId + "', mobile='" + mobile + "', qqOpenId='" + qqOpenId
                + "', wxOpenId='" + wxOpenId + "', qqUnionId='" + qqUnionId + "', wxUnionId='" + wxUnionId
                + "', nickname='" + nickname + "', avatar='" + avatar + "', accountType=" + accountType
                + ", age=" + age + ", isUnderAge=" + isUnderAge + ", realNameAuthStatus=" + realNameAuthStatus
                + ", peopleId='" + peopleId + "'}";
    }

    public static class Builder {
        private String userId;
        private String mobile;
        private String qqOpenId;
        private String wxOpenId;
        private String qqUnionId;
        private String wxUnionId;
        private String nickname;
        private String avatar;
        private boolean accountType;
        private int age;
        private int isUnderAge;
        private int realNameAuthStatus;
        private String peopleId;

        /**
         * Returns a new, empty builder on each call, so builders are never shared.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setQQOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
            return this;
        }

        public Builder setWXOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
            return this;
        }

        public Builder setQQUnionId(String qqUnionId) {
            this.qqUnionId = qqUnionId;
            return this;
        }

        public Builder setWXUnionId(String wxUnionId) {
            this.wxUnionId = wxUnionId;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * @param accountType 是否游客账号
         */
        public Builder setAccountType(boolean accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public Builder setIsUnderAge(int isUnderAge) {
            this.isUnderAge = isUnderAge;
            return this;
        }

        public Builder setRealNameAuthStatus(int realNameAuthStatus) {
            this.realNameAuthStatus = realNameAuthStatus;
            return this;
        }

        public Builder setPeopleId(String peopleId) {
            this.peopleId = peopleId;
            return this;
        }

        public UserData build() {
            return new UserData(this);
        }
    }
}
