/*
 * Answers each TTAdNative load request with placeholder ads: answer() checks init and the code id,
 * then builds a splash, video or express ad whose buttons call the listeners the game set.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Stand-in for the TT (Pangle) ad SDK, com.bytedance.sdk.openadsdk: the ads themselves. There is no
 * ad server: a request is answered on the main thread, and fails with 4000 before {@link TTAdSdk#init}
 * succeeded and with 40006 for a code id that is not a number (the SDK's code ids are numbers).
 * Ads are plain placeholder views with the controls a user would press: a body or "Learn more" bar
 * (click), "Skip" and "Close". Splash ads count down 5 s, videos play 15 s.
 */
final class StandInAds {
    static final long SPLASH_MS = 5000;
    static final long VIDEO_MS = 15000;
    static final int TYPE_BROWSER = 2;

    private StandInAds() {
    }

    static final class AdNative implements TTAdNative {
        private final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
            answer(slot, listener::onError, () -> listener.onSplashAdLoad(new SplashAd(context)));
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            answer(slot, listener::onError, () -> {
                VideoAd ad = new VideoAd(true);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            answer(slot, listener::onError, () -> {
                VideoAd ad = new VideoAd(false);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener, "Banner Ad");
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener, "Interstitial Ad");
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener, "Native Ad");
        }

