/*
 * Holds an API reply that Gson fills with a data or an error payload. The HttpException field is
 * transient, so Gson neither reads nor writes it.
 */
package com.elrono.http.retrofit

import com.google.gson.annotations.SerializedName

import retrofit2.HttpException

data class ApiResponse<D, E> @JvmOverloads constructor(
        @SerializedName("data")
        val data: D? = null,

        @SerializedName("error")
        val error: E? = null,

        @Transient
        val exception: HttpException? = null
) {
    fun hasData() : Boolean {
        return data != null
    }
}
