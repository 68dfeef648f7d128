/*
 * String constants naming request kinds; AsyncHttpTask matches them by substring.
 */
package com.welnoto.pakacres.http;

public class RequestType {
    public static final String POST_REQUEST = "POST";
    
    public static final String GET_LOCATION_REQUEST = "GET-LOC";
    public static final String GET_REQUEST = "GET";
}
