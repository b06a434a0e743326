/*
 * Turns RxJava Observable, Maybe, Single and Flowable streams into streams of ApiResponse<T,
 * ApiException> and adds an error-display step to those streams and to Completable. Every
 * apiResponse extension gets a fresh transformer from newApiResponseTransformer, so changing that
 * one factory changes all four. The showError variants all compose ShowErrorTransformer with an
 * optional message. showErrorMessageOnFailure toasts a failed response, and resolveTypeArgument
 * reads one generic type argument through reflection.
 */
@file:JvmName("ApiResponseKt")

package com.elrono.http.retrofit

import com.blankj.utilcode.util.ToastUtils
import com.elrono.network.ApiException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Each call builds a new ErrorApiResponseTransformer, and all four apiResponse extensions go
 * through here.
 */
fun <T : Any> newApiResponseTransformer(): ApiResponseTransformer<T, ApiException> {
    return ErrorApiResponseTransformer()
}

fun <T : Any> Observable<T>.apiResponse(): Observable<ApiResponse<T, ApiException>> {
    return compose(newApiResponseTransformer<T>())
}

fun <T : Any> Maybe<T>.apiResponse(): Maybe<ApiResponse<T, ApiException>> {
    return compose(newApiResponseTransformer<T>())
}

fun <T : Any> Single<T>.apiResponse(): Single<ApiResponse<T, ApiException>> {
    return compose(newApiResponseTransformer<T>())
}

// Displays the error body text, falling back to defaultErrorMessage, when the response carries no data.
internal fun showErrorMessageOnFailure(
    apiResponse: ApiResponse<*, ApiException>,
    defaultErrorMessage: CharSequence? = null
) {
    apiResponse.let {
        // Only a response without data shows a toast. Non-empty error text wins over the default,
        // so an empty error with default "Failed" shows "Failed". If both are null or empty,
        // nothing is shown.
        if (!it.hasData()) {
            (it.error?.toString()?.takeIf { msg -> msg.isNotEmpty() }
                ?: defaultErrorMessage?.takeIf { msg -> msg.isNotEmpty() })?.let { msg ->
                ToastUtils.showShort(msg)
            }
        }
    }
}

fun <T : Any> Flowable<T>.apiResponse(): Flowable<ApiResponse<T, ApiException>> {
    return compose(newApiResponseTransformer<T>())
}

@JvmOverloads
fun <T : Any> showError(message: CharSequence? = null) = ShowErrorTransformer<T>(message)

@JvmOverloads
fun <T : Any> Observable<T>.showError(message: CharSequence? = null): Observable<T> {
    return compose(ShowErrorTransformer(message))
}

@JvmOverloads
fun <T : Any> Maybe<T>.showError(message: CharSequence? = null): Maybe<T> {
    return compose(ShowErrorTransformer(message))
}

@JvmOverloads
fun <T : Any> Single<T>.showError(message: CharSequence? = null): Single<T> {
    return compose(ShowErrorTransformer(message))
}

@JvmOverloads
fun <T : Any> Flowable<T>.showError(message: CharSequence? = null): Flowable<T> {
    return compose(ShowErrorTransformer(message))
}

@JvmOverloads
fun Completable.showError(message: CharSequence? = null): Completable {
    // Completable carries no element type, so the transformer is typed with Any.
    return compose(ShowErrorTransformer<Any>(message))
}

internal fun resolveTypeArgument(owner: ParameterizedType, index: Int): Type {
    val typeArguments = owner.actualTypeArguments
    // Rejects indices outside the argument list, so index 2 on Map<K, V> throws and reports the
    // range [0,2).
    if (index !in typeArguments.indices) {
        throw IllegalArgumentException("Index $index not in range [0,${typeArguments.size}) for $owner")
    }
    // A wildcard becomes its first upper bound, so List<? extends Number> at index 0 yields
    // Number. Other types are returned unchanged.
    return when (val type = typeArguments[index]) {
        is WildcardType -> type.upperBounds[0]
        else -> type
    }
}
