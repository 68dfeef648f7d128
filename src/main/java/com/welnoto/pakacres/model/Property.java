/*
 * Holds one property listing as strings, set through setters or through Gson, whose
 * @SerializedName annotations fix the JSON keys of some fields. The amenity fields feed
 * getFeaturesList, which turns each one into a labelled present/absent flag, and the nested Image
 * and Sizes classes carry image file paths. Four static comparators sort listings by price, room
 * count, size or post date. They share toNumber to parse numbers, and CompSize also uses
 * getUnitValue to convert area units to square feet. Each comparator fixes its sortOrder at
 * construction and reads only the two Property objects it is given.
 */
package com.welnoto.pakacres.model;

import com.google.gson.annotations.SerializedName;
import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Plain data holder: no method changes one field based on another, and each getter returns the
 * stored value unchanged, including the images list reference itself.
 */
public class Property {
    /**
     * Every String field starts non-null, so a listing where only some setters were called still
     * returns "" rather than null from the other getters.
     */
    private String ID="",post_date="",post_content="",post_title="";
    @SerializedName("property_price")
    private String property_price="0";
    private String property_address="";
    private String property_city="";
    private String property_zip="";
    private String property_county="";
    private String property_country="";
    private String property_latitude="";
    private String property_longitude="";
    private String property_size="";
    private String property_lot_size="";
    /**
     * Where the annotation value matches the field name, as here, the JSON key stays the same even
     * if the field is later renamed.
     */
    @SerializedName("property_rooms")
    private String property_rooms="";
    private String property_bedrooms="";
    private String property_bathrooms="";
    private String property_garage="";
    private String property_garage_size="";
    private String property_basement="";
    @SerializedName("phone-no")
    private String phone_no="";
    /**
     * Has no initializer, unlike the string fields, so getImages returns null until setImages is
     * called or the data supplies images.
     */
    private List<Image> images;
    private String imagebasespath="";

    /**
     * In this class, the amenity fields from attic to roof_deck are read only to check whether
     * they are empty, through getFeaturesList; their content is not otherwise interpreted.
     */
    private String attic="";
    @SerializedName("gas_heat")
    private  String gas_heat="";
    @SerializedName("basketball_court")
    private  String basketball_court="";
    private  String gym="";
    private  String pound="";
    private String fireplace="";
    @SerializedName("lake_view")
    private  String lake_view="";
    private  String pool="";
    @SerializedName("back_yard")
    private  String back_yard="";
    @SerializedName("front_yard")
    private  String front_yard="";
    @SerializedName("fenced_yard")
    private  String fenced_yard="";
    @SerializedName("washer_and_dryer")
    private  String washer_and_dryer="";
    private  String deck="";
    private  String balcony="";
    private  String laundry="";
    private  String concierge="";
    private  String doorman="";
    @SerializedName("private_space")
    private  String private_space="";
    private  String storage="";
    private  String recreation="";
    @SerializedName("roof_deck")
    private  String roof_deck="";

    public String getAttic() {
        return attic;
    }

    public void setAttic(String attic) {
        this.attic = attic;
    }

    public String getGas_heat() {
        return gas_heat;
    }

    public void setGas_heat(String gas_heat) {
        this.gas_heat = gas_heat;
    }

    public String getBasketball_court() {
        return basketball_court;
    }

    public void setBasketball_court(String basketball_court) {
        this.basketball_court = basketball_court;
    }

    public String getGym() {
        return gym;
    }

    public void setGym(String gym) {
        this.gym = gym;
    }

    public String getPound() {
        return pound;
    }

    public void setPound(String pound) {
        this.pound = pound;
    }

    public String getFireplace() {
        return fireplace;
    }

    public void setFireplace(String fireplace) {
        this.fireplace = fireplace;
    }

    public String getLake_view() {
        return lake_view;
    }

    public void setLake_view(String lake_view) {
        this.lake_view = lake_view;
    }

