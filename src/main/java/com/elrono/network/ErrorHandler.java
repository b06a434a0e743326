/*
 * Turns a Throwable from a request into an ErrorInfo and decides whether to toast its text. When
 * possible, it reads the HTTP error body as JSON into an ApiException. wrap runs parse before
 * returning, and shouldShow needs that order, since httpException and body are set only by parse.
 * shouldShow first handles a 403 by logging out. For a 500 whose code is -9 or -8, it sends a
 * local broadcast and suppresses the toast.
 */
package com.elrono.network;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.quadanix.mobileapp.R;
import com.elrono.MyApp;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;
import com.elrono.util.ResourceUtils;

import retrofit2.HttpException;

public class ErrorHandler {

    public static final String TAG = "ErrUtils";

    public static class ErrorInfo {

        public ApiException apiError;
        public HttpException httpException;
        public Throwable throwable;
        public String body;

        public ErrorInfo(Throwable throwable) {
            this.throwable = throwable;
            // This default message stays when the throwable is not an HttpException, or when its
            // body gives no non-null ApiException.
            apiError = new ApiException(ResourceUtils.getString(R.string.appError_net_poor));
        }

        public void parse() {
            if (throwable instanceof HttpException) {
                httpException = (HttpException) throwable;
                try {
                    // Any exception here is caught and leaves apiError at the default: a null
                    // body, a read failure or bad JSON. body stays null if the read itself failed.
                    body = httpException.response().errorBody().string();
                    ApiException parsed = GsonUtils.getGson().fromJson(body, ApiException.class);
                    if (parsed != null) {
                        apiError = parsed;
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                throwable.printStackTrace();
            }
        }
    }

    public static void handle(Throwable throwable) {
        ErrorInfo errorInfo = wrap(throwable);
        if (shouldShow(errorInfo)) {
            ToastUtils.showShort(errorInfo.apiError.toString());
        }

        // Logged in every case, whether or not a toast was shown.
        Log.e(TAG, "pase: ", throwable);
    }

    public static boolean shouldShow(ErrorInfo errorInfo) {
        // The && short-circuits, so a 403 logs out and returns false before handleHttpError runs:
        // no toast.
        return handleForbidden(errorInfo) && handleHttpError(errorInfo);
    }

    /**
     * if this method return false, then force handled
     */
    private static boolean handleHttpError(ErrorInfo errorInfo) {
        // Non-HTTP throwables and any status other than 500 let the toast show.
        if (errorInfo.httpException == null || errorInfo.httpException.code() != 500){
            return true;
        } else {
            if (errorInfo.apiError != null) {
                switch (errorInfo.apiError.code) {
                    case -9:
                        // Blanks the texts; this intent carries no extra.
                        errorInfo.apiError.clear();
                        Intent intent = new Intent("com.quadanix.mobileapp.quadanix." + "no");
                        LocalBroadcastManager.getInstance(MyApp.getInstance()).sendBroadcast(intent);
                        break;
                    case -8:
                        errorInfo.apiError.clear();
                        intent = new Intent("com.quadanix.mobileapp.quadanix." + "deposit_no");
                        // The raw error JSON read in parse goes to receivers as the "data" extra.
                        intent.putExtra("data", errorInfo.body);
                        LocalBroadcastManager.getInstance(MyApp.getInstance()).sendBroadcast(intent);
                        break;
                    default:
                        return true;
                }
                // Reached only for -9 and -8. For example, a 500 with code -8 broadcasts, then
                // returns false, so handle shows no toast.
                return false;
            }
            return true;
        }
    }

    private static boolean handleForbidden(ErrorInfo errorInfo) {

        if (errorInfo.httpException != null && errorInfo.httpException.code() == 403) {
            DataManager.logout();
            return false;
        }
        return true;
    }

    public static ErrorInfo wrap(Throwable throwable) {
        ErrorInfo errorInfo = new ErrorInfo(throwable);
        errorInfo.parse();
        return errorInfo;
    }


}
