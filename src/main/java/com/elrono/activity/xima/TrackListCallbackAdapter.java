/*
 * Turns the SDK's batch-track callback into rx Emitter calls: a success emits the BatchTrackList
 * and then completes, and an error emits a Throwable carrying only the message, with the code
 * dropped. It is built with a JuvenileListActivity and the emitter it feeds.
 */
package com.elrono.activity.xima;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import rx.Emitter;

class TrackListCallbackAdapter implements IDataCallBack<BatchTrackList> {
    final JuvenileListActivity activity;
    final Emitter subscriber;

    TrackListCallbackAdapter(JuvenileListActivity activity, Emitter subscriber) {
        this.activity = activity;
        this.subscriber = subscriber;
    }


    @Override
    public void onSuccess(BatchTrackList object) {
        subscriber.onNext(object);
        subscriber.onCompleted();
    }

    @Override
    public void onError(int code, String message) {
        subscriber.onError(new Throwable(message));
    }
}
