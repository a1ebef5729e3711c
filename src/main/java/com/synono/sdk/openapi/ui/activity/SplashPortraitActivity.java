package com.synono.sdk.openapi.ui.activity;

import com.synono.sdk.openapi.ui.activity.base.SplashBaseActivity;

/**
 * The SDK's splash for games played in portrait (the manifest fixes its orientation).
 */
public class SplashPortraitActivity extends SplashBaseActivity {
}
