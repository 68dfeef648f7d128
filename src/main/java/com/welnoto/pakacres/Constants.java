package com.welnoto.pakacres;

/**
 * Application-wide constants.
 */
public class Constants {
    // TODO - building version for appropriate site
    public static enum type {PAKACRES,HINDACRES,DESHACRES,INDOACRES,EMIRACRES}
    /**
     * Selects which country site this build targets, as one value of the type enum.
     */
    public static final type TYPE = type.DESHACRES;

    //TODO - Change base url before building app for unique country version

    public static final String BASE_URL = "https://realty-portal.example/";

 }
