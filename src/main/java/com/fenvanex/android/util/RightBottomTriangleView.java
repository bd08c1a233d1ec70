/*
 * Paints a red right triangle in the top-right part of the view, building a new Path and Paint on
 * every draw.
 */
package com.fenvanex.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RightBottomTriangleView extends View {

	public RightBottomTriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RightBottomTriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightBottomTriangleView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// The half-width sets both the triangle's left edge and its depth: width 100 gives 50, so
		// the vertices are (50,0), (100,0) and (100,50). The view's height is never read, and an
		// odd width such as 101 also gives 50.
		width = width / 2;

		Path trianglePath = new Path();
		trianglePath.moveTo(width, 0);
		trianglePath.lineTo(width * 2, 0);
		trianglePath.lineTo(width * 2, width);
		trianglePath.lineTo(width, 0);
		trianglePath.close();

		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawPath(trianglePath, paint);
	}
}
