/*
 * A Button that paints a filled bar before its normal drawing, so the text sits on top of the bar.
 */
package com.synono.sdk.openapi.base.open.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that fills from the left with its progress (0-100) behind its text.
 */
public class ProgressButton extends Button {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One fixed colour for the bar; the button's own background is untouched.
        paint.setColor(0x40FC524D);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        // Forces onDraw to run again with the new width.
        invalidate();
    }

    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            // The width is computed in float: on a 300 px button, progress 40 gives a bar 120 px
            // wide.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
        // Drawing the bar first and calling super afterwards puts the text above it.
        super.onDraw(canvas);
    }
}
