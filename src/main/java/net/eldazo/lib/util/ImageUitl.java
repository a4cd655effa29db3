/*
 * Hands an image URL string to a Fresco SimpleDraweeView, which loads and shows the image.
 */
package net.eldazo.lib.util;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载工具（Fresco）
 */
public class ImageUitl {

    public static void load(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }
}
