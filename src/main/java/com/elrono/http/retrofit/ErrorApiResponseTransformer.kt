package com.elrono.http.retrofit

/**
 *  An [ApiResponseTransformer] whose error body type is [ErrorBody].
 */

private class ErrorApiResponseTransformer<D> : ApiResponseTransformer<D, ErrorBody>()
