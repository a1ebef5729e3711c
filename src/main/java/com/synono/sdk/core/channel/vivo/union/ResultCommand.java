/*
 * Command with code 8 whose data string is a RoleDataInfo written by toJson. getPayload parses the
 * current data back with fromJson, and dispatching the command does nothing on this side.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class ResultCommand extends BaseParam {

    public ResultCommand() {
        super(8);
    }

    /**
     * 设置游戏侧用户载荷信息
     */
    public void setPayload(RoleDataInfo roleInfo) {
        // roleInfo must not be null, since toJson is called on it.
        setData((roleInfo.toJson()));
    }

    /**
     * 获取游戏侧用户载荷信息
     */
    public RoleDataInfo getPayload() {
        return RoleDataInfo.fromJson(getData());
    }


    @Override
    public void onDispatch(Context context, String data) {

    }
}
