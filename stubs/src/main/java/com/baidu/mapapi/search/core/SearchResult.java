// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public final ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }

    /** The stand-in answers NO_ERROR or RESULT_NOT_FOUND. */
    public enum ERRORNO {
        /**
         * The SDK's enum has many more codes.
         */
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD
    }
}
