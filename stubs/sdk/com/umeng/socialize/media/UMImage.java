// Stands in for com.umeng.socialize.media.UMImage of Umeng's share SDK (not served by any
// registry): an image to share, given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
