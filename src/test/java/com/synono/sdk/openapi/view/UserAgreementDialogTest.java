/*
 * Tests the user-agreement dialog that appears before init. The @Before method turns it on in the
 * stub config for app 10001, with agreement and privacy URLs. launchUntilAgreement grants
 * permissions, launches, and returns the dialog once it shows, checking that init has not finished
 * yet. Agree stores a flag and lets init finish. Disagree either finishes init without storing the
 * flag or, with the exit prompt on, goes back to the agreement. The links open a web page dialog
 * with the JS bridge and a network-error view.
 */
package com.synono.sdk.openapi.view;

import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quabezo.qmkd.R;
import com.synono.sdk.openapi.base.open.jsbridge.BridgeWebView;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;
import com.synono.sdk.openapi.base.open.view.dialog.UserAgreementDialog;
import com.synono.sdk.openapi.base.open.view.dialog.WebViewDialog;
import com.synono.sdk.openapi.ui.ScreensTestBase;
import com.synono.stub.server.SdkRoutes;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserAgreementDialogTest extends ScreensTestBase {
    private static final String AGREEMENT_URL = "https://doc.provider.example/agreement/10001.html";
    private static final String PRIVACY_URL = "https://doc.provider.example/privacy/10001.html";

    @Before
    public void agreementOn() {
        SdkRoutes.app("10001").put("self_protect_visible", 1);
        SdkRoutes.app("10001").put("user_agreement_url", AGREEMENT_URL);
        SdkRoutes.app("10001").put("privacy_policy_url", PRIVACY_URL);
    }

    private UserAgreementDialog launchUntilAgreement() {
        grantPermissions();
        launch();
        waitFor(() -> dialog(UserAgreementDialog.class) != null);
        // Init is held while the dialog is unanswered, so no OnJYSDKInit message may exist yet.
        assertTrue(unity("OnJYSDKInit").isEmpty());
        return dialog(UserAgreementDialog.class);
    }

    private void assertInitCompletes() {
        waitFor(() -> !unity("OnJYSDKInit").isEmpty());
        assertEquals(Arrays.asList("true"), unity("OnJYSDKInit"));
    }

    private boolean agreed() {
        // The stored choice defaults to false, so a missing key reads the same as disagreeing.
        return SPUtils.getInstance(application()).getBoolean("jy_sdk_user_agreement", false);
    }

    @Test
    public void initWaitsForAgreementAndAgreeIsStored() {
        UserAgreementDialog agreement = launchUntilAgreement();
        String text = screenText();
        assertTrue(text, text.contains("用户协议与隐私政策") && text.contains("欢迎来到本游戏") && text.contains("您可阅读《用户协议》和《隐私政策》"));
        agreement.findViewById(R.id.jy_sdk_user_agreement_agreeBtn).performClick();
        assertInitCompletes();
        assertFalse(agreement.isShowing());
        assertTrue(agreed());
    }

    @Test
    public void disagreeWithExitPromptReturnsToAgreement() {
        // With this flag, disagreeing first shows a confirm prompt; its confirm button leads back
        // to the agreement rather than out, and init stays pending.
        SdkRoutes.app("10001").put("self_protect_disagree_exit", 1);
        launchUntilAgreement().findViewById(R.id.jy_sdk_user_agreement_disagreeBtn).performClick();
        waitFor(() -> dialog(ConfirmDialog.class) != null);
        ConfirmDialog prompt = dialog(ConfirmDialog.class);
        assertTrue(screenText().contains("不同意并退出"));
        prompt.findViewById(R.id.jy_sdk_confirm_dialog_confirmBtn).performClick();
        waitFor(() -> dialog(UserAgreementDialog.class) != null);
        assertFalse(prompt.isShowing());
        assertTrue(unity("OnJYSDKInit").isEmpty());
    }

    @Test
    public void disagreeWithoutExitPromptCompletesInit() {
        launchUntilAgreement().findViewById(R.id.jy_sdk_user_agreement_disagreeBtn).performClick();
        assertInitCompletes();
        assertFalse(agreed());
    }

    @Test
    public void linksOpenThePagesWithBridgeAndNetworkErrorView() {
        TextView statement = launchUntilAgreement().findViewById(R.id.jy_sdk_user_agreement_statementTv);
        // clickLink presses the span with this text, and the page dialog then takes that text,
        // brackets included, as its title.
        clickLink(statement, "《用户协议》");
        pump();
        WebViewDialog page = dialog(WebViewDialog.class);
        assertEquals("《用户协议》", ((TextView) page.findViewById(R.id.jy_sdk_top_bar_titleTv)).getText().toString());
        BridgeWebView web = page.mWebView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals(AGREEMENT_URL, shadow.getLastLoadedUrl());

        // The page asks for the bridge: the script asset is run once it has loaded.
        WebViewClient client = shadow.getWebViewClient();
        // The bridge-loaded request comes before the page finishes, so onPageFinished runs the
        // bridge script, whose text names the queue-message URL.
        client.shouldInterceptRequest(web, webRequest("https://__jysdk__bridge_loaded__/", false));
        client.onPageFinished(web, AGREEMENT_URL);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("__jysdkjb_queue_message__"));
        // A request to the queue-message URL makes the client ask the page for its queue with
        // _fetchQueue.
        client.shouldInterceptRequest(web, webRequest("https://__jysdkjb_queue_message__/", false));
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadow.getLastEvaluatedJavascript());
        // A resource whose URL has a bare percent sign is left to the WebView.
        assertNull(client.shouldInterceptRequest(web, webRequest("https://doc.provider.example/img/100%.png", false)));

        // A failed load shows the network-error view, whose button loads the page again.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", AGREEMENT_URL);
        // The error view is added inside the WebView, so it is found through web; the next page
        // start removes it again.
        View reload = web.findViewById(R.id.jy_sdk_network_error_reloadBtn);
        assertNotNull(reload);
        reload.performClick();
        assertEquals(AGREEMENT_URL, shadow.getLastLoadedUrl());
        client.onPageStarted(web, AGREEMENT_URL, null);
        assertNull(web.findViewById(R.id.jy_sdk_network_error_reloadBtn));

        page.findViewById(R.id.jy_sdk_top_bar_closeIv).performClick();
        pump();
        assertFalse(page.isShowing());
        // The statement view was taken before the first page opened, so the second link is clicked
        // on the same agreement dialog.
        clickLink(statement, "《隐私政策》");
        pump();
        page = dialog(WebViewDialog.class);
        assertEquals("《隐私政策》", ((TextView) page.findViewById(R.id.jy_sdk_top_bar_titleTv)).getText().toString());
        assertEquals(PRIVACY_URL, shadowOf(page.mWebView).getLastLoadedUrl());
    }
}
