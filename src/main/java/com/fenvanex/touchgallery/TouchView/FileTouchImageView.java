package com.fenvanex.touchgallery.TouchView;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * UrlTouchImageView for a local image: setUrl takes a file path.
 */
public class FileTouchImageView extends UrlTouchImageView {

    public FileTouchImageView(Context context) {
        super(context);
    }

    @Override
    public void setUrl(String imagePath) {
        Picasso.with(getContext()).load(new File(imagePath)).into(mImageView);
    }
}
