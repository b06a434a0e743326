package com.quadanix.health.measure.net.rsp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quadanix.health.measure.data.EcgRecord

/**
 * One page of ECG records from the paged healthData search (ApiService.searchEcgDataByPaging),
 * shaped like HealthDataByPaging.
 */
@Keep
data class XXRspSearchEcgDataByPaging(
        @SerializedName("result")
        val result: List<EcgRecord> = emptyList(),
        @SerializedName("total")
        val total: Int = 0
)
