/*
 * Holds one signed-in user's profile, as parsed from a response map, and converts it into the
 * lighter UserData bean. UserInfo keeps no fields of its own: each getter reads the public fields
 * of the Builder it wraps, so the Builder is the single store of state. createUserInfo reads the
 * nested "user" JSON and the top-level token, fills a Builder through chained setters and builds.
 * createUserData then copies part of those values into a UserData.
 */
package com.synono.sdk.openapi.base.open.model;

import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.union.BaseModel;

import java.util.Map;

public class UserInfo {

    /**
     * The same Builder instance the object was built from, not a copy, so setter calls on it
     * afterwards change what every getter returns.
     */
    public Builder builder;

    /**
     * Private, so instances come only from Builder.build().
     */
    private UserInfo(Builder bu) {
        this.builder = bu;
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Delegates to the Builder's base-object id from BaseModel; it is not user_id.
     */
    public long getId() {
        return builder.getId();
    }

    public String getUserId() {
        return builder.user_id;
    }

    public String getMobile() {
        return builder.mobile;
    }

    public String getQQOpenId() {
        return builder.qq_open_id;
    }

    public String getWXOpenId() {
        return builder.wx_open_id;
    }

    public String getQQUnionId() {
        return builder.qq_union_id;
    }

    public String getWXUnionId() {
        return builder.wx_union_id;
    }

    public String getNickName() {
        return builder.nickname;
    }

    public String getAvatar() {
        return builder.avatar;
    }

    /**
     * True only when createUserInfo saw an account_type that parsed to exactly 1, because
     * setAccountType stores into is_visitor.
     */
    public boolean isVisitor() {
        return builder.is_visitor;
    }

    public int getAge() {
        return builder.age;
    }

    /**
     * Returns the raw integer flag as parsed, with 0 both for a parsed zero and for a value never
     * parsed.
     */
    public int getIsUnberAge() {
        return builder.is_under_age;
    }

    public int getRealNameAuthStatus() {
        return builder.real_name_auth_status;
    }

    public String getPeopleId() {
        return builder.people_id;
    }

    public long getLastLoginTime() {
        return builder.last_login_time;
    }

    public int getLoginTimes() {
        return builder.login_times;
    }

    public long getCreateTime() {
        return builder.create_time;
    }

    public String getBindCode(){
        return builder.bind_code;
    }

    public String getToken(){
        return builder.token;
    }

    public int getLocalLoginType(){
        return builder.local_login_type;
    }

    public long getLocalLoginTime(){
        return builder.local_login_time;
    }

    /**
     * Lists all twenty profile fields in declaration order but leaves out getId; the token is
     * printed in full.
     */
    @Override
    public String toString() {
        // The template's twenty placeholders must stay in step with the twenty arguments below; %s
        // renders the booleans, ints and longs through their string forms.
        String userInfo = "[userId: %s | mobile: %s | qq open id: %s | wx open id: %s | qq union id: %s | wx union id: %s | nickName: %s | avatar: %s | is visitor: %s | age: %s | is under age: %s | realNameAuthStatus: %s | peopleId: %s | lastLoginTime: %s | loginTimes: %s | createTime: %s | bind_code: %s | token: %s | localLoginType: %s | localLoginTime: %s]";
        return String.format(userInfo,
                getUserId(),
                getMobile(),
                getQQOpenId(),
                getWXOpenId(),
                getQQUnionId(),
                getWXUnionId(),
                getNickName(),
                getAvatar(),
                isVisitor(),
                getAge(),
                getIsUnberAge(),
                getRealNameAuthStatus(),
                getPeopleId(),
                getLastLoginTime(),
                getLoginTimes(),
                getCreateTime(),
                getBindCode(),
                getToken(),
                getLocalLoginType(),
                getLocalLoginTime()
        );
    }

    /**
     * The user fields come from the JSON string under "user", while the token is read from the
     * outer map itself; localLoginType is passed through unchanged.
     */
    public static UserInfo createUserInfo(int localLoginType,Map<String, String> map){
        // String fields below are copied as found, so a missing key leaves null in the Builder in
        // place of its "" default.
        Map<String, String> userMap = JsonUtils.getKeyMap(map.get("user"));
        String userId = userMap.get("user_id");
        String mobile = userMap.get("mobile");
        String qqOpenId = userMap.get("qq_open_id");
        String wxOpenId = userMap.get("wx_open_id");
        String qqUnionId = userMap.get("qq_union_id");
        String wxUnionId = userMap.get("wx_union_id");
        String nickname = userMap.get("nickname");
        String bindCode = userMap.get("bind_code");
        String avatar = userMap.get("avatar");
        String peopleId = userMap.get("people_id");
        String token = map.get("token");
        // Numeric defaults are set before the try so that a failed parse still leaves a usable
        // value for every later field.
        boolean accountType = false;
        int age = 0;
        int isUnderAge = 0;
        int realNameAuthStatus = 0;
        long lastLoginTime = 0;
        int loginTimes =0;
        long createTime =0;
        // parsing stops at the first invalid value; the remaining fields keep their defaults
        try {
            // Integer.parseInt throws NumberFormatException on null, so a missing key counts as
            // invalid. For example, account_type "1" gives true and "2" gives false, and an age of
            // "abc" keeps age and every field after it at 0 while accountType is kept.
            accountType = Integer.parseInt(userMap.get("account_type")) == 1 ;
            age = Integer.parseInt(userMap.get("age"));
            isUnderAge =Integer.parseInt(userMap.get("is_under_age"));
            realNameAuthStatus =Integer.parseInt(userMap.get("real_name_auth_status"));
            lastLoginTime =Long.parseLong(userMap.get("last_login_time"));
            loginTimes =Integer.parseInt(userMap.get("login_times"));
            createTime =Long.parseLong(userMap.get("create_time"));
        } catch (Exception e) {
        }
       // The local login time is stamped here with the current epoch milliseconds, so it records
       // when this object was made, not a time sent by the server.
       return UserInfo.Builder.create()
                .setUserId(userId)
                .setMobile(mobile)
                .setQQOpenId(qqOpenId)
                .setWXOpenId(wxOpenId)
                .setQQUnionId(qqUnionId)
                .setWXUnionId(wxUnionId)
                .setNickname(nickname)
                .setAvatar(avatar)
                .setAccountType(accountType)
                .setAge(age)
                .setIsUnderAge(isUnderAge)
                .setRealNameAuthStatus(realNameAuthStatus)
                .setLastLoginTime(lastLoginTime)
                .setLoginTimes(loginTimes)
                .setCreateTime(createTime)
                .setBindCode(bindCode)
                .setPeopleId(peopleId)
                .setToken(token)
                .setLocalLoginType(localLoginType)
                .setLocalLoginTime(System.currentTimeMillis())
                .build();
    }

    /**
     * Copies only thirteen profile fields; login count, create and last-login times, bind code,
     * token and both local login fields are not carried into UserData.
     */
    public static UserData createUserData(UserInfo userInfo){
        // A null argument gets a UserData holding only its Builder defaults; for a non-null
        // argument this first instance is discarded.
        UserData data = UserData.Builder.create().build();
        if (userInfo == null){
            return data;
        }
        data = UserData.Builder.create()
                .setUserId(userInfo.getUserId())
                .setMobile(userInfo.getMobile())
                .setQQOpenId(userInfo.getQQOpenId())
                .setWXOpenId(userInfo.getWXOpenId())
                .setQQUnionId(userInfo.getQQUnionId())
                .setWXUnionId(userInfo.getWXUnionId())
                .setNickname(userInfo.getNickName())
                .setAvatar(userInfo.getAvatar())
                .setAccountType(userInfo.isVisitor())
                .setAge(userInfo.getAge())
                .setIsUnderAge(userInfo.getIsUnberAge())
                .setRealNameAuthStatus(userInfo.getRealNameAuthStatus())
                .setPeopleId(userInfo.getPeopleId())
                .build();
        return data;
    }

    /**
     * Doubles as the mutable storage behind UserInfo, with public fields that getters read
     * directly and BaseModel supplying the id.
     */
    public static final class Builder extends  BaseModel {

        /**
         * Text fields start as "" so an unset field reads as empty, but any setter may store null
         * over that default.
         */
        public String user_id = "";
        public String mobile = "";
        public String qq_open_id = "";
        public String wx_open_id = "";
        public String qq_union_id = "";
        public String wx_union_id = "";
        public String nickname = "";
        public String avatar = "";
        public boolean is_visitor;
        public int age;
        public int is_under_age;
        public int real_name_auth_status;
        /**
         * Unlike the other text fields this one has no initializer and starts as null.
         */
        public String people_id;
        public long last_login_time;
        public int login_times;
        public long create_time;
        public String bind_code = "";
        public String token = "";
        /**
         * Set by the caller of createUserInfo rather than parsed from the response.
         */
        public int local_login_type;
        public long local_login_time;

        public static Builder create() {
            return new Builder();
        }

        /**
         * Wraps this Builder without copying, so two build() calls give two UserInfo objects
         * sharing one state.
         */
        public UserInfo build() {
            return new UserInfo(this);
        }

        public long getId() {
            return getBaseObjId();
        }

        /**
         * Every setter stores its argument as given, with no checks, and returns this so calls can
         * be chained.
         */
        public Builder setUserId(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setQQOpenId(String qq_open_id) {
            this.qq_open_id = qq_open_id;
            return this;
        }

        public Builder setWXOpenId(String wx_open_id) {
            this.wx_open_id = wx_open_id;
            return this;
        }

        public Builder setQQUnionId(String qq_union_id) {
            this.qq_union_id = qq_union_id;
            return this;
        }

        public Builder setWXUnionId(String wx_union_id) {
            this.wx_union_id = wx_union_id;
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
         * Named for account type but stores the visitor flag that isVisitor() reads.
         */
        public Builder setAccountType(boolean is_visitor) {
            this.is_visitor = is_visitor;
            return this;
        }

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public Builder setIsUnderAge(int is_under_age) {
            this.is_under_age = is_under_age;
            return this;
        }

        public Builder setRealNameAuthStatus(int real_name_auth_status) {
            this.real_name_auth_status = real_name_auth_status;
            return this;
        }

        public Builder setPeopleId(String people_id) {
            this.people_id = people_id;
            return this;
        }

        public Builder setLastLoginTime(long last_login_time) {
            this.last_login_time = last_login_time;
            return this;
        }

        public Builder setLoginTimes(int login_times) {
            this.login_times = login_times;
            return this;
        }

        public Builder setCreateTime(long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder setBindCode(String bind_code){
            this.bind_code =bind_code;
            return this;
        }

        public Builder setToken(String token){
            this.token = token;
            return this;
        }

        /**
         * Writes the value that getLocalLoginType() returns; nothing here checks its range.
         */
        public Builder setLocalLoginType(int data){
            this.local_login_type =data;
            return this;
        }

        /**
         * createUserInfo passes System.currentTimeMillis() here.
         */
        public Builder setLocalLoginTime(long data){
            this.local_login_time =data;
            return this;
        }
    }

}
