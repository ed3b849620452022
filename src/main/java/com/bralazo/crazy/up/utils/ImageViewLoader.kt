package com.bralazo.crazy.up.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/** The banner's image loader: a path is a drawable id or anything Glide loads (URL, file, uri). */
class ImageViewLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        if (path is Int) {
            imageView.setImageResource(path)
        } else {
            Glide.with(context).load(path).into(imageView)
        }
    }
}
