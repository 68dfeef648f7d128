/*
 * Plain data holder extending PlotOffersReceived with an offer price, an offered-on value and an
 * offer id, each kept as an unvalidated String behind a getter and setter.
 */
package com.welnoto.pakacres.tempModel;

public class PlotOffersGiven extends PlotOffersReceived {

    private String offerPrice;
    private String offerOn;
    private String offerId;

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOfferOn() {
        return offerOn;
    }

    public void setOfferOn(String offerOn) {
        this.offerOn = offerOn;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

}
