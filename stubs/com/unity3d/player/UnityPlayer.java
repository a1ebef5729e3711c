package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's message sink: each message sent to the game's scripts is logged
 * and kept, so that a run or a test can read what Unity would have received.
 */
public class UnityPlayer {
    private static final List<String[]> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
        messages.add(new String[]{gameObject, method, message});
    }

    /** The messages received so far, each as {gameObject, method, message}. */
    public static synchronized List<String[]> getMessages() {
        return new ArrayList<>(messages);
    }

    public static synchronized void clearMessages() {
        messages.clear();
    }
}
