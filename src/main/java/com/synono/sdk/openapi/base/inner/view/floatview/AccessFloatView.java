/*
 * Shows a draggable 48dp red circle with a short label in its own application window over the
 * given activity, opens a FloatDialog when it is tapped, and otherwise parks it on the left or
 * right screen edge. onTouch moves windowParams directly. On release, snapToEdge starts a
 * SlideTask on a Timer thread that walks the window to the edge, saves the final x-y through
 * SPUtils and schedules a delayed shrink-and-fade. Timer tasks run off the UI thread and post
 * window and animator changes through runOnUiThread, while the sliding and fadeActive flags let
 * resetAnimation stop work already queued. The constructor must compute the start position before
 * show() attaches the window.
 */
package com.synono.sdk.openapi.base.inner.view.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synono.sdk.openapi.base.open.utils.ConvertUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.ScreenUtils;
import com.synono.sdk.openapi.base.open.view.custom.CircleFrameLayout;
import com.synono.sdk.openapi.union.FloatDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts both as the touch listener for its own content and as the FloatDialog callback, so it can
 * detach while the dialog is up and come back on onReshow.
 */
public class AccessFloatView extends FrameLayout implements View.OnTouchListener, FloatDialog.FloatDialogCallback {

    //向左
    public static final int DIRECTION_LEFT = 0;
    //向右
    public static final int DIRECTION_RIGHT = 1;
    //向上
    public static final int DIRECTION_TOP = 2;
    //向下
    public static final int DIRECTION_BOTTOM = 3;

    /**
     * Obtained from the activity; every addView, removeView and updateViewLayout on this view goes
     * through it.
     */
    public WindowManager windowManager;
    /**
     * A single params object shared by dragging, the slide tasks and show(); because gravity is
     * TOP|LEFT, x and y are the window's top-left corner in screen pixels.
     */
    public WindowManager.LayoutParams windowParams;

    public int screenWidth, screenHeight;          //手机屏幕的宽高
    public int viewWidth, viewHeight;              //悬浮图标的宽高
    /**
     * Reused as scratch by onTouch and snapToEdge; slideToEdge reads it for the distance to the
     * edge, so it must be refreshed just before a slide starts.
     */
    public int[] viewLocation = new int[2];         //记录手机单击后视图的位置（左上角的坐标）

    public CircleFrameLayout circleView;
    public boolean touchActive;                    //触点是否在悬浮图标上
    public int[] decorLocation = new int[2];       //decor左上角的坐标
    public int decorBottom, decorRight;            //decor的位置信息
    public float downRawX, downRawY;               //最先按到的点（以最初触点所在的手机屏幕为参考的原点）
    public float moveRawX, moveRawY;               //移动后的点（以最初触点所在屏幕的手机屏幕为参考的原点）
    public float upRawX, upRawY;                   //抬起的点（以最初触点所在屏幕的手机屏幕为参考的原点）
    public float touchOffsetX, touchOffsetY;       //触点在悬浮图标上位置的offset
    public float viewOriginX, viewOriginY;         //悬浮图标初始时左上角的坐标
    /**
     * Filled by getStartPosition and copied into windowParams once, in the constructor.
     */
    public int windowX, windowY;                   //该参数为Params设定参数 对应手机上的XY坐标
    public int reservedValue;
    public Timer slideTimer;                       //贴边滑动定时器
    /**
     * Pixels moved per slide tick; slideToEdge overwrites it with 20 in landscape or 15 in
     * portrait before each slide, so the initial 10 is not used by a slide.
     */
    public int stepCount = 10;                     //贴边滑动步距
    /**
     * resetAnimation does not clear this, so a touch that interrupts a slide leaves it above zero
     * and the release is handled as a drag, not a tap.
     */
    public int slideStep;                          //贴边滑动动画剩余次数
    public int animDirection;                      //贴边滑动动画方向（贴边方向）
    /**
     * Written on the UI thread and read by SlideTask on its timer thread; clearing it makes the
     * next tick cancel the timer and makes queued LayoutUpdater runnables do nothing.
     */
    public boolean sliding;                        //是否有贴边任务在进行，如果有则为true
    public boolean moved;                          //是否移动过，用于判断单击事件
    public boolean longPressed;
    public boolean landscape;                      //是否横屏
    public Activity activity;                      //调用显示悬浮图标的Activity
    public FloatDialog floatDialog;                //浮窗弹窗
    public Timer fadeTimer;                        //悬浮图标淡出计时器
    /**
     * Does for the fade timers what sliding does for the slide timer.
     */
    public boolean fadeActive = true;              //是否有淡入淡出任务在进行，如果有则为true
    /**
     * Holds the last animator set so the next animation can end it first; both the UI-thread code
     * and the fade runnables replace it.
     */
    public AnimatorSet animatorSet;                //动画执行集
	public Toast toast;
	public volatile int volatileCounter;
	public boolean pendingFlag;
    /**
     * Threshold in milliseconds, compared against the MotionEvent down and event times.
     */
    public final int longPressMs = 1000;           //长按时长阈值

