/*
 * Carries a seller's name, plot price, offer text and contact number as four strings, and
 * implements Parcelable so the platform can move an offer between components. writeToParcel and
 * the Parcel constructor handle the fields in the same sequence, and CREATOR rebuilds either
 * single objects or sized arrays.
 */
package com.welnoto.pakacres.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlotPriceOfferModel implements Parcelable {

    private String sellerName,priceOfPlot,makeOffer,contactNumber;

    /**
     * Leaves all four fields null until the setters run.
     */
    public PlotPriceOfferModel(){

    }

    public PlotPriceOfferModel(String sellerName, String priceOfPlot, String makeOffer, String contactNumber) {
        this.sellerName = sellerName;
        this.priceOfPlot = priceOfPlot;
        this.makeOffer = makeOffer;
        this.contactNumber = contactNumber;
    }

    /**
     * Reads in the order writeToParcel writes: seller, price, offer, contact. Because every field
     * is a string, a mismatch would silently swap values instead of failing.
     */
    protected PlotPriceOfferModel(Parcel in) {
        sellerName = in.readString();
        priceOfPlot = in.readString();
        makeOffer = in.readString();
        contactNumber = in.readString();
    }

    /**
     * The platform looks up this static field by name when unparcelling, so its name and modifiers
     * must not change.
     */
    public static final Creator<PlotPriceOfferModel> CREATOR = new Creator<PlotPriceOfferModel>() {
        @Override
        public PlotPriceOfferModel createFromParcel(Parcel in) {
            return new PlotPriceOfferModel(in);
        }

        @Override
        public PlotPriceOfferModel[] newArray(int size) {
            return new PlotPriceOfferModel[size];
        }
    };

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getMakeOffer() {
        return makeOffer;
    }

    public void setMakeOffer(String makeOffer) {
        this.makeOffer = makeOffer;
    }

    public String getPriceOfPlot() {
        return priceOfPlot;
    }

    public void setPriceOfPlot(String priceOfPlot) {
        this.priceOfPlot = priceOfPlot;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor depends on.
        dest.writeString(sellerName);
        dest.writeString(priceOfPlot);
        dest.writeString(makeOffer);
        dest.writeString(contactNumber);
    }
}
