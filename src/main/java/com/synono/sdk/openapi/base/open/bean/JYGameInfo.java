/*
 * Mutable role and account data that the game supplies. JYSDK's BI methods store it on the manager
 * and send it with each login, role-creation, enter-game and level event. The underscore field
 * names pair one-to-one with the getters and setters. Because the class note says the object is
 * filled from JSON by field name, renaming a field would also change the key it reads.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * 创建描述: 游戏角色信息(由游戏传入的JSON按字段名解析)
 */
public class JYGameInfo {
    /**
     * All string fields start as null until they are set.
     */
    private String user_id;
    private String user_name;
    /**
     * Levels are ints and default to 0 when never set; only vip_level is kept as a string.
     */
    private int user_level;
    /**
     * Creation times are plain strings, and no format is enforced here.
     */
    private String user_create_time;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private int role_level;
    private String role_create_time;
    private String vip_level;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getUser_create_time() {
        return user_create_time;
    }

    public void setUser_create_time(String user_create_time) {
        this.user_create_time = user_create_time;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getRole_create_time() {
        return role_create_time;
    }

    public void setRole_create_time(String role_create_time) {
        this.role_create_time = role_create_time;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }
}
