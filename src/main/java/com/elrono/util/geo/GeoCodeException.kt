/*
 * Carries the Baidu search error code, possibly null, of a failed geocode request.
 */
package com.elrono.util.geo

import com.baidu.mapapi.search.core.SearchResult

class GeoCodeException(val error: SearchResult.ERRORNO?) : Exception()
