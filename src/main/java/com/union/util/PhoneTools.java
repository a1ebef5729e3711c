/*
 * Passes an SDK result to Unity by invoking the named method on the JYSDK game object, with the
 * message as its one string argument.
 */
package com.union.util;

import com.unity3d.player.UnityPlayer;

/**
 * Unity glue: hands each SDK result to the game's scripts.
 */
public class PhoneTools {
    /** The Unity game object whose scripts receive the SDK callbacks. */
    public static final String GAME_OBJECT = "JYSDK";

    public static void CBUnity(String method, String msg) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, msg);
    }
}
