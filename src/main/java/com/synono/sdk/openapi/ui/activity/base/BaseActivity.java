/*
 * A base Activity that sets its content from the layout the subclass names.
 */
package com.synono.sdk.openapi.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's own screens: each names its layout, which is set as the content on create.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so code in a subclass's onCreate after its own super
        // call can already find the layout's views.
        setContentView(getLayoutId());
    }
}
