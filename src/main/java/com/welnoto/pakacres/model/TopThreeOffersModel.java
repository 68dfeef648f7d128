/*
 * Holds a date, an offer price and an offerer as plain strings, with no parsing or validation.
 */
package com.welnoto.pakacres.model;

public class TopThreeOffersModel {

    private String date;
    private String offerPrice;
    private String offeredBy;

    public TopThreeOffersModel(){}

    /**
     * The third argument, offerer, is stored in offeredBy; with the no-arg constructor all three
     * fields stay null.
     */
    public TopThreeOffersModel(String date, String offerPrice, String offerer)
    {
        this.date = date;
        this.offerPrice = offerPrice;
        this.offeredBy = offerer;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOfferedBy() {
        return offeredBy;
    }

    public void setOfferedBy(String offeredBy) {
        this.offeredBy = offeredBy;
    }
}
