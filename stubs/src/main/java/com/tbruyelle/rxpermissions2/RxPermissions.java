// Stand-in for RxPermissions (not served by the registry), written from the app's calls
// (com.elrono.util.camera.CameraProxy): the FragmentActivity constructor and request(String...).
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.SingleSubject;

/**
 * Asks for runtime permissions and reports the outcome as an Observable. Permissions that are not
 * granted yet are requested through a headless fragment added to the activity.
 * Subscribe on the main thread: the fragment is added and the request started at subscription.
 */
public class RxPermissions {
    static final String FRAGMENT_TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one value and completes: true when every permission is granted, false when any is
     * denied (or the request was cancelled). Already granted permissions are not asked again; when
     * all are granted, true is emitted at once without showing anything.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(activity, permission)) missing.add(permission);
            }
            if (missing.isEmpty()) return Observable.just(true);
            return headlessFragment().request(missing.toArray(new String[0])).toObservable();
        });
    }

    static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionsFragment headlessFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof PermissionsFragment) return (PermissionsFragment) existing;
        PermissionsFragment fragment = new PermissionsFragment();
        // Attached synchronously, because requestPermissions needs an attached fragment.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /**
     * UI-less fragment that starts permission requests and routes each result to the subject of its
     * request code. Public with a no-argument constructor so the framework can re-create it; a
     * re-created instance has no pending requests, so it simply ignores stray results.
     * Fragment.requestPermissions is deprecated but, unlike a registered ActivityResultLauncher,
     * carries a request code per call, so several requests can be in flight at once.
     */
    @SuppressWarnings("deprecation")
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<SingleSubject<Boolean>> pending = new SparseArray<>();
        private int lastRequestCode;

        SingleSubject<Boolean> request(String[] permissions) {
            SingleSubject<Boolean> result = SingleSubject.create();
            // Small codes (1..255) stay inside what every fragment version accepts.
            int requestCode = lastRequestCode % 255 + 1;
            lastRequestCode = requestCode;
            pending.put(requestCode, result);
            requestPermissions(permissions, requestCode);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            SingleSubject<Boolean> result = pending.get(requestCode);
            if (result == null) return;
            pending.remove(requestCode);
            // An empty result means the request was interrupted: treat it as a denial.
            boolean allGranted = grantResults.length > 0;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            result.onSuccess(allGranted);
        }
    }
}
