// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. Only a listener parameter type: the stand-in never sends one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private PoiDetailResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
