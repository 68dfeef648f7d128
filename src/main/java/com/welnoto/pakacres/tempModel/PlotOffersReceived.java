package com.welnoto.pakacres.tempModel;

import java.util.List;

/**
 * A plot of the user's with the offers made on it; plot fields are kept as strings.
 */
public class PlotOffersReceived {

    private String propertyId, city, society, phase, block, area, areaUnit, price, plotNumber, addedBy, latitude, longitude;
    private List<PlotOffers> plotOffersList;

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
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

    public String getPlotNumber() {
        return plotNumber;
    }

    public void setPlotNumber(String plotNumber) {
        this.plotNumber = plotNumber;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<PlotOffers> getPlotOffersList() {
        return plotOffersList;
    }

    public void setPlotOffersList(List<PlotOffers> plotOffersList) {
        this.plotOffersList = plotOffersList;
    }
}
