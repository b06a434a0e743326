/*
 * Keeps chained option calls on h_2 typed as GlideOptions: each override calls the superclass
 * method and casts the result back. Each static with factory starts from a new instance and
 * applies exactly one call. The six cached factories instead build their chain on first use, store
 * it in a static field and return that same object afterwards. The class adds no state beyond
 * those six static instances, so every option value lives in the superclass.
 */
package com.elrono.util.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.r.d.p;
import com.bumptech.glide.u.h_2;

public final class GlideOptions extends h_2 implements Cloneable {

    /**
     * These static fields are filled on first request and never cleared in this class, so each
     * instance lasts as long as the class stays loaded.
     */
    private static GlideOptions dontAnimateCache;
    private static GlideOptions noTransitionOptions;
    private static GlideOptions dontTransformCache;
    private static GlideOptions fitCenterCache;
    private static GlideOptions skipMemoryOptions;
    private static GlideOptions cacheOnlyOptions;

    @NonNull
    @CheckResult
    public static GlideOptions cachedDontAnimate() {
        // The first call runs b() then a() and stores the result; every later call returns that
        // same object, so all callers share one instance.
        if (dontAnimateCache == null) {
            dontAnimateCache = new GlideOptions().b().a();
        }
        return dontAnimateCache;
    }

    @NonNull
    @CheckResult
    public static GlideOptions cachedDontTransform() {
        // Same lazy pattern, with the chain c() then a().
        if (dontTransformCache == null) {
            dontTransformCache = new GlideOptions().c().a();
        }
        return dontTransformCache;
    }

    @NonNull
    @CheckResult
    public static GlideOptions cachedFitCenter() {
        // Uses the chain d() then a(), held in fitCenterCache.
        if (fitCenterCache == null) {
            fitCenterCache = new GlideOptions().d().a();
        }
        return fitCenterCache;
    }

