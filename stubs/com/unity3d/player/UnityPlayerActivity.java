package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity (the engine is not rebuilt): a plain Activity
 * that the game's bridge activity extends.
 */
public class UnityPlayerActivity extends Activity {
}
