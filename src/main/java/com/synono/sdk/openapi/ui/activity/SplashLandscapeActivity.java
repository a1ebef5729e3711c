package com.synono.sdk.openapi.ui.activity;

import com.synono.sdk.openapi.ui.activity.base.SplashBaseActivity;

/**
 * The SDK's splash for games played in landscape (the manifest fixes its orientation).
 */
public class SplashLandscapeActivity extends SplashBaseActivity {
}