    @NonNull
    @CheckResult
    public static GlideOptions cachedSkipMemory() {
        // Uses the chain i() then a(), held in skipMemoryOptions.
        if (skipMemoryOptions == null) {
            skipMemoryOptions = new GlideOptions().i().a();
        }
        return skipMemoryOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions cachedCacheOnly() {
        if (cacheOnlyOptions == null) {
            // Uses the chain g() then a(), held in cacheOnlyOptions.
            cacheOnlyOptions = new GlideOptions().g().a();
        }
        return cacheOnlyOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions cachedNoTransition() {
        if (noTransitionOptions == null) {
            // Uses the chain h() then a(), held in noTransitionOptions; as with the other cached
            // factories, the returned object is shared by every caller.
            noTransitionOptions = new GlideOptions().h().a();
        }
        return noTransitionOptions;
    }

    /**
     * Q through U are covariant overrides: each returns the superclass result cast to
     * GlideOptions, so a chain such as R().S() keeps this type. The cast throws ClassCastException
     * if the superclass returns an object of another class.
     */
    @Override
    @NonNull
    public GlideOptions Q() {
        return (GlideOptions) super.Q();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions R() {
        return (GlideOptions) super.R();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions S() {
        return (GlideOptions) super.S();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions T() {
        return (GlideOptions) super.T();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions U() {
        return (GlideOptions) super.U();
    }

    @NonNull
    @CheckResult
    public static GlideOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        // A float argument makes Java pick a(float) rather than a(int) or a(long); the annotation
        // limits it to 0.0 through 1.0.
        return new GlideOptions().a(value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withOverrideSize(int width, int height) {
        // Two int arguments select the a(int, int) overload.
        return new GlideOptions().a(width, height);
    }


    @NonNull
    @CheckResult
    public static GlideOptions withDownsample(@NonNull p strategy) {
        // The argument's type p selects a(p) among the many a overloads.
        return new GlideOptions().a(strategy);
    }


    @Override
    @NonNull
    @CheckResult
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @NonNull
    @CheckResult
    public static GlideOptions withDiskCacheStrategy(@NonNull com.bumptech.glide.load.p.j_2 strategy) {
        // The fully qualified j_2 type selects the a(j_2) override further down.
        return new GlideOptions().a(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions c() {
        return (GlideOptions) super.c();
    }

    @Override
    @NonNull
    public GlideOptions a() {
        // Unlike most overrides, a() carries no CheckResult annotation; it is the last call in
        // every cached factory's chain.
        return (GlideOptions) super.a();
    }

    @NonNull
    @CheckResult
    public static GlideOptions withErrorId(@DrawableRes int errorId) {
        // The int goes to b(int), whose override below names its parameter placeholderId.
        return new GlideOptions().b(errorId);
    }

    @NonNull
    @CheckResult
    public static <T> GlideOptions withOptionValue(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        // The type parameter T ties the value to the Option's type, so a mismatched pair does not
        // compile.
        return new GlideOptions().a(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withTimeout(@IntRange(from = 0) int value) {
        // Passes the timeout to f(int), whose range starts at 0.
        return new GlideOptions().f(value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withResourceClass(@NonNull Class<?> resourceClass) {
        // A single Class argument selects a(Class<?>), not the two-argument a(Class,
        // Transformation).
        return new GlideOptions().a(resourceClass);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withPriority(int priority) {
        // The int goes to d(int); withSignature instead passes a Priority to a(Priority).
        return new GlideOptions().d(priority);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withFallback(@Nullable Drawable drawable) {
        // A Drawable here goes to c(Drawable), while withPlaceholder passes its Drawable to
        // a(Drawable).
        return new GlideOptions().c(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withFrame(@IntRange(from = 0) long value) {
        // The value is a long here, so a(long) is chosen: withFrame(5) reaches a(long), while
        // withQuality(5) reaches a(int).
        return new GlideOptions().a(value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withTransformation(@NonNull Transformation<Bitmap> value) {
        // With one argument Java prefers the fixed-arity b(Transformation) over the varargs
        // b(Transformation...), since varargs methods are only considered when no fixed-arity
        // method applies.
        return new GlideOptions().b(value);
    }


    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@Nullable Drawable drawable) {
        return (GlideOptions) super.a(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withQuality(@IntRange(from = 0L, to = 100L) int value) {
        // An int from 0 to 100 selects a(int); the same number passed through withFrame would
        // reach a(long) instead.
        return new GlideOptions().a(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideOptions) super.a(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(int width, int height) {
        // Keeps the two-int a overload typed as GlideOptions for the withOverrideSize factory.
        return (GlideOptions) super.a(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull com.bumptech.glide.load.p.j_2 diskCacheStrategy) {
        return (GlideOptions) super.a(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withPlaceholderId(@DrawableRes int placeholderId) {
        return new GlideOptions().e(placeholderId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions e(@DrawableRes int placeholderId) {
        return (GlideOptions) super.e(placeholderId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(boolean isCache) {
        return (GlideOptions) super.a(isCache);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideOptions b(@NonNull Transformation<Bitmap>... transformation) {
        return (GlideOptions) super.b(transformation);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withOption(@NonNull Key messageDigest) {
        // The Key goes to a(Key), one of the later overrides.
        return new GlideOptions().a(messageDigest);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withEnabled(boolean skip) {
        // A boolean argument selects b(boolean), not a(boolean), c(boolean) or d(boolean).
        return new GlideOptions().b(skip);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withDecodeFormat(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        // A DecodeFormat argument selects a(DecodeFormat).
        return new GlideOptions().a(decodeFormat);
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideOptions a(@NonNull Transformation<Bitmap>... transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions b(@DrawableRes int placeholderId) {
        return (GlideOptions) super.b(placeholderId);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withPlaceholder(@Nullable Drawable drawable) {
        return new GlideOptions().a(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions b(@Nullable Drawable drawable) {
        return (GlideOptions) super.b(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions clone() {
        // The cast narrows the clone to GlideOptions, so callers need no cast of their own.
        return (GlideOptions) super.clone();
    }

    @NonNull
    @CheckResult
    public static GlideOptions withSignature(@NonNull Priority priority) {
        // Takes a Priority and passes it to a(Priority); withPriority takes an int and uses d(int)
        // instead.
        return new GlideOptions().a(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull Priority priority) {
        return (GlideOptions) super.a(priority);
    }

    @NonNull
    @CheckResult
    public static GlideOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        // A CompressFormat argument selects a(Bitmap.CompressFormat).
        return new GlideOptions().a(format);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions b(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // The type parameter Y ties the resource class to the Transformation, so Bitmap.class must
        // be paired with a Transformation<Bitmap>.
        return (GlideOptions) super.b(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions a(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.a(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions f(@IntRange(from = 0) int timeout) {
        return (GlideOptions) super.f(timeout);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions g() {
        return (GlideOptions) super.g();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions h() {
        return (GlideOptions) super.h();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions i() {
        return (GlideOptions) super.i();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions c(boolean flag) {
        return (GlideOptions) super.c(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions b(boolean skip) {
        return (GlideOptions) super.b(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions a(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.a(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions b(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.b(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.a(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions d(boolean flag) {
        return (GlideOptions) super.d(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.a(format);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@IntRange(from = 0L, to = 100L) int value) {
        return (GlideOptions) super.a(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@IntRange(from = 0L) long value) {
        return (GlideOptions) super.a(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideOptions) super.a(decodeFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull p strategy) {
        return (GlideOptions) super.a(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull Key key) {
        return (GlideOptions) super.a(key);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@Nullable Resources.Theme theme) {
        // The theme may be null, as its annotation allows.
        return (GlideOptions) super.a(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions d(int priority) {
        return (GlideOptions) super.d(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull com.bumptech.glide.u.a<?> o) {
        // Accepts any com.bumptech.glide.u.a<?>, not only another GlideOptions, and still returns
        // this type.
        return (GlideOptions) super.a(o);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions c(@DrawableRes int resourceId) {
        return (GlideOptions) super.c(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions c(@Nullable Drawable drawable) {
        // This is the target of withFallback.
        return (GlideOptions) super.c(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions e() {
        return (GlideOptions) super.e();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions d() {
        // d() is the first step of cachedFitCenter's chain; like e(), it only narrows the
        // superclass result to GlideOptions.
        return (GlideOptions) super.d();
    }

}
