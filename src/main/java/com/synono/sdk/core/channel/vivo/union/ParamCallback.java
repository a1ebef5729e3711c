/*
 * A command object built from an integer id, which goes straight to the BaseParam constructor.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * A result the companion app sends in; the same command base as BaseParam.
 */
public class ParamCallback extends BaseParam {
    public ParamCallback(int id) {
        super(id);
    }
}
