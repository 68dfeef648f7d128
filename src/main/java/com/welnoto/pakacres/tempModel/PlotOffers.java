package com.welnoto.pakacres.tempModel;

/**
 * One offer on a plot (or counter offer on an offer given); every field is kept as a string.
 */
public class PlotOffers {

    private String firstName, lastName, email, userName, phone, userType, offerPrice, offerOn, offerId, offerBy;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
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

    public void setOfferBy(String offerBy) {
        this.offerBy = offerBy;
    }
}
