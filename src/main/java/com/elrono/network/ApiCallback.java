package com.elrono.network;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadanix.mobileapp.R;
import com.elrono.MyApp;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;
import com.elrono.util.NetworkUtils;
import com.elrono.util.ResourceUtils;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that routes every outcome to onSuccess or onError, except the cases
 * noted below, which produce no callback.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    /**
     * Called for [200, 300) responses.
     */
    protected abstract void onSuccess(T response);

    /**
     * Called for request failures and handled error responses; by default passed on to onFailure.
     */
    protected void onError(ApiException error) {
        onFailure(error);
    }

    /**
     * Receives the errors of a callback that does not override onError; ignores them by default.
     */
    protected void onFailure(ApiException error) {
    }


    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // An explicitly canceled call gets neither callback.
        if (call.isCanceled()) {
            // Do not handle failure if call has been explicitly canceled
            return;
        }

        t.printStackTrace();

        // Connectivity is checked first, so a timeout while offline reports the offline message,
        // not the poor-network one.
        if (!NetworkUtils.isNetworkAvailable()) {
            onError(new ApiException(ResourceUtils.getString(R.string.appError_inspect)));
        }
        else if (t instanceof SocketTimeoutException || t instanceof ConnectException) {
            onError(new ApiException(ResourceUtils.getString(R.string.appError_net_poor)));
        } else {
            ApiException exception = new ApiException();
            exception.message = ResourceUtils.getString(R.string.appError_net_poor);
            exception.subCode = 0;

            onError(exception);
        }
    }

    @Override
    public final void onResponse(@NonNull Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // The body may be null, for example when the response has no content.
            onSuccess(response.body());
        } else {
            // A 403 logs the user out and returns without calling onError.
            if (response.code() == 403) {
                DataManager.logout();
                return;
            }else if (response.code() == 404) {
                onError(new ApiException(ResourceUtils.getString(R.string.appError_no_data)));
                return;
            }

            String content = null;
            try {
                content = response.errorBody().string();
                // A 502 returns without any callback, after the error body has been read.
                if (response.code() == 502) {
                    return;
                }

                ApiException error;
                try {
                    error = GsonUtils.getGson().fromJson(content, ApiException.class);
                } catch (JsonParseException e) {
                    error = null;
                }
                if (error == null) {
                    error = new ApiException();
                }

                // Only a 500 reaches onError; other non-2xx codes, such as 400, end here
                // without a callback.
                if(response.code() == 500) {

                    // Codes -9 and -8 broadcast a local intent and blank the message so it
                    // displays as empty; onError is still called.
                    switch (error.code){
                        case -9:
                            error.clear();
                            Intent intent = new Intent("com.quadanix.mobileapp.quadanix." + "no");
                            LocalBroadcastManager.getInstance(MyApp.getInstance()).sendBroadcast(intent);
                            break;
                        case -8:
                            error.clear();
                            intent = new Intent("com.quadanix.mobileapp.quadanix." + "deposit_no");
                            // Receivers get the raw JSON, so they can read fields such as deposit.
                            intent.putExtra("data",content);
                            LocalBroadcastManager.getInstance(MyApp.getInstance()).sendBroadcast(intent);
                            break;
                    }
                    onError(error);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // The empty exception's toString falls back to the generic service error text.
                onError(new ApiException());
            }
        }
    }
}
