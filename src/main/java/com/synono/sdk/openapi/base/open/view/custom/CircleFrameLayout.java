/*
 * Gives the layout an oval GradientDrawable as its background and lets callers recolour it.
 */
package com.synono.sdk.openapi.base.open.view.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout on a round background of one colour.
 */
public class CircleFrameLayout extends FrameLayout {
    /**
     * One drawable is kept for the view's lifetime, so setColor changes the background that is
     * already set.
     */
    private final GradientDrawable circle = new GradientDrawable();

    public CircleFrameLayout(Context context) {
        this(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The oval fills the view's bounds, so a view that is not square draws an ellipse.
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
    }

    public void setColor(int color) {
        circle.setColor(color);
    }
}
