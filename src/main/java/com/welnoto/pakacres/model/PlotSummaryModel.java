package com.welnoto.pakacres.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One plot of a phase summary; every field is kept as the string the server sent.
 */
public class PlotSummaryModel implements Parcelable {

    private String city, society, phase, type, area, areaUnit, price, block, corner, facingPark, mainBoulevard, createdOn, addedBy, plotNumber, propertyId;

    public PlotSummaryModel() {

    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected PlotSummaryModel(Parcel in) {
        city = in.readString();
        society = in.readString();
        phase = in.readString();
        type = in.readString();
        area = in.readString();
        areaUnit = in.readString();
        price = in.readString();
        block = in.readString();
        corner = in.readString();
        facingPark = in.readString();
        mainBoulevard = in.readString();
        createdOn = in.readString();
        addedBy = in.readString();
        plotNumber = in.readString();
        propertyId = in.readString();
    }

    public static final Creator<PlotSummaryModel> CREATOR = new Creator<PlotSummaryModel>() {
        @Override
        public PlotSummaryModel createFromParcel(Parcel in) {
            return new PlotSummaryModel(in);
        }

        @Override
        public PlotSummaryModel[] newArray(int size) {
            return new PlotSummaryModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(society);
        dest.writeString(phase);
        dest.writeString(type);
        dest.writeString(area);
        dest.writeString(areaUnit);
        dest.writeString(price);
        dest.writeString(block);
        dest.writeString(corner);
        dest.writeString(facingPark);
        dest.writeString(mainBoulevard);
        dest.writeString(createdOn);
        dest.writeString(addedBy);
        dest.writeString(plotNumber);
        dest.writeString(propertyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public String getFacingPark() {
        return facingPark;
    }

    public void setFacingPark(String facingPark) {
        this.facingPark = facingPark;
    }

    public String getMainBoulevard() {
        return mainBoulevard;
    }

    public void setMainBoulevard(String mainBoulevard) {
        this.mainBoulevard = mainBoulevard;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public String getPlotNumber() {
        return plotNumber;
    }

    public void setPlotNumber(String plotNumber) {
        this.plotNumber = plotNumber;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }
}