        private void loadExpress(AdSlot slot, NativeExpressAdListener listener, String title) {
            answer(slot, listener::onError, () -> {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new ExpressAd(context, slot, title));
                }
                listener.onNativeExpressAdLoad(ads);
            });
        }
    }

    private static void answer(AdSlot slot, BiConsumer<Integer, String> error, Runnable load) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TTAdSdk.config == null) {
                error.accept(4000, "sdk not initialised");
            } else if (slot.codeId == null || !slot.codeId.matches("\\d+")) {
                error.accept(40006, "invalid code id: " + slot.codeId);
            } else {
                load.run();
            }
        });
    }

    static final class SplashAd implements TTSplashAd {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable timeOver = () -> end(false);
        private AdInteractionListener listener;
        private FrameLayout view;
        private boolean ended;

        SplashAd(Context context) {
            this.context = context;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getSplashView() {
            if (view == null) {
                view = frame(context, "Splash Ad", 0xFF20304A, Color.WHITE, v -> {
                    if (listener != null) {
                        listener.onAdClicked(view, TYPE_BROWSER);
                    }
                });
                view.addView(button(context, "Skip", v -> end(true)), corner());
                onAttach(view, () -> {
                    if (listener != null) {
                        listener.onAdShow(view, TYPE_BROWSER);
                    }
                    handler.postDelayed(timeOver, SPLASH_MS);
                });
            }
            return view;
        }

        private void end(boolean skipped) {
            handler.removeCallbacks(timeOver);
            if (ended || listener == null) {
                return;
            }
            ended = true;
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }

    /** A rewarded or a full-screen video, played in a view over the activity. */
    static final class VideoAd implements TTRewardVideoAd, TTFullScreenVideoAd {
        private final boolean reward;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable complete = this::complete;
        private RewardAdInteractionListener rewardListener;
        private FullScreenVideoAdInteractionListener fullScreenListener;
        private View view;
        private boolean playing;

        VideoAd(boolean reward) {
            this.reward = reward;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            rewardListener = listener;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            fullScreenListener = listener;
        }

        /**
         * The listener is dropped, so no download callbacks ever come, unlike the real SDK, which
         * reports app-download progress through it.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public int getInteractionType() {
            // Always the browser type here; the real SDK returns the type of the ad it served.
            return TYPE_BROWSER;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            show(activity);
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            show(activity);
        }

        private void show(Activity activity) {
            FrameLayout frame = frame(activity, reward ? "Rewarded Video" : "Full-screen Video", 0xFF101010, Color.WHITE, null);
            frame.setClickable(true);
            Button bar = button(activity, "Learn more", v -> fire(RewardAdInteractionListener::onAdVideoBarClick,
                    FullScreenVideoAdInteractionListener::onAdVideoBarClick));
            frame.addView(bar, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            if (!reward) {
                frame.addView(button(activity, "Skip", v -> skip()), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
            }
            frame.addView(button(activity, "Close", v -> close()), corner());
            view = frame;
            playing = true;
            activity.addContentView(frame, new ViewGroup.LayoutParams(-1, -1));
            fire(RewardAdInteractionListener::onAdShow, FullScreenVideoAdInteractionListener::onAdShow);
            handler.postDelayed(complete, VIDEO_MS);
        }

        private void complete() {
            playing = false;
            fire(RewardAdInteractionListener::onVideoComplete, FullScreenVideoAdInteractionListener::onVideoComplete);
            fire(l -> {
                boolean valid = !TTAdSdk.rewardRejected;
                TTAdSdk.rewardRejected = false;
                // The reward amount 1 and the empty name are fixed, where the real SDK passes
                // those set for the code id; the reward is valid unless TTAdSdk.rewardRejected was
                // set, and that flag is cleared after one use.
                l.onRewardVerify(valid, 1, "", 0, "");
                l.onRewardArrived(valid, 0, new Bundle());
            }, null);
        }

        private void skip() {
            if (playing) {
                playing = false;
                handler.removeCallbacks(complete);
                fire(RewardAdInteractionListener::onSkippedVideo, FullScreenVideoAdInteractionListener::onSkippedVideo);
            }
        }

        private void close() {
            skip();
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            fire(RewardAdInteractionListener::onAdClose, FullScreenVideoAdInteractionListener::onAdClose);
        }

        private void fire(Consumer<RewardAdInteractionListener> toReward, Consumer<FullScreenVideoAdInteractionListener> toFullScreen) {
            if (reward && rewardListener != null && toReward != null) {
                toReward.accept(rewardListener);
            } else if (!reward && fullScreenListener != null && toFullScreen != null) {
                toFullScreen.accept(fullScreenListener);
            }
        }
    }

    /** A banner, interstitial or native express ad: a view of the slot's express size. */
    static final class ExpressAd implements TTNativeExpressAd {
        private final Context context;
        private final AdSlot slot;
        private final String title;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislike;
        private FrameLayout view;
        private Dialog dialog;

        ExpressAd(Context context, AdSlot slot, String title) {
            this.context = context;
            this.slot = slot;
            this.title = title;
        }

        @Override
        public void render() {
            handler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (slot.expressWidth <= 0) {
                    listener.onRenderFail(null, "express view size not set", 107);
                    return;
                }
                // A height of 0 becomes width / 4 here, so 320 dp wide gives 80 dp, where the real
                // ad picks its own height.
                float height = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth / 4;
                listener.onRenderSuccess(view(height), slot.expressWidth, height);
            });
        }

        private View view(float height) {
            if (view == null) {
                float density = context.getResources().getDisplayMetrics().density;
                view = frame(context, title, 0xFFE8EEF8, 0xFF203040, v -> {
                    if (listener != null) {
                        listener.onAdClicked(view, TYPE_BROWSER);
                    }
                });
                view.setLayoutParams(new ViewGroup.LayoutParams((int) (slot.expressWidth * density), (int) (height * density)));
                view.addView(button(context, "Close", v -> close()), corner());
                onAttach(view, () -> {
                    if (listener != null) {
                        listener.onAdShow(view, TYPE_BROWSER);
                    }
                });
            }
            return view;
        }

        private void close() {
            if (dialog != null) {
                dialog.dismiss();
            } else if (dislike != null) {
                // Close calls onSelected directly with position 0; the real SDK first shows a
                // dislike dialog on the activity given to setDislikeCallback, which is ignored
                // here.
                dislike.onSelected(0, "close", false);
            }
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            dislike = callback;
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            if (view == null) {
                return;
            }
            dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> {
                dialog = null;
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            });
            dialog.show();
        }

        @Override
        public void destroy() {
            listener = null;
            dislike = null;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    private static FrameLayout frame(Context context, String title, int background, int textColor, View.OnClickListener onClick) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(background);
        TextView body = new TextView(context);
        body.setText(title);
        body.setTextColor(textColor);
        body.setGravity(Gravity.CENTER);
        if (onClick != null) {
            body.setOnClickListener(onClick);
        }
        frame.addView(body, new FrameLayout.LayoutParams(-1, -1));
        return frame;
    }

    private static Button button(Context context, String text, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    private static FrameLayout.LayoutParams corner() {
        return new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
    }

    private static void onAttach(View view, Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
