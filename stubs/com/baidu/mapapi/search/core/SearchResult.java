/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.core.SearchResult: the outcome of a
 * search, NO_ERROR when it found something.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
