/*
 * Gallery page view: a RelativeLayout holding a single ImageView that fills it with FIT_CENTER
 * scaling, so the whole image shows. setUrl hands the URL to Picasso, which loads it
 * asynchronously into that ImageView; subclasses reach the view through the protected field or
 * getImageView.
 */
package com.fenvanex.touchgallery.TouchView;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

/**
 * Gallery page holding one ImageView that fills it; setUrl loads the image into it with Picasso.
 */
public class UrlTouchImageView extends RelativeLayout {

    protected ImageView mImageView;

    public UrlTouchImageView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setUrl(String imageUrl) {
        Picasso.with(getContext()).load(imageUrl).into(mImageView);
    }
}
