/*
 * Success of any other result type, null included, is ignored; errors only log, under the
 * manager's tag with the runtime class name, e.g. "EchoCallback error: ...".
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Answer of the anti-addiction online (and echo) request: the state goes to the manager.
 */
public class OnlineCallback implements AuthCallback {
    public final AntiAddictionManager manager;

    public OnlineCallback(AntiAddictionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ParseResult result) {
        if (result instanceof BaseResponse) {
            AntiAddictionManager.handleResponse(manager, (BaseResponse) result);
        }
    }

    @Override
    public void onError(ErrorInfo info) {
        // A null ErrorInfo logs its message as "null".
        Logger.info("AntiAddictionManager", getClass().getSimpleName() + " error: " + (info == null ? null : info.getMessage()));
    }
}
