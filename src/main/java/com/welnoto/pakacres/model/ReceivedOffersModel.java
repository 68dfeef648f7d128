/*
 * Holds four strings about one plot, set through the constructor or the setters; nothing is
 * computed from them.
 */
package com.welnoto.pakacres.model;

public class ReceivedOffersModel {

    private String plot_address;
    private String plot_size;
    private String plot_price;
    private String plot_check_received_offers;


    public ReceivedOffersModel(){}

    /**
     * The parameters map in order: address to plot_address, size to plot_size, price to plot_price
     * and offer to plot_check_received_offers. All are stored unchanged, and with the no-arg
     * constructor each field stays null.
     */
    public ReceivedOffersModel(String address, String size, String price, String offer)
    {
        this.plot_address = address;
        this.plot_size = size;
        this.plot_price = price;
        this.plot_check_received_offers = offer;
    }

    public String getPlot_check_received_offers() {
        return plot_check_received_offers;
    }

    public void setPlot_check_received_offers(String plot_check_received_offers) {
        this.plot_check_received_offers = plot_check_received_offers;
    }

    public String getPlot_price() {
        return plot_price;
    }

    public void setPlot_price(String plot_price) {
        this.plot_price = plot_price;
    }

    public String getPlot_size() {
        return plot_size;
    }

    public void setPlot_size(String plot_size) {
        this.plot_size = plot_size;
    }

    public String getPlot_address() {
        return plot_address;
    }

    public void setPlot_address(String plot_address) {
        this.plot_address = plot_address;
    }
}
