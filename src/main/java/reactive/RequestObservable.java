package reactive;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * A request that answers at most once, possibly later (e.g. after a dialog), and may answer null:
 * the source runs on subscribe and its answer reaches the callbacks unless the subscription was disposed.
 */
public final class RequestObservable<T> {

    public interface Emitter<T> {
        void onNext(T value);

        void onError(Throwable error);
    }

    public interface Source<T> {
        void subscribe(Emitter<T> emitter);
    }

    public interface Callback<T> {
        void accept(T value);
    }

    private final Source<T> source;

    private RequestObservable(Source<T> source) {
        this.source = source;
    }

    public static <T> RequestObservable<T> create(Source<T> source) {
        return new RequestObservable<>(source);
    }

    public Disposable subscribe(Callback<? super T> onNext, Callback<? super Throwable> onError) {
        Disposable disposable = Disposables.empty();
        source.subscribe(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                if (!disposable.isDisposed()) onNext.accept(value);
            }

            @Override
            public void onError(Throwable error) {
                if (!disposable.isDisposed()) onError.accept(error);
            }
        });
        return disposable;
    }
}
