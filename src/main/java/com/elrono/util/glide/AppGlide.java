package com.elrono.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. From it Glide's annotation processor generates GlideApp, GlideRequests
 * and GlideOptions in this package, and Glide.with then hands out GlideRequests.
 */
@GlideModule
public final class AppGlide extends AppGlideModule {
}
