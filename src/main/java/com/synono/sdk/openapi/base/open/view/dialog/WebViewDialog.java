/*
 * Shows a full-screen, white-backed dialog that loads one URL in a bridge-enabled WebView under a
 * title bar. The constructor inflates the layout, wires the bar's back and close icons, then
 * configures the WebView. The URL given to setUrl is loaded only when show() runs, so it must be
 * set before showing. Page callbacks log progress, show the inherited loading dialog when a page
 * starts, remove it on finish or error, and reveal the back icon only while the WebView has
 * history. The nested Builder creates the dialog at once and forwards its setters to it.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.synono.sdk.openapi.base.open.jsbridge.BridgeWebView;
import com.synono.sdk.openapi.base.open.jsbridge.BridgeWebViewClient;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class WebViewDialog extends XBaseDialog {

    /**
     * Writes straight into the inflated title view, so it works as soon as the constructor has
     * run; setText ignores a missing view.
     */
    public WebViewDialog setTitle(String title) {
        setText("jy_sdk_top_bar_titleTv",title);
        return this;
    }

    public WebViewDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public BridgeWebView mWebView;

    public String url;

    /**
     * Order matters: initView must set the content view and find mWebView before initListener
     * looks up the bar icons and initWebViewConfig configures the WebView.
     */
    public WebViewDialog(Context context) {
        super(context);
        initView(context);
        initListener(context);
        initWebViewConfig();
    }

    private void initView(Context context) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtils.getLayoutId(context,"jy_sdk_webview_dialog_layout"));
        // The back icon starts hidden because there is no history yet; onPageFinished and
        // onReceivedError show it once goBack is possible.
        activeViewVisible("jy_sdk_top_bar_backIv",View.GONE);
        mWebView =this.findViewById(ResourcesUtils.getViewID(context,"jy_sdk_webview_view"));
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initListener(Context context){
        findViewById(ResourcesUtils.getViewID(context,
                "jy_sdk_top_bar_backIv")).setOnClickListener(v -> onBackClicked(v));
        findViewById(ResourcesUtils.getViewID(context,
                "jy_sdk_top_bar_closeIv")).setOnClickListener(v -> onCloseClicked(v));
    }

    /**
     * Steps back one page while the WebView has history, and closes the dialog when it is on its
     * first page.
     */
    private void onBackClicked(View v){
        if (mWebView!=null && mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            this.dismiss();
        }
    }

    private void onCloseClicked(View v){
        this.dismiss();
    }

    private void initWebViewConfig(){
        if (mWebView!=null){
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setSupportZoom(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.d("加载URL:"+url);
                    //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                    view.loadUrl(url);
                    // Returning true tells the WebView the navigation was handled here, after
                    // loadUrl above has re-issued it in this same view.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogUtils.d("加载完成:"+url);
                    // Pairs with showProgressDialog in onPageStarted, so the loading indicator
                    // ends whether the page succeeds or fails.
                    removeProgressDialog();
                    if (WebViewDialog.this.mWebView!=null && WebViewDialog.this.mWebView.canGoBack()){
                        activeViewVisible("jy_sdk_top_bar_backIv",View.VISIBLE);
                    }else{
                        activeViewVisible("jy_sdk_top_bar_backIv",View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    LogUtils.e("加载出错:"+errorCode+" ｜ 错误描述："+description);
                    removeProgressDialog();
                    if (WebViewDialog.this.mWebView!=null && WebViewDialog.this.mWebView.canGoBack()){
                        activeViewVisible("jy_sdk_top_bar_backIv",View.VISIBLE);
                    }else{
                        activeViewVisible("jy_sdk_top_bar_backIv",View.GONE);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LogUtils.d("开始加载:"+url);
                    showProgressDialog(ResourcesUtils.getStringFromResources(WebViewDialog.this.mContext,"jy_sdk_loading_tip"));
                }
            });
        }
    }

    /**
     * A null or empty url loads nothing and leaves the WebView blank.
     */
    private void showWebView(){
        if (mWebView!=null && !TextUtils.isEmpty(url)){
               mWebView.loadUrl(url);
        }
    }

    @Override
    public void show() {
        super.show();
        showWebView();
    }

    @Override
    public void onBackPressed() {
        // The base class makes the dialog non-cancelable, so super.onBackPressed does not close
        // it; the explicit dismiss does, without stepping back through WebView history.
        super.onBackPressed();
        this.dismiss();
    }

    /**
     * Each Builder wraps exactly one dialog, created in its constructor; build() returns that same
     * instance every time, carrying whatever title and URL were set.
     */
    public static class Builder{

        public WebViewDialog webViewDialog;

        public static Builder create(Activity activity){
            return new Builder(activity);
        }

        public WebViewDialog build(){
            return webViewDialog;
        }

        public Builder setTitle(String title) {
            webViewDialog.setTitle(title);
            return this;
        }

        public Builder setUrl(String url){
            webViewDialog.setUrl(url);
            return this;
        }

        public Builder(Activity activity){
            webViewDialog = new WebViewDialog(activity);
        }

    }
}
