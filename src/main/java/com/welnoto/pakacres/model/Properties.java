package com.welnoto.pakacres.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of listings as the server sends it, {"properties":[...]}, filled by Gson.
 */
public class Properties {

    private List<Property> properties = new ArrayList<>();

    public List<Property> getProperties() {
        return properties;
    }

    /**
     * Appends the other page's listings to this one's and returns this object, which now holds
     * both.
     */
    public Properties addProperties(Properties other) {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        if (other != null && other.getProperties() != null) {
            properties.addAll(other.getProperties());
        }
        return this;
    }
}
