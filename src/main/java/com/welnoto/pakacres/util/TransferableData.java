/*
 * Keeps app-wide shared state in one lazily created instance so screens can pass data to each
 * other. It holds property lists and the chosen property, a city-to-areas map, geo info, user
 * types, location text, and selections from a city, society, phase and block tree. Callers store
 * lists first and later pick an item by index. getPhaseSummary records the chosen phase, which
 * setPlotSummaryModel then reads, so those two must run in that order. The summary and tree
 * lookups catch any exception, write it to the debug log, and return null or an empty list.
 */
package com.welnoto.pakacres.util;

import android.content.Context;

import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.location.manager.LocationItem;
import com.welnoto.pakacres.model.CityMapModel;
import com.welnoto.pakacres.model.PhaseSummaryModel;
import com.welnoto.pakacres.model.PlotSummaryModel;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.model.SocietyModel;
import com.welnoto.pakacres.model.TopThreeOffersModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferableData {

    private static TransferableData instance = null;
    protected TransferableData(Context context) {
        this.mContext = context;
    }
    /**
     * Only the first call's context is kept; on every later call the argument is ignored and the
     * existing instance is returned.
     */
    public static TransferableData getInstance(Context context) {
        if(instance == null) {
            instance = new TransferableData(context);
        }
        return instance;
    }
    /**
     * Used as the logging context by the summary and tree methods.
     */
    private Context mContext;
    /**
     * General listing results; setSelectedProperty(int, String) reads from here when called with
     * "ListPropertyAdapter".
     */
    private List<Property> PROPERTY_LIST = null;
    private Property PROPERTY = null;
    private Map<String, JSONArray> CITYMAP = null;
    private JSONObject GEOINFO = null;
    /**
     * Listing results for the map screen; setSelectedProperty(int, String) reads from here when
     * called with "ListingPageMapScreen".
     */
    private List<Property> CITY_PROPERTY_LIST = null;
    private LocationItem locationItem = null;
    private String currentLocation;
    private String userType;
    private String registerUserType;
    private ArrayList<String> selectedSocietyName;
    private ArrayList<String> selectedPhaseName;
    private ArrayList<String> selectedBlockName;
    private String selectedCityName;
    public ArrayList<TopThreeOffersModel> topThreeOffersListData;

    //Phase Summary Attributes
    public PhaseSummaryModel phaseSummaryModel;
    public ArrayList<PhaseSummaryModel> phaseSummaryData;

    // Plot Summary Attributes
    public PlotSummaryModel plotSummaryModel;

    /**
     * Root of the location tree: each CityMapModel's child list holds societies, whose children
     * are phases, whose children are blocks; the get*List methods walk it by position.
     */
    public ArrayList<CityMapModel> listOfMapData;

    /**
     * Positions chosen by callers at each tree level; nothing in this class reads them.
     */
    public int citySelectedPosition,societySelectedPosition,phaseSelectedPosition,blockSelectedPosition;

    public List<Property> getCityPropertyList() {
        return CITY_PROPERTY_LIST;
    }
    public void setCityPropertyList(List<Property> city_property_list) {
        CITY_PROPERTY_LIST = city_property_list;
    }
    public LocationItem getLocationItem() {
        return locationItem;
    }
    public void setLocationItem(LocationItem locationItem) {
        this.locationItem = locationItem;
    }
    public List<Property> getPropertyList() {
        return PROPERTY_LIST;
    }
    public void setPropertyList(List<Property> property_list) {
        this.PROPERTY_LIST = property_list;
    }
    public Property getSelectedProperty() {
        return PROPERTY;
    }
    public void setGeoInfo(JSONObject geoinfo) {
        this.GEOINFO = geoinfo;
    }
    public JSONObject getGeoInfo() {
        return GEOINFO;
    }
    /**
     * The caller name is compared ignoring case and decides which list supplies the property, for
     * example index 2 with "listpropertyadapter" selects the third entry of PROPERTY_LIST. Any
     * other name, a null or empty list, or a negative index leaves PROPERTY unchanged; an index
     * past the end throws, since nothing here catches it.
     */
    public void setSelectedProperty(int index, String calss_name) {
        if(calss_name.equalsIgnoreCase("ListingPageMapScreen")) {
            if(CITY_PROPERTY_LIST != null && CITY_PROPERTY_LIST.size() > 0)
                if(index >= 0) {
                    PROPERTY = CITY_PROPERTY_LIST.get(index);
                }
        }
        else if(calss_name.equalsIgnoreCase("ListPropertyAdapter")) {
            if(PROPERTY_LIST != null && PROPERTY_LIST.size() > 0)
                if(index >= 0) {
                    PROPERTY = PROPERTY_LIST.get(index);
                }
        }
    }
    public void setSelectedProperty(Property proprty){
        PROPERTY = proprty;
    }
    public Map<String, JSONArray> getCityMap() {
        return CITYMAP;
    }
    public void setCityMap(Map<String, JSONArray> city_data) {
        this.CITYMAP = city_data;
    }
    /**
     * Cities come out in the map's own iteration order, one key each.
     */
    public List<String> getCities(Context context) {
        List<String> cities = new ArrayList<String>();
        try {
            // Asset loading is attempted only when the map is missing or empty; if CITYMAP is
            // still null afterwards, the iteration throws, the error is logged, and an empty list
            // is returned.
            if(CITYMAP == null || CITYMAP.size() == 0) {
                Util.loadDataFromAssets(context);
            }
            for (Iterator<Map.Entry<String, JSONArray>> it = CITYMAP.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, JSONArray> pairs = it.next();
                cities.add(pairs.getKey());
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(MyApplication.getAppContext()).writeLog("[TransferableData] inside getCityAreas() Exception is :" + e.toString());
        }
        return cities;
    }
    /**
     * The first key matching the city ignoring case wins, and its JSON array is copied as strings,
     * so a matched city with no areas gives an empty list. A null or empty map, no match, or a
     * failed read gives null instead.
     */
    public List<String> getCityAreas(String city) {
        Map.Entry<String, JSONArray> pairs;
        try {
            if (CITYMAP != null && CITYMAP.size() > 0) {
                for (Iterator<Map.Entry<String, JSONArray>> it = CITYMAP.entrySet().iterator(); it.hasNext(); ) {
                    pairs = it.next();
                    if (pairs.getKey().equalsIgnoreCase(city)) {
                        JSONArray areas = pairs.getValue();
                        List<String> area_list = new ArrayList<String>();
                        for (int k = 0; k < areas.length(); k++) {
                            area_list.add(areas.getString(k));
                        }
                        return area_list;
                    }
                }
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(MyApplication.getAppContext()).writeLog("[TransferableData] inside getCityAreas() Exception is :" + e.toString());
        }
        return null;
    }

    public String getUserType() {return userType; }
    public void setUserType(String userType) {   this.userType = userType;  }

    public String getRegisterUserType() {return registerUserType; }
    public void setRegisterUserType(String registerUserType) { this.registerUserType = registerUserType;  }

    public String getCurrentLocation(){ return currentLocation; }
    public void setCurrentLocation(String currentLocation){ this.currentLocation = currentLocation; }

    public String getSelectedCityName(){ return selectedCityName; }
    public void setSelectedCityName(String selectedCityName){ this.selectedCityName = selectedCityName; }

    public ArrayList<String> getSelectedSocietyName() {
        return selectedSocietyName;
    }

    public void setSelectedSocietyName(ArrayList<String> mSocietyList) {
        this.selectedSocietyName = mSocietyList;
    }

    public ArrayList<String> getSelectedPhaseName() {
        return selectedPhaseName;
    }

    public void setSelectedPhaseName(ArrayList<String> phaseNames) {
        this.selectedPhaseName = phaseNames;
    }

    public ArrayList<String> getSelectedBlockName() {
        return selectedBlockName;
    }

    public void setSelectedBlockName(ArrayList<String> blockNames) {
        this.selectedBlockName = blockNames;
    }


    //Selects and returns the phase summary at the given position
    public PhaseSummaryModel getPhaseSummary(int position){
        // The chosen phase is also stored in phaseSummaryModel for setPlotSummaryModel; a null
        // list or out-of-range position logs, returns null, and keeps the previously stored phase.
        try
        {
            phaseSummaryModel =   phaseSummaryData.get(position);
            return phaseSummaryModel;
        }catch (Exception e){
            EmailDebugLog.getInstance(mContext).writeLog("[TransferableData] inside getPhaseSummary() Exception is : " + e.toString());
        }
        return null;
    }
    /**
     * Reads from the phase stored by the last successful getPhaseSummary call; if none is stored
     * or the position is out of range, the error is logged and the previous plot summary stays.
     */
    public void setPlotSummaryModel(int position){
        try
        {
            plotSummaryModel =   phaseSummaryModel.getPlotSummaryList().get(position);
        }catch (Exception e){
            EmailDebugLog.getInstance(mContext).writeLog("[TransferableData] inside setPlotSummaryModel() Exception is : " + e.toString());
        }
    }
    public PlotSummaryModel getPlotSummary(){
        return plotSummaryModel;
    }
    /**
     * Top-level city names from listOfMapData in list order; a null tree gives an empty list.
     */
    public ArrayList<String> getCitiesList(){
        ArrayList<String> listOfcity = new ArrayList<>();
        try {
            if(listOfMapData != null){
                for(int i=0; i<listOfMapData.size();i++){
                    listOfcity.add(listOfMapData.get(i).getName());
                }
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(mContext).writeLog("[TransferableData] inside getCitiesList() Exception is : " + e.toString());
        }

        return listOfcity;
    }
    /**
     * Each society under the given city is wrapped in a SocietyModel with its flag set to false; a
     * null tree gives an empty list, and a bad position is logged and also gives an empty list.
     */
    public ArrayList<SocietyModel> getSocitiesList(int cityPostion){
        ArrayList<SocietyModel> societies = new ArrayList<>();
        try {
            if(listOfMapData != null){
                ArrayList<CityMapModel> societyMapData = listOfMapData.get(cityPostion).getChildNamesList();
                for(int i=0; i<societyMapData.size();i++){
                    societies.add(new SocietyModel(societyMapData.get(i).getName(), false));
                }
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(mContext).writeLog("[TransferableData] inside getCitiesList() Exception is : " + e.toString());
        }

        return societies;
    }
    /**
     * Walks city, then society, to reach that society's phases; for example (0, 1) lists the
     * phases of the second society of the first city.
     */
    public ArrayList<SocietyModel> getPhasesList(int cityPostion, int societyPosition){
        ArrayList<SocietyModel> phases = new ArrayList<>();
        try {
            if(listOfMapData != null){
                ArrayList<CityMapModel> phaseMapData = listOfMapData.get(cityPostion).getChildNamesList().get(societyPosition).getChildNamesList();
                for(int i=0; i<phaseMapData.size();i++){
                    phases.add(new SocietyModel(phaseMapData.get(i).getName(), false));
                }
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(mContext).writeLog("[TransferableData] inside getCitiesList() Exception is : " + e.toString());
        }

        return phases;
    }
    /**
     * Goes one level deeper than getPhasesList; for example (0, 1, 2) lists the blocks of the
     * third phase of the second society of the first city, and any out-of-range position is logged
     * and yields an empty list.
     */
    public ArrayList<SocietyModel> getBlocksList(int cityPostion, int societyPosition, int phasePosition){
        ArrayList<SocietyModel> blocks = new ArrayList<>();
        try {
            if(listOfMapData != null){
                ArrayList<CityMapModel> blockMapData = listOfMapData.get(cityPostion).getChildNamesList().get(societyPosition).getChildNamesList().get(phasePosition).getChildNamesList();
                for(int i=0; i<blockMapData.size();i++){
                    blocks.add(new SocietyModel(blockMapData.get(i).getName(), false));
                }
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(mContext).writeLog("[TransferableData] inside getCitiesList() Exception is : " + e.toString());
        }

        return blocks;
    }
}
