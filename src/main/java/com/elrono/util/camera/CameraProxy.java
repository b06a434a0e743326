/*
 * Gets an image path for a FragmentActivity from the gallery or the camera, optionally passing the
 * image through a crop step first. pickImage, takePhoto or the showChooser dialog request the
 * needed permission and start the external screen. The host must forward its results to
 * onActivityResult, which either starts cropping or converts the Uri to a path and hands it to the
 * ResultCallback. photoUri and cropUri carry state from each launch to its later result. The
 * activity is held only weakly and is cleared at ON_DESTROY, after which any step that needs it is
 * skipped.
 */
package com.elrono.util.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.quadanix.mobileapp.R;
import com.elrono.util.ImageUtils;
import com.elrono.util.ListPopup;
import com.elrono.util.ResourceUtils;
import com.elrono.widget.ToastUtils;

import androidx.core.util.Consumer;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import java.lang.ref.WeakReference;

public class CameraProxy {
    /**
     * onActivityResult only reacts to these three request codes; a result for any other code is
     * ignored.
     */
    private static final int REQUEST_CROP = 100;
    private static final int REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_PICK_IMAGE = 102;

    private final RxPermissions permissions;
    /**
     * Held weakly so the proxy does not keep a finished activity alive; once the ON_DESTROY
     * observer clears it, runWithActivity drops its action.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Starts false, so without a setOutputSize call the picked or captured image is delivered
     * uncropped.
     */
    private boolean cropEnabled;
    private int outputWidth;
    private int outputHeight;
    /**
     * Saved when the camera is launched and read later in onActivityResult; it stays null if
     * camera permission was never granted.
     */
    private Uri photoUri;
    /**
     * Written when cropping starts and delivered when REQUEST_CROP returns; a cancelled crop
     * leaves it unchanged.
     */
    private Uri cropUri;
    private ResultCallback callback;

    public CameraProxy(@NonNull FragmentActivity ctx) {
        activityRef = new WeakReference<>(ctx);
        permissions = new RxPermissions(ctx);
        Lifecycle lifecycle = ctx.getLifecycle();
        // The local lifecycle is captured by the observer so it can unregister itself without
        // going through the weak reference it has just cleared.
        LifecycleObserver observer = new LifecycleObserver() {
            // The observer passes itself to removeObserver after clearing the reference, so it runs
            // once per activity.
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy() {
                activityRef.clear();
                lifecycle.removeObserver(this);
            }
        };
        lifecycle.addObserver(observer);
    }

    /**
     * Binds a permission subscription to the activity's lifecycle, so it is disposed at ON_DESTROY
     * and a late permission answer never reaches a destroyed activity.
     */
    private AutoDisposeConverter<Boolean> untilDestroy(@NonNull FragmentActivity ctx) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ctx, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * @see ImageUtils#openGallery
     */
    public void pickImage() {
        runWithActivity(activity -> permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .as(untilDestroy(activity))
                .subscribe(granted -> ImageUtils.openGallery(activity))
        );
    }

    /**
     * @see ImageUtils#openCamera
     */
    public void takePhoto() {
        runWithActivity(activity -> permissions.request(Manifest.permission.CAMERA)
                .as(untilDestroy(activity))
                .subscribe(granted -> {
                    // Only a granted result opens the camera and updates photoUri; a denial leaves
                    // the previous Uri in place.
                    if (granted) photoUri = ImageUtils.openCamera(activity);
                })
        );
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Set the crop output size. If either dimension is 0, no crop is done and the original image is used.
     *
     * @param width  output width
     * @param height output height
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        // Cropping is on only when both sizes are non-zero: 300 × 200 gives 60000 and enables it,
        // 0 × 500 gives 0 and disables it. A product that wraps to 0 in int arithmetic, such as
        // 65536 × 65536, also disables it.
        cropEnabled = width * height != 0;
    }

    /**
     * Show a chooser dialog. Selecting take photo calls {@link #takePhoto()},
     * selecting the other item calls {@link #pickImage()}.
     */
    public void showChooser() {
        runWithActivity(activity -> ListPopup.create(activity).setItems(new String[]{
                ResourceUtils.getString(R.string.cameraProxy_take_photos),
                ResourceUtils.getString(R.string.cameraProxy_sel)
        }, position -> {
            // Positions follow the order of the item array: 0 is the take-photo string, 1 the
            // gallery string.
            switch (position) {
                case 0:
                    takePhoto();
                    break;
                case 1:
                    pickImage();
                    break;
                default:
                    break;
            }
        }).show());
    }

    public void disableCrop() {
        // The stored output size is kept, so a later setOutputSize call can turn cropping back on.
        this.cropEnabled = false;
    }

    private void runWithActivity(Consumer<FragmentActivity> r) {
        // Runs the action only while the activity is still reachable; once it has been cleared or
        // collected, the action is dropped with no error or callback.
        if (activityRef != null) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) r.accept(activity);
        }
    }

    /**
     * You must call this method in {@link Activity#onActivityResult(int, int, Intent)}
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed screen returns here without touching photoUri, cropUri or the
        // callback.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (data == null) {
                    ToastUtils.show(R.string.cameraProxy_toast_get_fail);
                } else if (cropEnabled) {
                    // Cropping replaces delivery here: the path reaches the callback only after
                    // the crop screen returns under REQUEST_CROP.
                    runWithActivity(activity ->
                            cropUri = ImageUtils.crop(activity, data.getData(), outputWidth, outputHeight));
                } else {
                    deliverResult(data.getData());
                }
                break;
            case REQUEST_TAKE_PHOTO:
                // The camera branch reads the Uri saved by takePhoto rather than the returned
                // Intent.
                if (photoUri == null) {
                    ToastUtils.show(R.string.cameraProxy_toast_get_fail);
                } else if (cropEnabled) {
                    runWithActivity(activity ->
                            cropUri = ImageUtils.crop(activity, photoUri, outputWidth, outputHeight));
                } else {
                    deliverResult(photoUri);
                }
                break;
            case REQUEST_CROP:
                // Delivers whatever cropUri the most recent crop launch stored.
                deliverResult(cropUri);
                break;
            default:
                break;
        }
    }

    private void deliverResult(Uri uri) {
        // The Uri is turned into a file path by ImageUtils.getPath; with no callback set or no
        // live activity, the result is discarded.
        if (callback != null)
            runWithActivity(activity -> callback.success(ImageUtils.getPath(activity, uri)));
    }

    /**
     * Receives the path of the picked, captured or cropped image.
     */
    public interface ResultCallback {
        void success(String imagePath);
    }
}