    //供内部任务类读写字段的方法
    public static Activity getActivity(AccessFloatView view) {
        // These static accessors let the nested task classes read and write the outer instance's
        // state; each setter returns the value it stored.
        return view.activity;
    }

    public static WindowManager.LayoutParams getWindowParams(AccessFloatView view) {
        return view.windowParams;
    }

    public static Timer getFadeTimer(AccessFloatView view) {
        return view.fadeTimer;
    }

    public static Timer setSlideTimer(AccessFloatView view, Timer timer) {
        view.slideTimer = timer;
        return timer;
    }

    public static boolean setSliding(AccessFloatView view, boolean sliding) {
        view.sliding = sliding;
        return sliding;
    }

    public static CircleFrameLayout getCircleView(AccessFloatView view) {
        return view.circleView;
    }

    public static int getStepCount(AccessFloatView view) {
        return view.stepCount;
    }

    public static int getScreenHeight(AccessFloatView view) {
        return view.screenHeight;
    }

    public static int getSlideStep(AccessFloatView view) {
        return view.slideStep;
    }

    public static boolean isSliding(AccessFloatView view) {
        return view.sliding;
    }

    public static int setSlideStep(AccessFloatView view, int slideStep) {
        view.slideStep = slideStep;
        return slideStep;
    }

    public static AnimatorSet setAnimatorSet(AccessFloatView view, AnimatorSet animatorSet) {
        view.animatorSet = animatorSet;
        return animatorSet;
    }

    public static Timer setFadeTimer(AccessFloatView view, Timer fadeTimer) {
        view.fadeTimer = fadeTimer;
        return fadeTimer;
    }

    public static boolean isFadeActive(AccessFloatView view) {
        return view.fadeActive;
    }

    public static boolean setFadeActive(AccessFloatView view, boolean fadeActive) {
        view.fadeActive = fadeActive;
        return fadeActive;
    }

    public static int decrementSlideStep(AccessFloatView view) {
        // Post-decrement returns the count from before the drop; SlideTask ignores the result and
        // reads the new value through getSlideStep.
        return view.slideStep--;
    }

    public static WindowManager getWindowManager(AccessFloatView view) {
        return view.windowManager;
    }

    public static Timer getSlideTimer(AccessFloatView view) {
        return view.slideTimer;
    }

    public static boolean isLandscape(AccessFloatView view) {
        return view.landscape;
    }

    public static AnimatorSet getAnimatorSet(AccessFloatView view) {
        return view.animatorSet;
    }

    public static int getScreenWidth(AccessFloatView view) {
        return view.screenWidth;
    }
    
    public AccessFloatView(Activity activity) {
        // Builds the content and the window params but does not attach the window; show() does
        // that.
        super(activity);
        this.activity = new WeakReference<>(activity).get();
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // Screen size in pixels from ScreenUtils; these bounds clamp every drag, slide and saved
        // position.
        screenWidth = ScreenUtils.getHasVirtualWidth(activity);
        screenHeight = ScreenUtils.getHasVirtualHight(activity);

        // The 48dp icon in pixels, for example 144 px at density 3, used as the circle's layout
        // size and in the edge clamps.
        viewWidth = ConvertUtils.dp2px(activity, 48);
        viewHeight = ConvertUtils.dp2px(activity, 48);

        View decor = activity.getWindow().getDecorView();
        decorBottom = decor.getBottom();
        decorRight = decor.getRight();

        //设置是否是横屏
        if (screenWidth > screenHeight) {
            landscape = true;
        } else {
            landscape = false;
        }

        windowParams = new WindowManager.LayoutParams();
        // The flags keep key focus in the activity, let touches outside the circle reach the
        // windows behind it, and allow the layout to cover the status and navigation bars.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // When the visible display frame starts at the top-left and spans the full width, the
        // window may also extend past the screen limits.
        if (rect.top == 0 && rect.left == 0 && rect.right == screenWidth){
            windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }



        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //根据横竖屏方向来确定初始位置
        getStartPosition();
        windowParams.x = windowX;
        windowParams.y = windowY;

        // Content is added and measured here, before any touch can arrive.
        addView(buildContentView(activity));
        setOnTouchListener(this);
    }

