/*
 * Parameter holder with id 9 whose execute does nothing. Its two methods copy a launch request's
 * parameters into it, either as one JSON string under RestoreParentInfo or entry by entry. Both
 * ignore a null request.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class RestoreLoginStateCommand extends BaseParam {
    public static final String COMMAND_NAME = "RestoreLoginStateCommand";

    public RestoreLoginStateCommand() {
        super(9);
    }

    @Override // com.synono.sdk.core.channel.vivo.union.BaseParam
    public void execute(Context context, String commandName) {
    }

    public void restoreParentInfo(LaunchRequest request) {
        if (request != null) {
            putParam("RestoreParentInfo", JsonUtils.toJson(request.getParams()));
        }
    }

    public void restoreLoginState(LaunchRequest request) {
        if (request != null) {
            putParams(request.getParams());
        }
    }
}
