/*
 * Immutable value of a player's role, turned into a flat JSON object with the five fields as keys
 * and parsed back with the same key names, so the output of toJson is valid input for fromJson.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

/**
 * The game role a player reports (role id, level and name, server id and name).
 */
public class RoleDataInfo {
    public final String roleId;
    public final String roleLevel;
    public final String roleName;
    public final String serverId;
    public final String serverName;

    public RoleDataInfo(String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String toJson() {
        try {
            // With org.json a null field is left out of the object rather than written as null.
            return new JSONObject().put("roleId", roleId).put("roleLevel", roleLevel).put("roleName", roleName)
                    .put("serverId", serverId).put("serverName", serverName).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public static RoleDataInfo fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString turns a missing key into an empty string rather than null, so only
            // unparsable input gives a null result.
            return new RoleDataInfo(object.optString("roleId"), object.optString("roleLevel"), object.optString("roleName"),
                    object.optString("serverId"), object.optString("serverName"));
        } catch (Exception e) {
            return null;
        }
    }
}
