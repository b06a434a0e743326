/*
 * Shows the server's error message for failed HTTP calls, using the optional message, and emits
 * only successful data downstream. Each upstream value is wrapped in an ApiResponse. An
 * HttpException becomes a failed ApiResponse that holds the exception and an ApiException parsed
 * from the error body. Every response then goes to showErrorMessageOnFailure before responses are
 * filtered on hasData(). Observable, Flowable and Maybe drop failed responses without error,
 * Single throws the response's exception instead, and Completable reuses the Maybe pipeline.
 */
package com.elrono.http.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elrono.network.ApiException
import com.elrono.util.GsonUtils
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher
import retrofit2.HttpException

/**
 * Defaults to GsonUtils.getGson() for parsing error bodies.
 */
class ShowErrorTransformer<D> @JvmOverloads constructor(
        private val message: CharSequence? = null,
        private val gson: Gson = GsonUtils.getGson()
) : ObservableTransformer<D, D>,
        FlowableTransformer<D, D>,
        SingleTransformer<D, D>,
        MaybeTransformer<D, D>,
        CompletableTransformer {

    /**
     * Each public apply overload hands the stream to the matching private transformer field.
     */
    override fun apply(upstream: Observable<D>): ObservableSource<D> = observableTransformer.apply(upstream)
    override fun apply(upstream: Flowable<D>): Publisher<D> = flowableTransformer.apply(upstream)
    override fun apply(upstream: Single<D>): SingleSource<D> = singleTransformer.apply(upstream)
    override fun apply(upstream: Maybe<D>): MaybeSource<D> = maybeTransformer.apply(upstream)
    override fun apply(upstream: Completable): CompletableSource = completableTransformer.apply(upstream)


    private val observableTransformer = ObservableTransformer<D, D> { upstream: Observable<D> ->
        upstream.map { ApiResponse<D, ApiException>(it) }
                .onErrorReturn {
                    // Only HTTP errors become responses; any other error is thrown again and stays
                    // an error.
                    if (it !is HttpException) throw it
                    apiResponse(it)
                }
                .doOnNext { showErrorMessageOnFailure(it, message) }
                .filter { it.hasData() }
                .map { it.data }
    }


    /**
     * Same steps as the Observable pipeline, using Flowable operators.
     */
    private val flowableTransformer = FlowableTransformer<D, D> { upstream: Flowable<D> ->
        upstream.map { ApiResponse<D, ApiException>(it) }
                .onErrorReturn {
                    if (it !is HttpException) throw it
                    apiResponse(it)
                }
                .doOnNext { showErrorMessageOnFailure(it, message) }
                .filter { it.hasData() }
                .map { it.data }
    }


    /**
     * A failed response is filtered out, so the Maybe completes empty. A Completable converted
     * here never emits a value, so an HttpException ends in normal completion after the message is
     * shown.
     */
    private val maybeTransformer = MaybeTransformer<D, D> { upstream: Maybe<D> ->
        upstream.map { ApiResponse<D, ApiException>(it) }
                .onErrorReturn {
                    if (it !is HttpException) throw it
                    apiResponse(it)
                }
                .doOnSuccess { showErrorMessageOnFailure(it, message) }
                .filter { it.hasData() }
                .map { it.data }
    }


    private val singleTransformer = SingleTransformer<D, D> { upstream: Single<D> ->
        upstream.map { ApiResponse<D, ApiException>(it) }
                .onErrorReturn {
                    if (it !is HttpException) throw it
                    apiResponse(it)
                }
                .doOnSuccess { showErrorMessageOnFailure(it, message) }
                .map {
                    // A Single must emit exactly one value or an error, so a failed response
                    // cannot be dropped and becomes an error.
                    if (it.hasData()) {
                        it.data
                    } else {
                        // If the response carries no exception, an IllegalStateException is thrown
                        // in its place.
                        throw it.exception ?: IllegalStateException("失败的情况下没有返回异常")
                    }
                }
    }


    // A Completable goes through the Maybe pipeline
    private val completableTransformer = CompletableTransformer { upstream: Completable ->
        upstream.toMaybe<D>().compose(maybeTransformer).ignoreElement()
    }


    private fun apiResponse(e: HttpException): ApiResponse<D, ApiException> {
        // The reader is null when the response or its error body is missing.
        val reader = e.response()?.errorBody()?.charStream()
        // The error body is parsed as JSON into ApiException using the configured Gson.
        val body = gson.getAdapter(TypeToken.get(ApiException::class.java)).fromJson(reader) as ApiException
        // The response keeps the original HttpException along with the parsed server error.
        return ApiResponse(exception = e, error = body)
    }
}
