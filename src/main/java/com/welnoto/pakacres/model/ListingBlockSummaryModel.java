/*
 * Holds four text values for one plot (number, properties, size and price) and lets Android pass
 * them between components as a Parcelable. The Parcel constructor reads the strings in the same
 * order that writeToParcel writes them, and CREATOR is what the platform uses to rebuild
 * instances.
 */
package com.welnoto.pakacres.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ListingBlockSummaryModel implements Parcelable {

    private String plotNo,properties,plotSize,plotPrice;

    /**
     * Leaves all four fields null.
     */
    public ListingBlockSummaryModel(){

    }

    public ListingBlockSummaryModel(String plotNo, String properties, String plotSize, String plotPrice) {
        this.plotNo = plotNo;
        this.properties = properties;
        this.plotSize = plotSize;
        this.plotPrice = plotPrice;
    }

    /**
     * Reads must follow the write order exactly; since all four fields are strings, swapping two
     * reads would put, say, the size into the price field without any error.
     */
    protected ListingBlockSummaryModel(Parcel in) {
        plotNo = in.readString();
        properties = in.readString();
        plotSize = in.readString();
        plotPrice = in.readString();
    }

    /**
     * The platform finds this field by name when unparcelling, so it must stay public, static,
     * final and called CREATOR.
     */
    public static final Creator<ListingBlockSummaryModel> CREATOR = new Creator<ListingBlockSummaryModel>() {
        @Override
        public ListingBlockSummaryModel createFromParcel(Parcel in) {
            return new ListingBlockSummaryModel(in);
        }

        @Override
        public ListingBlockSummaryModel[] newArray(int size) {
            return new ListingBlockSummaryModel[size];
        }
    };

    public String getPlotPrice() {
        return plotPrice;
    }

    public void setPlotPrice(String plotPrice) {
        this.plotPrice = plotPrice;
    }

    public String getPlotSize() {
        return plotSize;
    }

    public void setPlotSize(String plotSize) {
        this.plotSize = plotSize;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getPlotNo() {
        return plotNo;
    }

    public void setPlotNo(String plotNo) {
        this.plotNo = plotNo;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plotNo);
        dest.writeString(properties);
        dest.writeString(plotSize);
        dest.writeString(plotPrice);
    }
}
