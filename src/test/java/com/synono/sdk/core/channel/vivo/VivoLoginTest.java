/*
 * Tests the vivo account flow through the account page in the overlay activity, whose WebView is
 * played by the host's web pump. A login ends with the account callback receiving the masked
 * phone, open id and token that the server's routes set as cookies. Closing the page yields a
 * cancel instead. Errors on the page's resources and on the page itself are handled differently.
 * The last test reads the account and pay session straight from cookies, with no page involved.
 */
package com.synono.sdk.core.channel.vivo;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synono.sdk.core.channel.vivo.union.CookieHelper;
import com.synono.sdk.core.channel.vivo.union.H5Policy;
import com.synono.sdk.core.channel.vivo.union.LaunchRequest;
import com.synono.sdk.core.channel.vivo.union.OverlayController;
import com.synono.sdk.core.channel.vivo.union.SwitchPolicyManager;
import com.synono.sdk.core.channel.vivo.union.UserSession;
import com.synono.stub.server.VivoAccountRoutes;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VivoLoginTest extends VivoTestBase {

    @Test
    public void accountPageLogsInWithTheAccountCookies() {
        launchAndInit();
        // The default policy, with no stored APK flag, is the web one.
        assertTrue(SwitchPolicyManager.getInstance().getPolicy() instanceof H5Policy);
        loginAccount();
        // The callback's first argument is the masked phone number, followed by the open id and
        // token from the cookies.
        assertEquals(Collections.singletonList("login 138****5678 " + VivoAccountRoutes.OPEN_ID + " " + VivoAccountRoutes.TOKEN), accountEvents);
    }

    @Test
    public void closingTheAccountPageCancelsTheLogin() {
        launchAndInit();
        openAccountPage();
        // The login page's route gives no answer, so the page yields no outcome and stays open
        // until closed.
        server.route(VivoAccountRoutes.LOGIN, request -> null);
        waitFor(() -> topActivity() instanceof OverlayController);
        // Going back from the open page must end the login as a cancel, with no login event.
        topActivity().onBackPressed();
        waitFor(() -> !accountEvents.isEmpty());
        assertEquals(Collections.singletonList("cancel"), accountEvents);
    }

    @Test
    public void aFailedImageLeavesTheAccountPageShownAndAFailedPageShowsTheError() {
        launchAndInit();
        openAccountPage();
        server.route(VivoAccountRoutes.LOGIN, request -> null);
        waitFor(() -> topActivity() instanceof OverlayController);
        OverlayController page = (OverlayController) topActivity();
        WebView view = OverlayController.getWebView(page);
        WebResourceError offline = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "offline"; }
        };
        // A failed image that is not the main frame must leave the error view hidden.
        shadowOf(view).getWebViewClient().onReceivedError(view, webRequest("https://joint-account.vivo.com.cn/logo.png", false), offline);
        assertEquals(View.GONE, OverlayController.getErrorView(page).getVisibility());
        // The same error for the page's own main-frame address shows the error view.
        shadowOf(view).getWebViewClient().onReceivedError(view, webRequest(view.getUrl(), true), offline);
        assertEquals(View.VISIBLE, OverlayController.getErrorView(page).getVisibility());
    }

    @Test
    public void accountAndPaySessionAreReadFromTheCookies() {
        String page = "https://joint-account.vivo.com.cn/account/login";
        CookieManager.getInstance().setCookie(page, "vvf_subopenid=sub1; path=/");
        CookieManager.getInstance().setCookie(page, "vivo_account_cookie_iqoo_openid=open1; path=/");
        CookieManager.getInstance().setCookie(page, "vivo_account_cookie_iqoo_vivotoken=vt1; path=/");
        // This cookie's value itself holds an "=". With it set, parseAccountInfo still reports no
        // open token and no phone.
        CookieManager.getInstance().setCookie(page, "vvf_opentoken=a=b; path=/");
        LaunchRequest account = CookieHelper.parseAccountInfo(page);
        assertEquals("sub1", account.getOpenId());
        assertNull(account.getOpenToken());
        assertNull(account.getPhone());
        UserSession session = CookieHelper.readAccountInfo(page);
        // readAccountInfo takes the open id from the iqoo_openid cookie, extuid from vvf_subopenid
        // and the token from iqoo_vivotoken.
        assertEquals("open1 sub1 vt1", session.getOpenId() + " " + session.getExtuid() + " " + session.getToken());
    }
}