    public String getPool() {
        return pool;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getBack_yard() {
        return back_yard;
    }

    public void setBack_yard(String back_yard) {
        this.back_yard = back_yard;
    }

    public String getFront_yard() {
        return front_yard;
    }

    public void setFront_yard(String front_yard) {
        this.front_yard = front_yard;
    }

    public String getFenced_yard() {
        return fenced_yard;
    }

    public void setFenced_yard(String fenced_yard) {
        this.fenced_yard = fenced_yard;
    }

    public String getWasher_and_dryer() {
        return washer_and_dryer;
    }

    public void setWasher_and_dryer(String washer_and_dryer) {
        this.washer_and_dryer = washer_and_dryer;
    }

    public String getDeck() {
        return deck;
    }

    public void setDeck(String deck) {
        this.deck = deck;
    }

    public String getBalcony() {
        return balcony;
    }

    public void setBalcony(String balcony) {
        this.balcony = balcony;
    }

    public String getLaundry() {
        return laundry;
    }

    public void setLaundry(String laundry) {
        this.laundry = laundry;
    }

    public String getConcierge() {
        return concierge;
    }

    public void setConcierge(String concierge) {
        this.concierge = concierge;
    }

    public String getDoorman() {
        return doorman;
    }

    public void setDoorman(String doorman) {
        this.doorman = doorman;
    }

    public String getPrivate_space() {
        return private_space;
    }

    public void setPrivate_space(String private_space) {
        this.private_space = private_space;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getRecreation() {
        return recreation;
    }

    public void setRecreation(String recreation) {
        this.recreation = recreation;
    }

    public String getRoof_deck() {
        return roof_deck;
    }

    public void setRoof_deck(String roof_deck) {
        this.roof_deck = roof_deck;
    }

    /**
     * Builds a new list on each call with 21 entries in a fixed order, one per amenity field. Each
     * entry has an English label and is flagged true when Util.isEmpty reports the field as not
     * empty. Every amenity appears whether it is present or not, so callers get the same positions
     * each time; adding an amenity field needs a matching line here.
     */
    public List<PropertyFeature> getFeaturesList(){
        List<PropertyFeature> features = new ArrayList<>();
        features.add(new PropertyFeature("Attic",!Util.isEmpty(getAttic())));
        features.add(new PropertyFeature("Gas Heat",!Util.isEmpty(getGas_heat())));
        features.add(new PropertyFeature("Basketball Court",!Util.isEmpty(getBasketball_court())));
        features.add(new PropertyFeature("Gym",!Util.isEmpty(getGym())));
        features.add(new PropertyFeature("Pound",!Util.isEmpty(getPound())));
        features.add(new PropertyFeature("Fireplace",!Util.isEmpty(getFireplace())));
        features.add(new PropertyFeature("Lake View",!Util.isEmpty(getLake_view())));
        features.add(new PropertyFeature("Pool",!Util.isEmpty(getPool())));
        features.add(new PropertyFeature("Back Yard",!Util.isEmpty(getBack_yard())));
        features.add(new PropertyFeature("Front Yard",!Util.isEmpty(getFront_yard())));
        features.add(new PropertyFeature("Fenced Yard",!Util.isEmpty(getFenced_yard())));
        features.add(new PropertyFeature("Washer and Dryer",!Util.isEmpty(getWasher_and_dryer())));
        features.add(new PropertyFeature("Deck",!Util.isEmpty(getDeck())));
        features.add(new PropertyFeature("Balcony",!Util.isEmpty(getBalcony())));
        features.add(new PropertyFeature("Laundry",!Util.isEmpty(getLaundry())));
        features.add(new PropertyFeature("Concierge",!Util.isEmpty(getConcierge())));
        features.add(new PropertyFeature("Doorman",!Util.isEmpty(getDoorman())));
        features.add(new PropertyFeature("Private Space",!Util.isEmpty(getPrivate_space())));
        features.add(new PropertyFeature("Storage",!Util.isEmpty(getStorage())));
        features.add(new PropertyFeature("Recreation",!Util.isEmpty(getRecreation())));
        features.add(new PropertyFeature("Roof Deck",!Util.isEmpty(getRoof_deck())));
        return features;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    /**
     * Returned as stored, commas included; only the comparators turn it into a number.
     */
    public String getProperty_price() {
        return property_price;
    }

    public void setProperty_price(String property_price) {
        this.property_price = property_price;
    }

    public String getProperty_address() {
        return property_address;
    }

    public void setProperty_address(String property_address) {
        this.property_address = property_address;
    }

    public String getProperty_city() {
        return property_city;
    }

    public void setProperty_city(String property_city) {
        this.property_city = property_city;
    }

    public String getProperty_zip() {
        return property_zip;
    }

    public void setProperty_zip(String property_zip) {
        this.property_zip = property_zip;
    }

    public String getProperty_county() {
        return property_county;
    }

    public void setProperty_county(String property_county) {
        this.property_county = property_county;
    }

    public String getProperty_country() {
        return property_country;
    }

    public void setProperty_country(String property_country) {
        this.property_country = property_country;
    }

    public String getProperty_latitude() {
        return property_latitude;
    }

    public void setProperty_latitude(String property_latitude) {
        this.property_latitude = property_latitude;
    }

    public String getProperty_longitude() {
        return property_longitude;
    }

    public void setProperty_longitude(String property_longitude) {
        this.property_longitude = property_longitude;
    }

    /**
     * CompSize reads this value as a count, then whitespace, then a unit, such as "5 Marla";
     * values of other shapes sort after those.
     */
    public String getProperty_size() {
        return property_size;
    }

    public void setProperty_size(String property_size) {
        this.property_size = property_size;
    }

    public String getProperty_lot_size() {
        return property_lot_size;
    }

    public void setProperty_lot_size(String property_lot_size) {
        this.property_lot_size = property_lot_size;
    }

    public String getProperty_rooms() {
        return property_rooms;
    }

    public void setProperty_rooms(String property_rooms) {
        this.property_rooms = property_rooms;
    }

    public String getProperty_bedrooms() {
        return property_bedrooms;
    }

    public void setProperty_bedrooms(String property_bedrooms) {
        this.property_bedrooms = property_bedrooms;
    }

    public String getProperty_bathrooms() {
        return property_bathrooms;
    }

    public void setProperty_bathrooms(String property_bathrooms) {
        this.property_bathrooms = property_bathrooms;
    }

    public String getProperty_garage() {
        return property_garage;
    }

    public void setProperty_garage(String property_garage) {
        this.property_garage = property_garage;
    }

    public String getProperty_garage_size() {
        return property_garage_size;
    }

    public void setProperty_garage_size(String property_garage_size) {
        this.property_garage_size = property_garage_size;
    }

    public String getProperty_basement() {
        return property_basement;
    }

    public void setProperty_basement(String property_basement) {
        this.property_basement = property_basement;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    /**
     * May be null; see the images field.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getImagebasespath() {
        return imagebasespath;
    }

    public void setImagebasespath(String imagebasespath) {
        this.imagebasespath = imagebasespath;
    }

    /**
     * A non-static inner class, so each Image belongs to an enclosing Property instance; it holds
     * one image's file path and its Sizes variants.
     */
    public class Image{
        private String file="";
        private Sizes sizes;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public Sizes getSizes() {
            return sizes;
        }

        public void setSizes(Sizes sizes) {
            this.sizes = sizes;
        }
        /**
         * Returns the directory part of file with a trailing slash: "uploads/a/house.jpg" gives
         * "uploads/a/", and "/x.jpg" splits into "" and "x.jpg", giving "/".
         */
        public String getMiddlePath(){
            // String.split drops trailing empty strings, so "a/b/" splits into "a" and "b" and the
            // result is "a/".
            String arr[] = getFile().split("/");
            String middle = "";
            // Stops one segment short so that the file name is left out; a path with no slash is a
            // single segment and gives "".
            for (int i=0;i<arr.length-1;i++){
                middle = middle + arr[i] + "/";
            }
            return middle;
        }

        /**
         * Holds four size variants of one image, each a separate object with its own file string;
         * each variant is null until set.
         */
        public class Sizes{
            private Medium medium;
            private Listing_full_slider listing_full_slider;
            private Property_listings property_listings;
            private Thumbnail thumbnail;

            public Property_listings getProperty_listings() {
                return property_listings;
            }

            public void setProperty_listings(Property_listings property_listings) {
                this.property_listings = property_listings;
            }

            public Thumbnail getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(Thumbnail thumbnail) {
                this.thumbnail = thumbnail;
            }

            public Medium getMedium() {
                return medium;
            }

            public void setMedium(Medium medium) {
                this.medium = medium;
            }

            public Listing_full_slider getListing_full_slider() {
                return listing_full_slider;
            }

            public void setListing_full_slider(Listing_full_slider listing_full_slider) {
                this.listing_full_slider = listing_full_slider;
            }

            /**
             * Each of the four variant classes holds just a file string that starts empty.
             */
            public class Property_listings{
                private String file="";

                public String getFile() {
                    return file;
                }

                public void setFile(String file) {
                    this.file = file;
                }
            }
            public class Listing_full_slider{
                private String file="";

                public String getFile() {
                    return file;
                }

                public void setFile(String file) {
                    this.file = file;
                }
            }
            public class Medium{
                private String file="";

                public String getFile() {
                    return file;
                }

                public void setFile(String file) {
                    this.file = file;
                }
            }
            public class Thumbnail{
                private String file="";

                public String getFile() {
                    return file;
                }

                public void setFile(String file) {
                    this.file = file;
                }
            }


        }
    }



    /**
     * Orders by property_price read as a number. sortOrder 0, which the no-arg constructor leaves
     * in place, is ascending; any other value is descending. In both orders, a price that is not a
     * number comes after the others, and an empty one last.
     */
    public static class CompPrice implements Comparator<Property> {
        private int sortOrder;
        public CompPrice() { }
        public CompPrice(int sortOrder){
            this.sortOrder = sortOrder;
        }
        @Override
        public int compare(Property arg0, Property arg1) {
            // Every branch below, including the catch, overwrites this value, so the -1 start
            // value is never returned unchanged.
            int itemCase = -1;
            try{
                String itemPrice0 = arg0.getProperty_price();
                String itemPrice1 = arg1.getProperty_price();
                // Prices are compared as numbers only when both are non-empty; otherwise the else
                // branch orders them by emptiness alone.
                if(!Util.isEmpty(itemPrice0) && !Util.isEmpty(itemPrice1)){
                    if(itemPrice0.contains(",")){
                        itemPrice0 = itemPrice0.replace(",","");
                    }
                    if(itemPrice1.contains(",")){
                        itemPrice1 = itemPrice1.replace(",","");
                    }

                    // Decimals and large values compare too; text reads as null.
                    Double i0 = toNumber(itemPrice0);
                    Double i1 = toNumber(itemPrice1);
                    // This check runs before sortOrder is read, so text prices stay after numbers
                    // in both orders. Boolean.compare puts false before true: 500 against "Call"
                    // gives compare(false, true) = -1, and two non-numbers give 0.
                    if(i0 == null || i1 == null){
                        itemCase = Boolean.compare(i0 == null, i1 == null);
                    }else if(sortOrder == 0){
                        // Example: "1,200" and "950" become 1200.0 and 950.0; Double.compare
                        // returns 1, so "950" sorts first.
                        itemCase = Double.compare(i0, i1);
                        DebugLog.console("[CompPrice] inside compare() value : "+itemCase);
                    }else{
                        // The arguments are swapped to reverse the order; with "1,200" and "950"
                        // this gives -1, so "1,200" sorts first.
                        itemCase = Double.compare(i1, i0);
                        DebugLog.console("[CompPrice] inside compare() value : "+itemCase);
                    }
                }else{
                    // At least one price is empty here. The empty one yields true and sorts after
                    // a non-empty one, and two empty prices compare equal.
                    itemCase = Boolean.compare(Util.isEmpty(itemPrice0), Util.isEmpty(itemPrice1));
                    DebugLog.console("[CompPrice] inside compare() else block called");
                }
            }catch (Exception ex){
                // Other failures are written through EmailDebugLog rather than thrown, so they
                // do not abort the sort.
                EmailDebugLog.getInstance(MyApplication.getAppContext()).
                        writeLog("[CompPrice] inside compare() Exception is :"+ex.toString());
                itemCase = -1;
            }
            return itemCase;
        }
    }

    /**
     * Compares property_rooms, not property_bedrooms, as numbers. sortOrder 0 is ascending; any
     * other value is descending. In both orders, a count that is not a number comes after the
     * others, and an empty one last.
     */
    public static class CompBed implements Comparator<Property> {
        private int sortOrder;
        public CompBed() { }
        public CompBed(int sortOrder){
            this.sortOrder = sortOrder;
        }
        @Override
        public int compare(Property arg0, Property arg1) {
            int itemCase = -1;
            try{
                String itemBeds0 = arg0.getProperty_rooms();
                String itemBeds1 = arg1.getProperty_rooms();
                // Commas are not stripped here before parsing, but toNumber removes them, so
                // "1,000" still parses as 1000.0.
                if(!Util.isEmpty(itemBeds0) && !Util.isEmpty(itemBeds1)){

                    Double i0 = toNumber(itemBeds0);
                    Double i1 = toNumber(itemBeds1);
                    // This check runs before sortOrder is read, so a text count such as "n/a"
                    // sorts after any number in both orders.
                    if(i0 == null || i1 == null){
                        itemCase = Boolean.compare(i0 == null, i1 == null);
                    }else if(sortOrder == 0){
                        itemCase = Double.compare(i0, i1);
                        DebugLog.console("[CompBed] inside compare() value : "+itemCase);
                    }else{
                        // Example: "3" and "2.5" in descending order give Double.compare(2.5, 3.0)
                        // = -1, so "3" sorts first.
                        itemCase = Double.compare(i1, i0);
                        DebugLog.console("[CompBed] inside compare() value : "+itemCase);
                    }
                }else{
                    // Two empty counts give 0; when only one is empty, that one sorts after the
                    // other.
                    itemCase = Boolean.compare(Util.isEmpty(itemBeds0), Util.isEmpty(itemBeds1));
                    DebugLog.console("[CompBed] inside compare() else block called");
                }
            }catch (Exception ex){
                EmailDebugLog.getInstance(MyApplication.getAppContext()).
                        writeLog("[CompBed] inside compare() Exception is :"+ex.toString());
                itemCase = -1;
            }
            return itemCase;
        }
    }

    /**
     * Compares property_size after converting each to square feet with getUnitValue. sortOrder 0
     * is ascending; any other value is descending. In both orders, a size without a count and a
     * unit comes after the others, and an empty one last.
     */
    public static class CompSize implements Comparator<Property> {
        private int sortOrder;
        public CompSize() { }
        public CompSize(int sortOrder){
            this.sortOrder = sortOrder;
        }
        @Override
        public int compare(Property arg0, Property arg1) {
            int itemCase = -1;
            try{
                String itemSize0 = arg0.getProperty_size();
                String itemSize1 = arg1.getProperty_size();
                if(!Util.isEmpty(itemSize0) && !Util.isEmpty(itemSize1)){
                    // Sizes are split on runs of whitespace: token 0 is the count and token 1 the
                    // unit. A value needs at least these two tokens to be compared.
                    String temp0[] = itemSize0.trim().split("\\s+");
                    String temp1[] = itemSize1.trim().split("\\s+");

                    // A lone number such as "500" has only one token and is treated like text: it
                    // becomes null and sorts after values with a unit. Tokens after the unit, such
                    // as "plot", are ignored.
                    Double i0 = temp0.length >= 2 ? toNumber(temp0[0]) : null;
                    Double i1 = temp1.length >= 2 ? toNumber(temp1[0]) : null;
                    if(i0 == null || i1 == null){
                        itemCase = Boolean.compare(i0 == null, i1 == null);
                    }else{
                        // Units match regardless of case, so "Marla" and "marla" both give 272; an
                        // unrecognised unit gives 1.
                        int m0 = getUnitValue(temp0[1]);
                        int m1 = getUnitValue(temp1[1]);

                        // Example: "5 Marla plot" gives 5 × 272 = 1360 and "1 Kanal plot" gives 1
                        // × 5440 = 5440. A fractional count like "2.5" counts too.
                        i0 = i0 * m0;
                        i1 = i1 * m1;

                        // Example across units: "1 Kanal" (5440) against "4000 sqft" (4000) gives
                        // 1 in ascending order, so the sqft listing comes first.
                        if(sortOrder == 0){
                            itemCase = Double.compare(i0, i1);
                            DebugLog.console("[CompSize] inside compare() value : "+itemCase);
                        }else{
                            itemCase = Double.compare(i1, i0);
                            DebugLog.console("[CompSize] inside compare() value : "+itemCase);
                        }
                    }
                }else{
                    // Reached when at least one size is empty: the non-empty size comes first, and
                    // two empty sizes count as equal.
                    itemCase = Boolean.compare(Util.isEmpty(itemSize0), Util.isEmpty(itemSize1));
                    DebugLog.console("[CompSize] inside compare() else block called");
                }
            }catch (Exception ex){
                EmailDebugLog.getInstance(MyApplication.getAppContext()).
                        writeLog("[CompSize] inside compare() Exception is :"+ex.toString());
                itemCase = -1;
            }
            return itemCase;
        }
    }

    /**
     * Orders by post_date parsed through Util.stringToDate. sortOrder 0 puts older posts first;
     * any other value puts newer posts first. Equal dates give 0. In both orders, a date that
     * cannot be read comes after the others, and an empty one last. There is no try/catch here, so
     * anything stringToDate throws reaches the caller.
     */
    public static class CompDate implements Comparator<Property> {
        private int sortOrder;
        public CompDate() { }
        public CompDate(int sortOrder){
            this.sortOrder = sortOrder;
        }
        @Override
        public int compare(Property arg0, Property arg1) {
            int itemCase = -1;
            String temp0 = arg0.getPost_date();
            String temp1 = arg1.getPost_date();
            if(!Util.isEmpty(temp0) && !Util.isEmpty(temp1)){
                Date d0 = Util.stringToDate(temp0);
                Date d1 = Util.stringToDate(temp1);

                // A null from stringToDate is handled like a non-number in the other comparators:
                // Boolean.compare puts the readable date first whatever sortOrder is.
                if(d0 == null || d1 == null){
                    itemCase = Boolean.compare(d0 == null, d1 == null);
                }else{
                    if(sortOrder == 0){
                        // before and after are both false only for equal instants, which fall
                        // through to 0.
                        if(d0.before(d1)){
                            itemCase = -1;
                        }else if(d0.after(d1)){
                            itemCase = 1;
                        }else{
                            itemCase = 0;
                        }
                    }else{
                        // These results mirror the branch above, so newer dates come first.
                        if(d0.before(d1)){
                            itemCase = 1;
                        }else if(d0.after(d1)){
                            itemCase = -1;
                        }else{
                            itemCase = 0;
                        }
                    }
                }
            }else{
                itemCase = Boolean.compare(Util.isEmpty(temp0), Util.isEmpty(temp1));
            }
            return itemCase;
        }
    }

    // The number in the text, thousands separators left out; null when it is not a number.
    private static Double toNumber(String text){
        // Example: " 1,250,000 " becomes 1250000.0, while "Rs 500" throws NumberFormatException
        // and gives null. Double.valueOf also accepts forms such as "1e3" and "NaN".
        // Double.compare ranks NaN above every other value, so NaN sorts last among numbers in
        // ascending order and first in descending order.
        try {
            // Only NumberFormatException is caught; a null text throws NullPointerException to the
            // caller.
            return Double.valueOf(text.replace(",", "").trim());
        }catch (NumberFormatException ex){
            return null;
        }
    }

    // Square feet per unit of area; unknown units count as square feet.
    private static int getUnitValue(String strUnit){
        // Stays 1 for null, blank or unmatched units, so the count is used as square feet
        // unchanged.
        int unit = 1;
        int sqFoot = 1;
        // marla = 272, kanal = 20 × 272 = 5440 and acre = 43560 square feet; these values are
        // recomputed on each call.
        int marla = 272 * sqFoot;
        int kanal = 20 * marla;
        int acre = 43560 * sqFoot;
        try {
            if (strUnit != null) {
                if(!strUnit.trim().equals("")){
                    // The unit is trimmed and lower-cased before matching, so " KANAL " gives
                    // 5440; both "marla" and "marlaa" give 272.
                    switch (strUnit.trim().toLowerCase()) {
                        case "marla":
                            unit = marla;
                            break;
                        case "marlaa":
                            unit = marla;
                            break;
                        case "kanal":
                            unit = kanal;
                            break;
                        case "acre":
                            unit = acre;
                            break;
                        case "sqft":
                            unit = sqFoot;
                            break;
                    }
                }
            }
        }catch (Exception ex){
            unit = 1;
            DebugLog.console("[Property] inside getUnitValue() Exception is : "+ex.toString());
        }
        return unit;
    }

}