    private void getStartPosition() {
        try {
            //======================赋一个初始值=============================
            windowX = landscape? screenWidth- viewWidth :0;
            windowY = screenHeight /2;

            //======================尝试获取上次保存的位置=============================
            String savePosition = SPUtils.getInstance(activity).getString("jy_sdk_api_check_float_view_location_on_window");
            // The saved value has the form "x-y". If the first part is negative, the split yields
            // an empty first element, parseInt throws and the defaults stay; if x parses but y
            // fails, the saved x is kept with the default y.
            if (!TextUtils.isEmpty(savePosition)) {
                String[] points = savePosition.split("-");
                try {
                    windowX = Integer.parseInt(points[0]);
                    windowY = Integer.parseInt(points[1]);
                } catch (Exception e) {
                }
            }
            // Clamp into the screen so the whole icon stays visible.
            windowX = Math.max(windowX, 0);
            windowY = Math.max(windowY, 0);
            windowX = Math.min(windowX, screenWidth- viewWidth);
            windowY = Math.min(windowY, screenHeight - viewHeight);
            //======================将位置调整到只停留在两侧=============================
            if (windowX != 0 && windowX != screenWidth - viewWidth) {
                windowX = screenWidth - viewWidth;
            }
        } catch (Exception e) {
            // A failure leaves windowX and windowY with whatever they held by then, and
            // construction continues.
            e.printStackTrace();
        }
    }

    /**
     * 构建悬浮窗
     */
    private View buildContentView(Context context) {
        // Kept in circleView because every animation targets the circle, not this outer layout.
        circleView = new CircleFrameLayout(context);

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setText("API\n检测");
        ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        circleView.addView(textView,textViewParams);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = viewWidth;
        params.height = viewHeight;
        circleView.setColor(Color.RED);
        circleView.setLayoutParams(params);

        // Measured with unspecified specs so its measured size is known before the window lays it
        // out.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        circleView.measure(w, h);

        return circleView;
    }

    /**
     * 显示弹窗
     */
    private void showDialog() {
        // A new dialog is built for each call, with this view registered as callback; its onShow
        // detaches the icon and onReshow attaches it again.
        floatDialog = new FloatDialog(activity);
        floatDialog.setCallback(this);
        floatDialog.show();
    }

    /**
     * 隐藏弹窗
     */
    private void dismissDialog(){
        // Nulling the field makes a second call do nothing.
        if (floatDialog != null) {
            floatDialog.dismiss();
            floatDialog = null;
        }
    }

    /**
     * 第一次显示悬浮图标或已经隐藏再次显示时调用
     */
    public void show() {
        // Below API 14 the method returns without attaching anything.
        if (!isAnimationSupported()) {
            return;
        }

        // isShown is true only while the view is attached and visible, so calling show() on a
        // visible icon does nothing.
        if (isShown()) {
            return;
        }

        // Removing first clears a stale attachment; if the view was not attached, removeView
        // throws, the exception is swallowed and the finally block still adds the window.
        try {
            if (windowManager != null) {
                windowManager.removeView(this);
            }
        } catch (Exception ignored) {
        } finally {
            if (windowManager != null) {
                windowManager.addView(this, windowParams);
            }
        }

        setVisibility(VISIBLE);
        // Cancels pending slide and fade work and restores the circle to full size before the new
        // fade is scheduled.
        resetAnimation();

        // The fade side comes from the midpoint of the free width: with 1080 px and a 144 px icon,
        // an x below 468 fades left and any other x fades right, 3000 ms later through
        // FadeOutTask.
        if (windowParams.x < (screenWidth - getMeasuredWidth())/2) {
            scheduleFadeOut(DIRECTION_LEFT, 3000);
        }else {
            scheduleFadeOut(DIRECTION_RIGHT, 3000);
        }
    }

    /**
     * 调用此方法隐藏悬浮图标
     */
    public void hide() {

        // Only detaches the window; timers and the dialog are left as they are, and an exception
        // from removeView on a detached view is ignored.
        try {
            if (windowManager != null){
                windowManager.removeView(this);
            }
        } catch (Exception e) {}
    }

    private boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchActive gates MOVE and UP, so a gesture whose DOWN was not seen here is
                // ignored.
                touchActive = true;
                // getX and getY are relative to the view, so subtracting them from raw coordinates
                // later keeps the same point of the icon under the finger.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // This on-screen origin at DOWN is what the tap test compares against on release.
                view.getLocationOnScreen(viewLocation);
                viewOriginX = viewLocation[0];
                viewOriginY = viewLocation[1];

                activity.getWindow().getDecorView().getLocationOnScreen(decorLocation);

                // Any slide or fade in progress is cancelled, and the icon is restored to full
                // size, as soon as the finger lands.
                resetAnimation();
                break;
            case MotionEvent.ACTION_MOVE:

                if (!touchActive) {
                    return false;
                }

                moveRawX = event.getRawX();
                moveRawY = event.getRawY();

                //检查是否已经长按（已经检测到长按就不再检测）
                if (!longPressed) {
                    // Once 1000 ms have passed since DOWN, the gesture counts as a drag even if
                    // the finger barely moved.
                    longPressed = isHoldTimeReached(event.getDownTime(),event.getEventTime(),longPressMs);
                }

