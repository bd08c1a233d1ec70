/*
 * A TextView that sets its typeface from a file under the assets "fonts/" folder, either from its
 * layout attribute at construction or later through setFont.
 */
package com.fenvanex.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvanex.android.R;

/**
 * @description New font customized Textview.
 */
@SuppressLint("AppCompatCustomView")
public class TWTextView extends TextView {


	public TWTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public TWTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TWTextView(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		// The layout editor preview returns early, so it shows the default typeface.
		if (isInEditMode()) {
			return;
		}
		if (attrs!=null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TWTextView);
			String fontName = a.getString(0);
			if (fontName!=null) {
				Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+fontName);
				setTypeface(myTypeface);
			}
			// recycle comes after the attribute has been read, and only when attrs was non-null,
			// since no TypedArray exists otherwise.
			a.recycle();
		}
	}

	/**
	 * fontName is a file name relative to "fonts/", so "x.ttf" loads "fonts/x.ttf"; each call
	 * creates a new Typeface from assets.
	 */
	public void setFont(String fontName) {
		Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+fontName);
		setTypeface(myTypeface);
	}
}
