package com.synono.sdk.core.channel.vivo.union;

// Ordinal lookup table used when switching over TargetPage.Type.
public class ForumTypeMapping {
    public static final int[] TYPE_SWITCH_MAP = new int[TargetPage.Type.values().length];

    static {
        // Types not set here keep 0, which is also the result if FORUM is missing at runtime.
        try {
            TYPE_SWITCH_MAP[TargetPage.Type.FORUM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
    }
}
