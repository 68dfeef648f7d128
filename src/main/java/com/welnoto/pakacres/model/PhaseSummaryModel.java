/*
 * Summarises one block: a selection flag, its name, its plot count and price range as strings, and
 * a nested list of PlotSummaryModel entries. It is Parcelable. writeToParcel writes the flag as
 * one byte, then the four strings, then the typed list. The Parcel constructor reads them back in
 * that same order and uses PlotSummaryModel.CREATOR to rebuild the nested list, so adding a field
 * means changing both methods at the same position.
 */
package com.welnoto.pakacres.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhaseSummaryModel implements Parcelable {

    private boolean selectedBlockStatus;
    private String nameOfBlock,totalPlots,minPrice,maxPrice;
    private ArrayList<PlotSummaryModel> plotSummaryList;

    protected PhaseSummaryModel(Parcel in) {
        // Any nonzero byte counts as true; writeToParcel only stores 1 or 0.
        selectedBlockStatus = in.readByte() != 0;
        nameOfBlock = in.readString();
        totalPlots = in.readString();
        minPrice = in.readString();
        maxPrice = in.readString();
        // Builds a new list with PlotSummaryModel's own CREATOR; a null list written by
        // writeTypedList comes back as null, not empty.
        plotSummaryList = in.createTypedArrayList(PlotSummaryModel.CREATOR);
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<PlotSummaryModel> getPlotSummaryList() {
        return plotSummaryList;
    }

    public void setPlotSummaryList(ArrayList<PlotSummaryModel> plotSummaryList) {
        this.plotSummaryList = plotSummaryList;
    }

    public static final Creator<PhaseSummaryModel> CREATOR = new Creator<PhaseSummaryModel>() {
        @Override
        public PhaseSummaryModel createFromParcel(Parcel in) {
            return new PhaseSummaryModel(in);
        }

        @Override
        public PhaseSummaryModel[] newArray(int size) {
            return new PhaseSummaryModel[size];
        }
    };

    /**
     * Leaves the flag false and the strings and list null.
     */
    public PhaseSummaryModel(){

    }

    public PhaseSummaryModel(boolean selectedBlockStatus, String nameOfBlock, String totalPlots, String minPrice, String maxPrice,ArrayList<PlotSummaryModel> plotSummaryList) {
        this.selectedBlockStatus = selectedBlockStatus;
        this.nameOfBlock = nameOfBlock;
        this.totalPlots = totalPlots;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.plotSummaryList = plotSummaryList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first to match the constructor's opening readByte; moving it would shift every
        // later read.
        dest.writeByte((byte) (selectedBlockStatus ? 1 : 0));
        dest.writeString(nameOfBlock);
        dest.writeString(totalPlots);
        dest.writeString(minPrice);
        dest.writeString(maxPrice);
        // Must stay last, matching createTypedArrayList as the constructor's final read.
        dest.writeTypedList(plotSummaryList);
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getTotalPlots() {
        return totalPlots;
    }

    public void setTotalPlots(String totalPlots) {
        this.totalPlots = totalPlots;
    }

    public boolean isSelectedBlockStatus() {
        return selectedBlockStatus;
    }

    public void setSelectedBlockStatus(boolean selectedBlockStatus) {
        this.selectedBlockStatus = selectedBlockStatus;
    }

    public String getNameOfBlock() {
        return nameOfBlock;
    }

    public void setNameOfBlock(String nameOfBlock) {
        this.nameOfBlock = nameOfBlock;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are included.
        return 0;
    }
}
