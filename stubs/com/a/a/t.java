/*
 * Stand-in for the image loader chain the app calls under this name, handed on to the served
 * Picasso: t.a(context), then a(url) loads, a(resId) sets the placeholder, a(imageView) shows it.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class t {
    private Picasso picasso;
    private RequestCreator request;

    public static t a(Context context) {
        t loader = new t();
        loader.picasso = Picasso.with(context);
        return loader;
    }

    public t a(String url) {
        request = picasso.load(url);
        return this;
    }

    public t a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    public void a(ImageView imageView) {
        request.into(imageView);
    }
}
