package com.welnoto.pakacres.model;

/**
 * One checkbox row of the society, phase and block lists: a name and whether it is selected.
 */
public class SocietyModel {

    private String name;
    private boolean selected;

    public SocietyModel(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
