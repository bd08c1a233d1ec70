/*
 * An EditText that sets its typeface from a file under the assets "fonts/" folder, named by the
 * first attribute of the TWTextView styleable that TWTextView also reads.
 */
package com.fenvanex.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenvanex.android.R;

@SuppressLint("AppCompatCustomView")
public class TWEditText extends EditText {


	public TWEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public TWEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TWEditText(Context context) {
		super(context);
		init(null);
	}

	/**
	 * Unlike TWTextView, there is no isInEditMode check here, so font loading also runs in the
	 * layout editor preview.
	 */
	private void init(AttributeSet attrs) {
		if (attrs!=null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TWTextView);
			// Index 0 is the first attribute declared in R.styleable.TWTextView; when the layout
			// does not set it, the value is null and the default typeface stays.
			String fontName = a.getString(0);
			if (fontName!=null) {
				Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+fontName);
				setTypeface(myTypeface);
			}
			a.recycle();
		}
	}
}
