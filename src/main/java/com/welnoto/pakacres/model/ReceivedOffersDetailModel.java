/*
 * Holds four strings for one entry, set together through the four-argument constructor or one at a
 * time through setters; with the no-arg constructor every field stays null until set.
 */
package com.welnoto.pakacres.model;

public class ReceivedOffersDetailModel {

    private String child_buyer_name;
    private String child_price_offered;
    private String child_send_counter_offer;
    private String child_call_whatsapp;

    public ReceivedOffersDetailModel()
    {

    }

    /**
     * The arguments are stored in the order given, with no checks, so null or empty values pass
     * through unchanged. The parameter order is the only thing that links a caller's values to the
     * right fields, so callers must keep to it.
     */
    public ReceivedOffersDetailModel(String child_buyer_name, String child_price_offered, String child_send_counter_offer, String child_call_whatsapp)
    {
        this.child_buyer_name = child_buyer_name;
        this.child_price_offered = child_price_offered;
        this.child_send_counter_offer = child_send_counter_offer;
        this.child_call_whatsapp = child_call_whatsapp;
    }

    public String getChild_call_whatsapp() {
        return child_call_whatsapp;
    }

    public void setChild_call_whatsapp(String child_call_whatsapp) {
        this.child_call_whatsapp = child_call_whatsapp;
    }

    public String getChild_send_counter_offer() {
        return child_send_counter_offer;
    }

    public void setChild_send_counter_offer(String child_send_counter_offer) {
        this.child_send_counter_offer = child_send_counter_offer;
    }

    public String getChild_price_offered() {
        return child_price_offered;
    }

    public void setChild_price_offered(String child_price_offered) {
        this.child_price_offered = child_price_offered;
    }

    public String getChild_buyer_name() {
        return child_buyer_name;
    }

    public void setChild_buyer_name(String child_buyer_name) {
        this.child_buyer_name = child_buyer_name;
    }
}
