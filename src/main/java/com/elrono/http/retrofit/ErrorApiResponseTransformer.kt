package com.elrono.http.retrofit

import com.elrono.network.ApiException

/**
 *  An [ApiResponseTransformer] whose error body type is [ApiException].
 */

class ErrorApiResponseTransformer<D> : ApiResponseTransformer<D, ApiException>()
