/*
 * Base splash screen that fills in a background image, an age-rating badge and optional
 * healthy-play text from resources and SDK config, then finishes itself after a 3-second
 * CountDownTimer. The timer is started at the end of showSplashContent and again in onResume, and
 * stopped in onStop. Each start cancels the previous timer, so only one is running at a time. On
 * destroy, any AppSplashListener held by SplashAdManager is told the splash ended. Back presses
 * are ignored.
 */
package com.synono.sdk.openapi.ui.activity.base;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.union.SplashAdManager;

/**
 * @Description : 闪屏页基类
 */
public abstract class SplashBaseActivity extends BaseActivity {
  public CountDownTimer countDownTimer;
  /**
   * Converted to milliseconds in startCountdown: 3 * 1000L gives 3000 ms.
   */
  public final int countdownSeconds = 3; // 3秒倒计时

  @Override
  public int getLayoutId() {
    return ResourcesUtils.getLayoutId(this, "jy_sdk_app_splash_layout");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    postShowSplash();
  }

  private void postShowSplash() {
    // Called from onCreate on the UI thread, runOnUiThread runs the action at once, before
    // onResume.
    runOnUiThread(this::showSplashContent);
  }

  private void showSplashContent() {
    try {
      ImageView bgImage = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_splashIv"));
      ImageView adviceImage = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_splash_ageTipsIv"));
      TextView healthyTips = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_splash_healthyTipsTv"));
      //背景
      int splashBgResId = ResourcesUtils.getDrawableId(this, "jy_sdk_app_splash");
      // Only a positive id is applied; otherwise the layout's own image stays.
      if (splashBgResId > 0 && bgImage != null) {
        bgImage.setImageResource(splashBgResId);
      }

      //适龄提示
      String ageTipsDrawable = "";
      int ageTips = 0;
      try {
        // A missing or non-numeric value throws here and leaves ageTips at 0, which falls to
        // default and shows no badge.
        ageTips = Integer.parseInt(SDKConfigHelper.getInstance().getSDKConfigValue("age_tips"));
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Only 8, 12 and 16 map to badges; e.g. "12" selects jy_sdk_icon_age_12_tips.
      switch (ageTips) {
        case 8:
          ageTipsDrawable = "jy_sdk_icon_age_8_tips";
          break;
        case 12:
          ageTipsDrawable = "jy_sdk_icon_age_12_tips";
          break;
        case 16:
          ageTipsDrawable = "jy_sdk_icon_age_16_tips";
          break;
        default:
          break;
      }
      int ageTipsResId = 0;
      if (!TextUtils.isEmpty(ageTipsDrawable)) {
        ageTipsResId = ResourcesUtils.getDrawableId(this, ageTipsDrawable);
      }
      if (ageTipsResId > 0 && adviceImage != null) {
        adviceImage.setImageResource(ageTipsResId);
      }

      //健康游戏提示
      boolean isShowHealthyTips = false;
      try {
        // parseBoolean is true only for "true" in any case; null or other text gives false.
        isShowHealthyTips = Boolean.parseBoolean(SDKConfigHelper.getInstance().getSDKConfigValue("open_healthy_tips"));
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (isShowHealthyTips && healthyTips != null) {
        healthyTips.setText(ResourcesUtils.getStringFromResources(this, "jy_sdk_game_healthy_tip"));
      }
    } catch (Exception e) {
      // Any failure while filling the views is only logged, so the countdown below still starts.
      e.printStackTrace();
    }
    // 开始倒计时
    startCountdown();
  }

  /**
   * 开始倒计时
   */
  private void startCountdown() {
    // onResume calls this right after onCreate did, and the cancel here keeps two timers from
    // running.
    stopCountdown(); // 先停止之前的倒计时
    countDownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      @Override
      public void onFinish() {
        // finish is posted to the UI thread, and the field is then cleared.
        runOnUiThread(SplashBaseActivity.this::finish);
        stopCountdown();
      }
    }.start();
  }

  /**
   * 停止倒计时
   */
  private void stopCountdown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // 重新开始倒计时
    startCountdown();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancelling while hidden means the next onResume restarts a full 3 seconds.
    stopCountdown();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Fires however the activity ends, whether by the timer or otherwise.
    AppSplashListener appSplashListener = SplashAdManager.getInstance().getAppSplashListener();
    if (appSplashListener != null) {
      appSplashListener.onSplashEnd();
    }
  }

  @Override
  public void onBackPressed() {
  }
}
