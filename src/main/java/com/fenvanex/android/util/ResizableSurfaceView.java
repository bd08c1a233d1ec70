/*
 * A SurfaceView whose size comes only from setDimensions: onMeasure ignores both measure specs and
 * reports the forced width and height.
 */
package com.fenvanex.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

public class ResizableSurfaceView extends SurfaceView {


	/**
	 * Both start at 0, so the view measures as 0x0 until setDimensions runs; setDimensions does
	 * not request a layout, so a new size applies only on the next measure pass.
	 */
	private int mForceHeight = 0;
    private int mForceWidth = 0;

    public ResizableSurfaceView(final Context context) {
        super(context);
    }

    public ResizableSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableSurfaceView(
        final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setDimensions(int width, int height) {
        mForceHeight = height;
        mForceWidth = width;
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
    	Log.d("ResizableSurfaceView", "onMeasure");
        this.setMeasuredDimension(this.mForceWidth, this.mForceHeight);
    }

}
