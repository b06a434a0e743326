// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. An icon from a drawable resource, drawn into a bitmap when first asked for.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            Context context = BitmapDescriptorFactory.context;
            if (context == null) throw new IllegalStateException("no MapView yet: icons are decoded with its context");
            Drawable d = context.getDrawable(resourceId);
            int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
