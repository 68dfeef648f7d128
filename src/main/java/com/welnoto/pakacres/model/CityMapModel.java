/*
 * A plain tree node for place names: each node holds a name and a list of child nodes of the same
 * type, so levels can nest to any depth.
 */
package com.welnoto.pakacres.model;

import java.util.ArrayList;

public class CityMapModel {

    private String name;
    /**
     * Null until set; no empty list is created by default.
     */
    private ArrayList<CityMapModel> childNamesList;

    public ArrayList<CityMapModel> getChildNamesList() {
        return childNamesList;
    }

    public void setChildNamesList(ArrayList<CityMapModel> childNamesList) {
        this.childNamesList = childNamesList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
