package com.elrono.pay.common

import androidx.annotation.Keep

/**
 * Reply of GET order/calcprice (ApiService.getOrderCalcPrice). No code reads any member of it yet,
 * so it declares none.
 */
@Keep
class OrderCalcPrice
