/*
 * create keeps the Source, and each subscribe call runs it at once with a new Emitter that
 * forwards to the given consumers while the returned Disposable is undisposed. Nothing is buffered
 * or replayed, and the source is never told of disposal; it just keeps an emitter whose calls are
 * then ignored.
 */
package reactive;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * A request answered later (e.g. from a dialog): its source calls onNext or onError on the emitter
 * it is given. Unlike an Rx Observable it may emit null. subscribe returns a Disposable; once it is
 * disposed, later emissions are dropped.
 */
public final class RequestObservable<T> {

  public interface Emitter<T> {

    void onNext(T value);

    void onError(Throwable error);
  }

  public interface Source<T> {

    void subscribe(Emitter<T> emitter);
  }

  private final Source<T> source;

  private RequestObservable(Source<T> source) {
    this.source = source;
  }

  public static <T> RequestObservable<T> create(Source<T> source) {
    return new RequestObservable<>(source);
  }

  public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
    Disposable disposable = Disposables.empty();
    source.subscribe(new Emitter<T>() {
      @Override
      public void onNext(T value) {
        if (!disposable.isDisposed()) {
          try {
            onNext.accept(value);
          } catch (Throwable t) {
            // A throwing onNext consumer is routed to this emitter's onError, so the caller's
            // error consumer sees it.
            onError(t);
          }
        }
      }

      @Override
      public void onError(Throwable error) {
        if (!disposable.isDisposed()) {
          try {
            onError.accept(error);
          } catch (Throwable t) {
            // A throwing error consumer has no other outlet, so RxJava's global error handler gets
            // it.
            RxJavaPlugins.onError(t);
          }
        }
      }
    });
    return disposable;
  }
}
