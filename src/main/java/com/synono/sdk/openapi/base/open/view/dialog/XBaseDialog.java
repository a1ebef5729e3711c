/*
 * Base dialog for the SDK's screens: it applies a theme and window animation looked up by name,
 * blocks cancelling by back key or outside touch, and remembers the Activity behind the given
 * context. onCreate starts auto-sizing on that Activity and hides the soft keyboard, and dismiss
 * closes the auto-sizing again, so the two calls pair up over a show/dismiss cycle. A single
 * lazily built LoadingDialog is shown and removed through the Activity's UI thread. The remaining
 * helpers find a view by its resource name, skip unknown names (id 0) or wrong view types, print
 * and swallow exceptions, and return the view, null or a default.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.AutoScreenSizeUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class XBaseDialog extends Dialog{

    /**
     * Created on the first showProgressDialog call and then reused for the dialog's lifetime.
     */
    public LoadingDialog mLoadingDialog;

    public Activity mActivity;

    public Context mContext;

    public XBaseDialog(Context context) {
        // Looks up the default theme by resource name; a subclass wanting another style uses the
        // two-argument constructor.
        this(context, ResourcesUtils.getStyleId(context,"jy_sdk_dialog"));
    }

    public XBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        WeakReference<Context> weakContext = new WeakReference<>(context);
        mContext = weakContext.get();
        // mActivity is the Activity the context is or wraps (a theme wrapper, for example).
        // Otherwise it stays null, and showProgressDialog and removeProgressDialog do nothing.
        Context base = context;
        // Unwraps ContextWrapper layers one at a time until it reaches an Activity or a context
        // that is not a wrapper.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity){
            WeakReference<Activity> weakActivity = new WeakReference<>((Activity) base);
            mActivity = weakActivity.get();
        }
        // Neither outside taps nor the back key close the dialog; subclasses that want back to
        // close must dismiss themselves, as WebViewDialog does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setWindowAnimations(ResourcesUtils.getStyleId(context,"jy_sdk_dialog_animation"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A portrait orientation passes 360 to startAutoSize; landscape or any other orientation
        // passes 400.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            AutoScreenSizeUtils.getInstance().startAutoSize(mActivity, 360);
        }else {
            AutoScreenSizeUtils.getInstance().startAutoSize(mActivity, 400);
        }
        // Keeps the keyboard hidden when the dialog opens and pans the window instead of resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, undoing the startAutoSize call that onCreate made for the same
        // Activity.
        AutoScreenSizeUtils.getInstance().closeAutoSize(mActivity);
    }

    /**
     * Callable from background threads because the work goes through runOnUiThread, which runs it
     * at once when already on the UI thread; with no Activity resolved, nothing is shown.
     */
    public void showProgressDialog(final String text) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> showLoadingDialog(text));
        }
    }

    private void showLoadingDialog(String text) {
        // Only one LoadingDialog is ever created, so repeated calls reuse the same instance
        // instead of stacking new ones.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.showDialog(text);
    }

    public void showToast(final String text) {
        ToastUtils.showToast(getContext(), text);
    }

    /**
     * Also routed through the UI thread, and it does nothing if no loading dialog was ever
     * created.
     */
    public void removeProgressDialog() {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> removeLoadingDialog());
        }
    }

    private void removeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.removeDiaog();
        }
    }

    /**
     * Makes the view focusable, including in touch mode, before asking for focus, since
     * View.requestFocus does not give focus to a view that cannot take it.
     */
    public void requestFocus(String viewIdStr){
        if (mContext == null)
            return;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null){
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears focus from the named view if it is found; unknown names and exceptions are ignored.
     */
    public void clearFocus(String viewIdStr){
        if (mContext == null)
            return;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null){
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no context, when the name is unknown (id 0), or when the lookup
     * throws.
     */
    public View bindingView(String viewIdStr){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Replaces any earlier click listener on the view; passing null removes it.
     */
    public View bindingViewListener(String viewIdStr,View.OnClickListener listener){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null){
                view.setOnClickListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public View bindingTextChangedListener(String viewIdStr, TextWatcher watcher){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            // Text watchers are added, not replaced, so binding the same watcher twice makes it
            // fire twice.
            if (view!=null && view instanceof TextView){
                ((TextView) view).addTextChangedListener(watcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Only TextViews, EditText included, get the listener; other view types are returned
     * unchanged.
     */
    public View bindingTextFocusChangeListener(String viewIdStr, View.OnFocusChangeListener listener){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null && view instanceof TextView){
                ((TextView) view).setOnFocusChangeListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE; WebViewDialog uses it to toggle its back
     * icon.
     */
    public View activeViewVisible(String viewIdStr,int visible){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null){
                view.setVisibility(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Returns null only when there is no context; a missing view, a view that is not a TextView,
     * or an exception gives an empty string instead.
     */
    public String getText(String viewIdStr){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null && view instanceof TextView){
                return ((TextView)view).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A view that is not a TextView is returned untouched, so a non-null result does not prove the
     * text changed.
     */
    public View setText(String viewIdStr,CharSequence charSequence){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null && view instanceof TextView){
                ((TextView)view).setText(charSequence);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public View setTextColor(String viewIdStr,int colorId){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null && view instanceof TextView){
                ((TextView)view).setTextColor(colorId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * A disabled view no longer responds to clicks.
     */
    public View setViewEnabled(String viewIdStr,boolean enabled){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null){
                view.setEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Only an ImageView gets the image; the view is returned whether or not it was changed.
     */
    public View setImageResource(String viewIdStr,int ResId){
        if (mContext == null)
            return null;
        View view = null;
        try {
            int id = ResourcesUtils.getViewID(mContext, viewIdStr);
            if (id!=0){
                view = findViewById(id);
            }
            if (view!=null && view instanceof ImageView){
                ((ImageView)view).setImageResource(ResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public boolean isEmpty(String value){
        return TextUtils.isEmpty(value);
    }

    /**
     * Puts data on the system clipboard as plain text labelled dataName and returns true; it
     * returns false only when there is no context.
     */
    public boolean copyStr(CharSequence dataName,String data) {
        if (mContext == null)
            return false;
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(dataName, data);
        clipboardManager.setPrimaryClip(clipData);
        return true;
    }
}
