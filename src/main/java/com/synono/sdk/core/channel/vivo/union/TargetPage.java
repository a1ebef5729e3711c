/*
 * Namespace for the Type enum, whose only constant is FORUM.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * A page the union client can open.
 */
public class TargetPage {
    public enum Type {
        FORUM
    }
}