                //检查是否已经移动（已经检测到移动，或者长按则更新位置）
                if (moved || longPressed || Math.abs(moveRawX - downRawX) + Math.abs(moveRawY - downRawY) >= (view.getMeasuredWidth() + view.getMeasuredHeight())/3) {
                    moved = true;
                    updatePositionFromTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!touchActive) {
                    return false;
                }

                upRawX = event.getRawX();
                upRawY = event.getRawY();

                view.getLocationOnScreen(viewLocation);
                //如果没有移动过，并且手指按下和抬起的位置没有发生变化 且非贴边滑动过程中，则认为单击
                if (!moved && slideStep == 0 && isSingleClickBySmallDistance(view, 3)) {
					//更新ViewLocation
					view.getLocationOnScreen(viewLocation);
					// In portrait the dialog opens only if the icon is still at its DOWN x or on
					// the right edge.
					if (screenWidth<screenHeight){
						if (viewLocation[0] == viewOriginX || viewLocation[0] == screenWidth - getMeasuredWidth()){
							showDialog();
						}
					}
					else{
						//横屏时根据图标所在区域判断是否弹窗
						if ((viewLocation[0] == viewOriginX || viewLocation[0] == screenWidth - view.getMeasuredWidth())
								&& (viewLocation[0]<=screenWidth/4 || (viewLocation[1]>=screenHeight/2 && viewLocation[0]<=screenWidth/2))){
							// In landscape, an icon at its DOWN x or on the right edge opens the
							// dialog when it is in the left quarter, or in the lower half and left
							// half of the screen; on 2340x1080 that means x ≤ 585, or y ≥ 540 with
							// x ≤ 1170.
							showDialog();
						} else if ((viewLocation[0] == viewOriginX || viewLocation[0] == screenWidth - getMeasuredWidth())
								&& (viewLocation[0]>=screenWidth*3/4 || (viewLocation[1]>=screenHeight/2 && viewLocation[0]>screenWidth/2))){
							// The mirrored test for the right quarter, or the lower half and right
							// half of the screen.
							showDialog();
						} else if (viewLocation[1] == viewOriginY){
							// Failing both, a tap still opens the dialog if the icon's y has not
							// changed since DOWN.
							showDialog();
						}
					}
                    
                } else {
                    //移动过或者位置发生变化，则贴边
                    
                    snapToEdge(view,3000);
                }
                // Per-gesture flags are cleared for the next DOWN; CANCEL takes the same path as
                // UP.
                moved = false;
                longPressed = false;
                touchActive = false;
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling also sees
        // it.
        return false;
    }

    /**
     * 每次显示悬浮图标或者用户手动移动悬浮图标时调用，重设动画
     */
    private void resetAnimation() {

        //取消贴边动画
        if (slideTimer != null) {
            // sliding is cleared before cancel so a SlideTask tick already running on the timer
            // thread exits, and any LayoutUpdater already queued skips its update.
            sliding = false;
            slideTimer.cancel();
            slideTimer = null;
        }

        //取消淡出计时
        if (fadeTimer != null) {
            // Cleared the same way so a queued FadeOutRunnable or DelayedFadeRunnable returns
            // without animating.
            fadeActive = false;
            fadeTimer.cancel();
            fadeTimer = null;
        }

        //清空之前的动画
        if (animatorSet != null && (animatorSet.isStarted() || animatorSet.isRunning())) {
            // end() jumps a running shrink to its final values before cancel; the zero-duration
            // set below then overrides them.
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }

        //设置新的动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(circleView, "alpha", 0.6f, 1);
        ObjectAnimator sx = ObjectAnimator.ofFloat(circleView, "scaleX", 0.8f, 1);
        ObjectAnimator sy = ObjectAnimator.ofFloat(circleView, "scaleY", 0.8f, 1);

        ObjectAnimator translation;
        // The offset undone matches the side of the last fade, half the measured width, for
        // example 72 px for 144; animDirection starts at 0, which is DIRECTION_LEFT.
        switch (animDirection) {
            case DIRECTION_RIGHT:
                translation = ObjectAnimator.ofFloat(circleView, "translationX", getMeasuredWidth() * 1/2, 0);
                break;
            case DIRECTION_LEFT:
                translation = ObjectAnimator.ofFloat(circleView, "translationX", -getMeasuredWidth() * 1/2, 0);
                break;
            case DIRECTION_BOTTOM:
                translation = ObjectAnimator.ofFloat(circleView, "translationY", getMeasuredWidth() * 1/2, 0);
                break;
            case DIRECTION_TOP:
                translation = ObjectAnimator.ofFloat(circleView, "translationY", -getMeasuredWidth() * 1 /2, 0);
                break;
            default:
                translation = null;
        }

        animatorSet = new AnimatorSet();

        List<Animator> animators = new ArrayList<>();
        animators.add(alpha);
        animators.add(sx);
        animators.add(sy);
        // Translation is added only in portrait, matching the fade tasks, which push the icon half
        // past the edge only in portrait.
        if (!landscape) {
            animators.add(translation);
        }
        animatorSet.playTogether(animators);
        // Duration 0 makes the restore immediate. Rotation is not reset here; the fade spins ±1800
        // degrees, five full turns, so the circle ends upright.
        animatorSet.setDuration(0);
        animatorSet.start();
    }

    /**
     * 更新悬浮球的位置，限定不超过屏幕，在move时被调用
     */
    private void updatePositionFromTouch() {
        // The top-left follows the finger minus the DOWN offset: a finger at raw x 50 with offset
        // 70 gives -20, which the clamp below raises to 0.
        windowParams.x = (int) (moveRawX - touchOffsetX);
        windowParams.y = (int) (moveRawY - touchOffsetY);

        windowParams.x = Math.max(windowParams.x, 0);
        windowParams.y = Math.max(windowParams.y, 0);

        // The upper clamp uses this outer view's measured size so the icon stays fully on screen.
        windowParams.x = Math.min(windowParams.x, screenWidth - getMeasuredWidth());
        windowParams.y = Math.min(windowParams.y, screenHeight - getMeasuredHeight());


        // Only an attached window can be updated.
        if (isShown()) {
            windowManager.updateViewLayout(this, windowParams);
        }
    }

    /**
     *
     * @param view 悬浮图标视图
     * @param delayed 贴边后到开始淡出的延时
     */
    private void snapToEdge(View view,int delayed) {
        if (view == null) {
            return;
        }

        // viewLocation is refreshed here because slideToEdge computes its distance from it.
        view.getLocationOnScreen(viewLocation);
        // Only left or right is chosen, whichever half is nearer; for example, x 400 on a 1080
        // screen with a 144 px icon slides left.
        if (viewLocation[0] < (screenWidth - view.getMeasuredWidth())/2) {
            slideToEdge(DIRECTION_LEFT, delayed);
        }else {
            slideToEdge(DIRECTION_RIGHT,delayed);
        }
    }

    /**
     * 定时任务，延时后淡出图标
     * @param direction 滑动方向
     * @param delayed 延时
     */
    private void scheduleFadeOut(int direction, int delayed) {
        FadeOutTask fadeOutTask = new FadeOutTask(direction);

        // Stored so resetAnimation can undo the matching translation later.
        animDirection = direction;
        fadeActive = true;
        // Each call creates a new Timer with its own thread; resetAnimation cancels the previous
        // one before show() gets here.
        fadeTimer = new Timer();
        fadeTimer.schedule(fadeOutTask, delayed);
    }

    /**
     * 悬浮窗靠边滑行效果
     * @param direction 贴边方向
     * @param delayed 贴边后到开始淡出的延时
     */
    private void slideToEdge(int direction,int delayed) {

        int distance = 0;
        // Step size in pixels per 15 ms tick: 20 in landscape, 15 in portrait.
        if (screenWidth > screenHeight) {
            stepCount = 20;
        }else {
            stepCount = 15;
        }
        // Distance to the chosen edge, taken from viewLocation; top and bottom are handled, though
        // snapToEdge passes only left or right.
        switch (direction) {
            case DIRECTION_LEFT:
                distance = viewLocation[0];
                break;
            case DIRECTION_TOP:
                distance = viewLocation[1];
                break;
            case DIRECTION_RIGHT:
                distance = screenWidth - viewLocation[0];
                break;
            case DIRECTION_BOTTOM:
                distance = screenHeight - viewLocation[1];
                break;
        }

        // Integer division. In portrait, x 300 sliding left gives 300/15 = 20 steps, so the window
        // sits at 285, 270, … 0 and the tick at step -1 finishes: about 21 ticks, or 315 ms. A
        // distance under one step gives 0, and the first tick finishes at once.
        slideStep = distance/stepCount;
        SlideTask slideTask = new SlideTask(direction, delayed);

        // sliding must be true before the timer starts, or the first tick would cancel it.
        animDirection = direction;
        sliding = true;
        slideTimer = new Timer();
        // The first tick runs at once, then one every 15 ms on the timer thread.
        slideTimer.schedule(slideTask, 0,15);
    }

    /**
     * 用于悬浮图标贴边滑动的timerTask
     */
    public class SlideTask extends TimerTask {

        /**
         * Fixed at creation so the final edge and the later fade match the slide.
         */
        private final int animDirection;
        private final AccessFloatView view;
        /**
         * Milliseconds between reaching the edge and starting the fade; onTouch passes 3000.
         */
        private final int delay;

        public SlideTask(final int animDirection,final int delay) {
            this.view = AccessFloatView.this;
            this.animDirection = animDirection;
            this.delay = delay;
        }

        @Override
        public void run() {
            if (!isSliding(view)) { // 确保外部可停止动画
                // When resetAnimation has cleared sliding, the timer and this task are cancelled
                // and nothing moves.
                if (getSlideTimer(view) != null) {
                    getSlideTimer(view).cancel();
                    setSlideTimer(view, null);
                }
                cancel();
                return;
            }
            // Steps count down; the window sits slideStep times stepCount away from the edge.
            decrementSlideStep(view);
            if (getSlideStep(view) >= 0) {
                        switch (animDirection) {
                            case DIRECTION_LEFT:
                                getWindowParams(view).x = getSlideStep(view) * getStepCount(view) >= 0 ? getSlideStep(view)*getStepCount(view):0;
                                break;
                            case DIRECTION_RIGHT:
                                // On the right, x is screenWidth minus the remaining distance,
                                // capped at the right-edge position: on 1080 width with a 144 px
                                // icon and 25 steps of 15, the first tick, at step 24, gives
                                // min(720, 936) = 720.
                                getWindowParams(view).x = Math.min(getScreenWidth(view) - getSlideStep(view)*getStepCount(view),getScreenWidth(view) - view.getMeasuredWidth());
                                break;
                            case DIRECTION_TOP:
                                getWindowParams(view).y = Math.max(getSlideStep(view)*getStepCount(view),0);
                                break;
                            case DIRECTION_BOTTOM:
                                getWindowParams(view).y = Math.min(getScreenHeight(view) - getSlideStep(view)*getStepCount(view),getScreenHeight(view) - view.getMeasuredHeight());
                                break;
                            default:
                                break;
                        }
                        // Window updates must run on the UI thread, so each tick only posts them.
                        getActivity(view).runOnUiThread(new LayoutUpdater());
                    } else {
                // Final tick: the count is cleared so a later tap can open the dialog, and sliding
                // is cleared so any LayoutUpdater still queued skips its update.
                setSlideStep(view,0);
                setSliding(view,false);

                if (getSlideTimer(view) != null) {
                    // The slide timer is stopped from inside its own task: this run completes and
                    // the thread ends. The fade gets a new Timer below.
                    getSlideTimer(view).cancel();
                }
                switch (animDirection) {
                    case DIRECTION_LEFT:
                        // The window is placed exactly on the edge, dropping any remainder the
                        // step arithmetic left.
                        getWindowParams(view).x = 0;
                        break;
                    case DIRECTION_RIGHT:
                        getWindowParams(view).x = getScreenWidth(view) -view.getMeasuredWidth();
                        break;
                    case DIRECTION_TOP:
                        getWindowParams(view).y = 0;
                        break;
                    case DIRECTION_BOTTOM:
                        getWindowParams(view).y = getScreenHeight(view) - view.getMeasuredHeight();
                        break;
                    default:
                        break;
                }


                // PositionSaver applies the final layout and stores x-y for getStartPosition to
                // read on the next construction.
                getActivity(view).runOnUiThread(new PositionSaver());

                // 启动淡出任务
                DelayedFadeTask delayedFadeTask = new DelayedFadeTask(this);
                setFadeActive(view,true);
                setFadeTimer(view,new Timer());
                getFadeTimer(view).schedule(delayedFadeTask, delay);
            }
            // Posted on every tick, the final one included.
            getActivity(view).runOnUiThread(new InvalidateRunnable());
        }

        public class LayoutUpdater implements Runnable {
            public void run() {
                // Skips the update once sliding is cleared, so a tick posted before resetAnimation
                // cannot move a window the user is dragging.
                if (!isSliding(view)) {
                    return;
                }
                if (view.isShown()) {
                    getWindowManager(view).updateViewLayout(view, getWindowParams(view));
                }
            }
        }


        public class InvalidateRunnable implements Runnable {
            public void run() {
                view.invalidate();
            }
        }

        /**
         * 在 UI 线程中执行保存操作
         */
        public class PositionSaver implements Runnable {
            @Override
            public void run() {
                // Does not check sliding, which is already false by the time this runs.
                if (view.isShown()) {
                    getWindowManager(view).updateViewLayout(view, getWindowParams(view));
                }
                // Written in the "x-y" form that getStartPosition splits on '-'.
                SPUtils.getInstance(getActivity(view)).putString("jy_sdk_api_check_float_view_location_on_window", getWindowParams(view).x + "-" + getWindowParams(view).y);
            }
        }

        /**
         * 淡出任务：在动画完成后延时触发
         */
        public class DelayedFadeTask extends TimerTask {
            /**
             * Kept so the task can read the view and direction of the slide that scheduled it.
             */
            private final SlideTask slideTask;

            public DelayedFadeTask(SlideTask slideTask) {
                this.slideTask = slideTask;
            }
            @Override
            public void run() {
                // If a touch or show() has cleared fadeActive meanwhile, the fade timer is stopped
                // and nothing animates.
                if (!isFadeActive(slideTask.view)) {
                    if (getFadeTimer(slideTask.view) != null) {
                        getFadeTimer(slideTask.view).cancel();
                        setFadeTimer(slideTask.view,null);
                    }
                    cancel();
                    return;
                }

                // Animators are created and started on the UI thread.
                getActivity(slideTask.view).runOnUiThread(new DelayedFadeRunnable(this));
            }

            public class DelayedFadeRunnable implements Runnable {
                private final DelayedFadeTask fadeTask;
                public DelayedFadeRunnable(DelayedFadeTask fadeTask) {
                    this.fadeTask = fadeTask;
                }

                @Override
                public void run() {

                        // Checked again on the UI thread, because resetAnimation may have run
                        // between posting and running.
                        if (!isFadeActive(fadeTask.slideTask.view)) {
                            return;
                        }
                        // The previous set is ended and cancelled before a new one replaces it.
                        if (getAnimatorSet(fadeTask.slideTask.view) != null && (getAnimatorSet(fadeTask.slideTask.view).isStarted() || getAnimatorSet(fadeTask.slideTask.view).isRunning())) {
                            getAnimatorSet(fadeTask.slideTask.view).end();
                            getAnimatorSet(fadeTask.slideTask.view).cancel();
                        }
                        // Shrinks to 60% alpha and 80% scale over 1000 ms, the state that
                        // resetAnimation later reverses.
                        ObjectAnimator alp = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "alpha", 1f, 0.6f);
                        ObjectAnimator sX = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "scaleX", 1f, 0.8f);
                        ObjectAnimator sY = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "scaleY", 1f, 0.8f);

                        ObjectAnimator ro = null;
                        ObjectAnimator translation = null;
                        switch (fadeTask.slideTask.animDirection) {
                            case DIRECTION_LEFT:
                                ro = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "rotation", 0, -1800);//旋转的角度为-1800,加减号改变顺时针或逆时针旋转
                                // Moves half the circle's measured width past the edge; the
                                // vertical cases here also use the width, while FadeOutTask uses
                                // the height.
                                translation = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "translationX", 0, -getCircleView(fadeTask.slideTask.view).getMeasuredWidth() * 1/2);
                                break;
                            case DIRECTION_RIGHT:
                                ro = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "rotation", 0, 1800);//旋转的角度为1800,加减号改变顺时针或逆时针旋转
                                translation = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "translationX", 0, getCircleView(fadeTask.slideTask.view).getMeasuredWidth() * 1/2);
                                break;
                            case DIRECTION_BOTTOM:
                                ro = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "rotation", 0, 1800);//旋转的角度为1800,加减号改变顺时针或逆时针旋转
                                translation = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "translationY", 0, getCircleView(fadeTask.slideTask.view).getMeasuredWidth() * 1/2);
                                break;
                            case DIRECTION_TOP:
                                ro = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "rotation", 0, -1800);//旋转的角度为-1800,加减号改变顺时针或逆时针旋转
                                translation = ObjectAnimator.ofFloat(getCircleView(fadeTask.slideTask.view), "translationY", 0, -getCircleView(fadeTask.slideTask.view).getMeasuredWidth() * 1/2);
                                break;
                            default:
                                break;
                        }

                        setAnimatorSet(fadeTask.slideTask.view,new AnimatorSet());
                        List<Animator> animators = new ArrayList<>();
                        animators.add(alp);
                        animators.add(sX);
                        animators.add(sY);
                        animators.add(ro);

                        // Translation only in portrait; in landscape the icon shrinks in place.
                        if (!isLandscape(fadeTask.slideTask.view)) {
                            animators.add(translation);
                        }

                        getAnimatorSet(fadeTask.slideTask.view).playTogether(animators);
                        getAnimatorSet(fadeTask.slideTask.view).setDuration(1000);
                        getAnimatorSet(fadeTask.slideTask.view).start();
                    }
                }
            }
    }

    /**
     * 用于悬浮图标淡出的timerTask
     */
    public class FadeOutTask extends TimerTask {

        /**
         * The side chosen by show() from the icon's x at that moment.
         */
        private final int animDirection;
        private final AccessFloatView view;

        public FadeOutTask(final int animDirection) {
            this.view = AccessFloatView.this;
            this.animDirection = animDirection;
        }

        @Override
        public void run() {
            if (!isFadeActive(view)) {
                //如果中途被取消 则 取消定时器
                if (getFadeTimer(view) != null) {
                    getFadeTimer(view).cancel();
                    setFadeTimer(view, null);
                }
                cancel();
                return;
            }

            // Posted to the UI thread because the animators are created and started there.
            getActivity(view).runOnUiThread(new FadeOutRunnable(this));
        }


        public class FadeOutRunnable implements Runnable {

            private final FadeOutTask fadeOutTask;

            public FadeOutRunnable(FadeOutTask fadeOutTask) {
                this.fadeOutTask = fadeOutTask;
            }

            @Override
            public void run() {
                // A touch or show() between posting and running clears fadeActive, so the fade is
                // skipped.
                if (!isFadeActive(fadeOutTask.view)) {
                    return;
                }
                // Unlike DelayedFadeRunnable, this also nulls the field before the new set is
                // stored.
                if (getAnimatorSet(fadeOutTask.view) != null && (getAnimatorSet(fadeOutTask.view).isStarted() || getAnimatorSet(fadeOutTask.view).isRunning())) {
                    getAnimatorSet(fadeOutTask.view).end();
                    getAnimatorSet(fadeOutTask.view).cancel();
                    setAnimatorSet(fadeOutTask.view,null);
                }
                // The same shrink as the delayed fade, but started 3000 ms after show() rather
                // than after a slide.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "alpha", 1f, 0.6f);
                ObjectAnimator sx = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "scaleX", 1f, 0.8f);
                ObjectAnimator sy = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "scaleY", 1f, 0.8f);


                ObjectAnimator ro = null;
                ObjectAnimator translation = null;
                switch (fadeOutTask.animDirection) {
                    case DIRECTION_LEFT:
                        ro = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "rotation", 0, -1800);//旋转的角度为-1800,加减号改变顺时针或逆时针旋转
                        translation = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "translationX", 0, -getCircleView(fadeOutTask.view).getMeasuredWidth() * 1/2);
                        break;
                    case DIRECTION_RIGHT:
                        ro = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "rotation", 0, 1800);//旋转的角度为1800,加减号改变顺时针或逆时针旋转
                        translation = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "translationX", 0, getCircleView(fadeOutTask.view).getMeasuredWidth() * 1/2);
                        break;
                    case DIRECTION_BOTTOM:
                        ro = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "rotation", 0, 1800);//旋转的角度为1800,加减号改变顺时针或逆时针旋转
                        // Vertical offsets here use half the measured height.
                        translation = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "translationY", 0, getCircleView(fadeOutTask.view).getMeasuredHeight() * 1/2);
                        break;
                    case DIRECTION_TOP:
                        ro = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "rotation", 0, -1800);//旋转的角度为-1800,加减号改变顺时针或逆时针旋转
                        translation = ObjectAnimator.ofFloat(getCircleView(fadeOutTask.view), "translationY", 0, -getCircleView(fadeOutTask.view).getMeasuredHeight() * 1/2);
                        break;
                    default:
                        break;
                }

                setAnimatorSet(fadeOutTask.view,new AnimatorSet());
                List<Animator> animators = new ArrayList<>();
                animators.add(alpha);
                animators.add(sx);
                animators.add(sy);
                animators.add(ro);

                if (!isLandscape(fadeOutTask.view)) {
                    animators.add(translation);
                }

                getAnimatorSet(fadeOutTask.view).playTogether(animators);
                getAnimatorSet(fadeOutTask.view).setDuration(1000);
                getAnimatorSet(fadeOutTask.view).start();
            }
        }

    }


    @Override
    public void onShow() {
        // Detaches the icon when the dialog calls onShow.
        hide();
    }


    @Override
    public void onReshow() {
        // Re-attaches the icon and restarts the 3000 ms fade.
        show();
    }

    /**
     * 时间判断是否长按
     * @param downTime 按下时间
     * @param eventTime 事件时间
     * @param holdMs 阈值时间
     * @return true：长按
     */
    private boolean isHoldTimeReached(long downTime, long eventTime,long holdMs) {
        // Both times are MotionEvent uptimes in milliseconds: a down at 5000 and an event at 6000
        // reach the 1000 ms threshold.
        return eventTime - downTime >= holdMs;
    }

    /**
     *
     * @param view 悬浮图标视图
     * @param divisor 距离阈值的除数
     * @return 是否是单击
     */
    private boolean isSingleClickBySmallDistance(View view,int divisor) {

        // Same threshold as a drag start. With a 144 px icon and divisor 3, the up point must be
        // under 96 px (|dx| + |dy|) from the down point.
        if (Math.abs(upRawX - downRawX) + Math.abs(upRawY - downRawY) < (view.getMeasuredWidth() +view.getMeasuredHeight())/divisor){
            return true;
        }
        // Strict less-than here and >= in the drag test mean a distance exactly at the threshold
        // never counts as a tap.
        return false;
    }



}
