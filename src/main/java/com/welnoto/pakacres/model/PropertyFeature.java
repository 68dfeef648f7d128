package com.welnoto.pakacres.model;

/**
 * A named listing feature and whether the listing has it.
 */
public class PropertyFeature {

    private String feature;
    private boolean status;

    public PropertyFeature(String feature, boolean status) {
        this.feature = feature;
        this.status = status;
    }

    public String getFeature() {
        return feature;
    }

    public boolean isStatus() {
        return status;
    }
}
