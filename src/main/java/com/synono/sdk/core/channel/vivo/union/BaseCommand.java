/*
 * Adds nothing to BaseParam; a command is built from its numeric id alone.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * A command the companion app sends in; the same command base as BaseParam.
 */
public class BaseCommand extends BaseParam {
    public BaseCommand(int id) {
        super(id);
    }
}
