/*
 * Wraps each item from an RxJava Observable, Flowable, Single or Maybe in an ApiResponse carrying
 * it as data, and turns a Retrofit HttpException into an ApiResponse carrying the parsed error
 * body and the exception. Each public apply forwards to one of four private nested transformers
 * built at construction, which all hold this instance as parent. Each nested transformer maps
 * values with a stateless SuccessMapper and recovers errors through an ErrorHandler that calls
 * back into parseError, which reads the body with the Gson given to the constructor. The error
 * body type E is found by reflection on the runtime class's generic superclass, so E must be fixed
 * by a subclass declaration such as ErrorApiResponseTransformer.
 */
package com.elrono.http.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elrono.util.GsonUtils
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
import io.reactivex.functions.Function
import java.lang.reflect.ParameterizedType
import org.reactivestreams.Publisher
import retrofit2.HttpException

/**
 * A transformer that wraps a parsed response body from an api in an [ApiResponse] object.
 * Any errors captured in an [HttpException] will also be processed and associated with the error
 * body being processed. If the caller wishes to use a more complex error body, they may supply a custom GSON instance
 * with a specialized type adapter for that resource.
 */
@Suppress("ConvertLambdaToReference")
open class ApiResponseTransformer<D, E>(private val gson: Gson = GsonUtils.getGson())
    : ObservableTransformer<D, ApiResponse<D, E>>, FlowableTransformer<D, ApiResponse<D, E>>,
        SingleTransformer<D, ApiResponse<D, E>>, MaybeTransformer<D, ApiResponse<D, E>> {

    /**
     * Built once and reused for every apply call; each only stores this instance and calls
     * parseError when an error arrives.
     */
    private val observableTransformer = ObservableResponseTransformer(this)
    private val flowableTransformer = FlowableResponseTransformer(this)
    private val singleTransformer = SingleResponseTransformer(this)
    private val maybeTransformer = MaybeResponseTransformer(this)

    override fun apply(upstream: Observable<D>): ObservableSource<ApiResponse<D, E>> {
        return observableTransformer.apply(upstream)
    }

    override fun apply(upstream: Flowable<D>): Publisher<ApiResponse<D, E>> {
        return flowableTransformer.apply(upstream)
    }

    override fun apply(upstream: Single<D>): SingleSource<ApiResponse<D, E>> {
        return singleTransformer.apply(upstream)
    }

    override fun apply(upstream: Maybe<D>): MaybeSource<ApiResponse<D, E>> {
        return maybeTransformer.apply(upstream)
    }

    /**
     * Reads E from owner's superclass, expected to be ApiResponseTransformer<D, E> as a subclass
     * (ErrorApiResponseTransformer) names it. An owner with no such superclass fails the cast, and
     * that failure goes downstream as an error instead of an ApiResponse.
     */
    private fun parseError(it: HttpException, owner: Any): ApiResponse<D, E> {
        // Null when the exception has no response or the response has no error body; the reader is
        // handed to the adapter as it is.
        val errorBodyReader = it.response()?.errorBody()?.charStream()
        // Owner is always the outer transformer, so for ErrorApiResponseTransformer<Foo> this is
        // ApiResponseTransformer<D, ApiException>, and index 1 below picks ApiException.
        val exceptionRootType = owner::class.java.genericSuperclass
        val errorBodyType = resolveTypeArgument(exceptionRootType as ParameterizedType, 1) // E of ApiResponseTransformer<D, E>
        // The adapter comes from the constructor's Gson, so a type adapter registered there for E
        // controls how the error body is parsed.
        val errorBody = gson.getAdapter(TypeToken.get(errorBodyType)).fromJson(errorBodyReader)
        // The cast to E is unchecked because of type erasure; no data is passed, only the parsed
        // error and the exception.
        return ApiResponse(error = errorBody as E?, exception = it)
    }

    private class ObservableResponseTransformer<D, E>(private val parent: ApiResponseTransformer<D, E>)
        : ObservableTransformer<D, ApiResponse<D, E>> {

        override fun apply(upstream: Observable<D>): ObservableSource<ApiResponse<D, E>> {
            // A success emits ApiResponse(data = item); on an error, onErrorReturn emits one
            // ApiResponse in place of the failure and then completes.
            return upstream
                    .map(SuccessMapper.INSTANCE as Function<D, ApiResponse<D, E>>)
                    .onErrorReturn(ErrorHandler(this))
        }

        /**
         * Stateless, so one erased SuccessMapper<Any?, Any?> instance is cast to whatever D and E
         * each stream needs; the cast holds at runtime because generic types are erased.
         */
        private class SuccessMapper<T, R> : Function<T, ApiResponse<T, R>> {
            override fun apply(t: T): ApiResponse<T, R> {
                return ApiResponse<T, R>(data = t)
            }

            companion object {
                val INSTANCE = SuccessMapper<Any?, Any?>()
            }
        }

        /**
         * Keeps a reference to its transformer only to reach parent, whose Gson and declared type
         * arguments parseError uses.
         */
        private class ErrorHandler<D, E>(
                private val owner: ObservableResponseTransformer<D, E>
        ) : Function<Throwable, ApiResponse<D, E>> {

            override fun apply(it: Throwable): ApiResponse<D, E> {
                // Only Retrofit HttpExceptions become ApiResponses; anything else is rethrown, so
                // onErrorReturn sends an error downstream rather than a value.
                if (it !is HttpException) {
                    throw it
                }

                // Passes the outer transformer, whose declared superclass carries E, for
                // parseError to read E from.
                return owner.parent.parseError(it, owner.parent)
            }
        }

    }

    private class FlowableResponseTransformer<D, E>(private val parent: ApiResponseTransformer<D, E>)
        : FlowableTransformer<D, ApiResponse<D, E>> {

        override fun apply(upstream: Flowable<D>): Publisher<ApiResponse<D, E>> {
            // Same mapping as the Observable case, applied to a Flowable.
            return upstream
                    .map(SuccessMapper.INSTANCE as Function<D, ApiResponse<D, E>>)
                    .onErrorReturn(ErrorHandler(this))
        }

        private class SuccessMapper<T, R> : Function<T, ApiResponse<T, R>> {
            override fun apply(t: T): ApiResponse<T, R> {
                return ApiResponse<T, R>(data = t)
            }

            companion object {
                val INSTANCE = SuccessMapper<Any?, Any?>()
            }
        }

        private class ErrorHandler<D, E>(
                private val owner: FlowableResponseTransformer<D, E>
        ) : Function<Throwable, ApiResponse<D, E>> {

            override fun apply(it: Throwable): ApiResponse<D, E> {
                if (it !is HttpException) {
                    throw it
                }

                // The parent, not this nested transformer, is the reflection target, because only
                // the parent's declared superclass names E.
                return owner.parent.parseError(it, owner.parent)
            }
        }

    }

    private class SingleResponseTransformer<D, E>(private val parent: ApiResponseTransformer<D, E>) : SingleTransformer<D, ApiResponse<D, E>> {

        override fun apply(upstream: Single<D>): SingleSource<ApiResponse<D, E>> {
            // The resulting Single succeeds with an ApiResponse for HTTP errors and still fails
            // for other errors.
            return upstream
                    .map(SuccessMapper.INSTANCE as Function<D, ApiResponse<D, E>>)
                    .onErrorReturn(ErrorHandler(this))
        }

        private class SuccessMapper<T, R> : Function<T, ApiResponse<T, R>> {
            override fun apply(t: T): ApiResponse<T, R> {
                return ApiResponse<T, R>(data = t)
            }

            companion object {
                val INSTANCE = SuccessMapper<Any?, Any?>()
            }
        }

        private class ErrorHandler<D, E>(
                private val owner: SingleResponseTransformer<D, E>
        ) : Function<Throwable, ApiResponse<D, E>> {

            override fun apply(it: Throwable): ApiResponse<D, E> {
                if (it !is HttpException) {
                    throw it
                }

                return owner.parent.parseError(it, owner.parent)
            }
        }

    }


    private class MaybeResponseTransformer<D, E>(private val parent: ApiResponseTransformer<D, E>): MaybeTransformer<D, ApiResponse<D, E>> {

        override fun apply(upstream: Maybe<D>): MaybeSource<ApiResponse<D, E>> {
            // An empty Maybe never calls map and stays empty, so it yields no ApiResponse at all.
            return upstream
                    .map(SuccessMapper.INSTANCE as Function<D, ApiResponse<D, E>>)
                    .onErrorReturn(ErrorHandler(this))
        }

        private class SuccessMapper<T, R> : Function<T, ApiResponse<T, R>> {
            override fun apply(t: T): ApiResponse<T, R> {
                return ApiResponse<T, R>(data = t)
            }

            companion object {
                val INSTANCE = SuccessMapper<Any?, Any?>()
            }
        }

        private class ErrorHandler<D, E>(
                private val owner: MaybeResponseTransformer<D, E>
        ) : Function<Throwable, ApiResponse<D, E>> {

            override fun apply(it: Throwable): ApiResponse<D, E> {
                if (it !is HttpException) {
                    throw it
                }

                // Parent is passed as the reflection owner for the same reason as in the other
                // three error handlers.
                return owner.parent.parseError(it, owner.parent)
            }
        }

    }

}
