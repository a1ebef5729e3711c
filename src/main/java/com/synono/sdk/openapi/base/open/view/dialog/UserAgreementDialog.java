/*
 * The user-agreement dialog. The constructor inflates the layout and makes the statement TextView
 * respond to taps on its spans. The Builder fills the texts and binds both buttons to
 * onButtonClick, which closes the dialog before running the caller's listener. Nothing is shown
 * until the caller shows the dialog that build() returns.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * The user agreement: title, content, a statement whose links (ClickableSpans) open the agreement
 * pages, and disagree/agree buttons. Either button closes the dialog, then runs its listener.
 */
public class UserAgreementDialog extends XBaseDialog {

    public UserAgreementDialog(Context context) {
        super(context);
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_user_agreement_dialog_layout"));
        // Looked up once here, so the movement method stays in place however many times the
        // statement text is set later.
        View statement = bindingView("jy_sdk_user_agreement_statementTv");
        if (statement instanceof TextView) {
            // The links in the statement receive taps only through LinkMovementMethod.
            ((TextView) statement).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) statement).setHighlightColor(context.getResources().getColor(ResourcesUtils.getColorId(context, "jy_sdk_color_transparent")));
        }
    }

    /**
     * Private, yet the nested Builder can call it; a null listener only closes the dialog.
     */
    private void onButtonClick(View view, View.OnClickListener listener) {
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public static class Builder {

        public UserAgreementDialog userAgreementDialog;

        /**
         * Shorthand for the constructor, for starting a fluent chain.
         */
        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public Builder(Activity activity) {
            userAgreementDialog = new UserAgreementDialog(activity);
        }

        public Builder setTitleText(String text) {
            userAgreementDialog.setText("jy_sdk_user_agreement_titleTv", text);
            return this;
        }

        public Builder setContentText(String text) {
            userAgreementDialog.setText("jy_sdk_user_agreement_contentTv", text);
            return this;
        }

        /**
         * A CharSequence rather than a String, so the statement's spans, and with them its links,
         * survive into the TextView.
         */
        public Builder setStatementText(CharSequence text) {
            userAgreementDialog.setText("jy_sdk_user_agreement_statementTv", text);
            return this;
        }

        public Builder setDisagreeBtnText(String text) {
            userAgreementDialog.setText("jy_sdk_user_agreement_disagreeBtn", text);
            return this;
        }

        public Builder setAgreeBtnText(String text) {
            userAgreementDialog.setText("jy_sdk_user_agreement_agreeBtn", text);
            return this;
        }

        public Builder setDisagreeBtnClickListener(View.OnClickListener listener) {
            // Rebinds the button each time it is called, so only the last listener is kept.
            userAgreementDialog.bindingViewListener("jy_sdk_user_agreement_disagreeBtn", v -> userAgreementDialog.onButtonClick(v, listener));
            return this;
        }

        public Builder setAgreeBtnClickListener(View.OnClickListener listener) {
            userAgreementDialog.bindingViewListener("jy_sdk_user_agreement_agreeBtn", v -> userAgreementDialog.onButtonClick(v, listener));
            return this;
        }

        /**
         * Returns the dialog without showing it.
         */
        public UserAgreementDialog build() {
            return userAgreementDialog;
        }
    }
}
