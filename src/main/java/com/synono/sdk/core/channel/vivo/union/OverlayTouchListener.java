/*
 * Touch listener that acts while the owner's overlay is visible. It consumes every touch, and when
 * the finger lifts it hides the overlay and reloads the web view if there is one. While the
 * overlay is hidden, it returns false so touches pass through.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.view.MotionEvent;
import android.view.View;

public class OverlayTouchListener implements View.OnTouchListener {
    public final OverlayController owner;
    
    public OverlayTouchListener(OverlayController owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (OverlayController.getOverlay(owner).getVisibility() != View.VISIBLE) {
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            OverlayController.getOverlay(owner).setVisibility(View.GONE);
            if (OverlayController.getWebView(owner) != null) {
                OverlayController.getWebView(owner).reload();
            }
        }
        return true;
    }
}
