/*
 * Converts between the app's plot-market models and JSON: it parses server responses into
 * city-map, phase-summary, seller, top-offer and offer models, and builds request bodies and a
 * query URL from user input. Most parsers first require a "code" value of "100", and every
 * rejected or failed step goes to EmailDebugLog instead of being thrown, so callers get an empty,
 * partial or null result rather than an exception. All methods are static. The city tree is read
 * recursively through parseJsonArray and getKey. parsePlotSellerResponse also publishes the top
 * offers through the TransferableData singleton, so callers read that shared list after the call
 * returns.
 */
package com.welnoto.pakacres.handler;

import android.content.Context;
import android.net.Uri;

import com.welnoto.pakacres.model.CityMapModel;
import com.welnoto.pakacres.model.PhaseSummaryModel;
import com.welnoto.pakacres.model.PlotSellersModel;
import com.welnoto.pakacres.model.PlotSummaryModel;
import com.welnoto.pakacres.model.TopThreeOffersModel;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.tempModel.PlotOffers;
import com.welnoto.pakacres.tempModel.PlotOffersGiven;
import com.welnoto.pakacres.tempModel.PlotOffersReceived;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHandler {
	
	/**
	 * Keys of each entry in the "sellers" array read by parsePlotSellerResponse; a missing key
	 * ends parsing, keeping only the sellers read before it and skipping the top offers.
	 */
	private static String PLOT_OFFER_ARRAY_TAG				= "sellers";
	private static String PLOT_OFFER_propertyId_TAG			= "propertyId";
	private static String PLOT_OFFER_addedBy_TAG			= "addedBy";
	private static String PLOT_OFFER_price_TAG				= "price";
	private static String PLOT_OFFER_firstName_TAG			= "firstName";
	private static String PLOT_OFFER_lastName_TAG			= "lastName";
	private static String PLOT_OFFER_phone_TAG				= "phone";
	
	/**
	 * Keys of each entry in the top offers array that parsePlotSellerResponse copies into
	 * TopThreeOffersModel.
	 */
	private static String PLOT_TOP_OFFERS_ARRAY_TAG 			= "offers";
	private static String PLOT_TOP_OFFERS_dated_TAG 			= "dated";
	private static String PLOT_TOP_OFFERS_offerBy_TAG 			= "offerBy";
	private static String PLOT_TOP_OFFERS_price_TAG 			= "price";
	
	/**
	 * Keys shared by parseOffersRecievedResponse and parseOffersGivenResponse: both read the
	 * "plots" array and the same plot fields, and differ only in the nested array and the offer
	 * keys below.
	 */
	private static String PLOT_PLOT_OFFER_RECEIVED_TAG			= "plots";
	private static String PLOT_propertyId_TAG							= "propertyId";
	private static String PLOT_CITY_TAG								= "city";
	private static String PLOT_SOCIETY_TAG						= "society";
	private static String PLOT_PHASE_TAG							= "phase";
	private static String PLOT_BLOCK_TAG						= "block";
	private static String PLOT_AREA_TAG							= "area";
	private static String PLOT_AREA_UNIT_TAG					= "areaUnit";
	private static String PLOT_price_TAG							= "price";
	private static String PLOT_plotNumber_TAG					= "plotNumber";
	private static String PLOT_addedBy_TAG						= "addedBy";
	private static String PLOT_latitude_TAG						= "latitude";
	private static String PLOT_longitude_TAG					= "longitude";
	/**
	 * Nested array of offers on each plot in the received response; the given response reads
	 * counterOffers in its place.
	 */
	private static String PLOT_OFFER_RECEIVED_TAG				= "offers";
	private static String PLOT_COUNTER_OFFER_RECEIVED_TAG				= "counterOffers";
	/**
	 * Received offers name people with camelCase keys, while counter offers in the given response
	 * use snake_case keys, so each name has two constants.
	 */
	private static String PLOT_OFFER_RECEIVED_firstName				= "firstName";
	private static String PLOT_OFFER_GIVEN_firstName				= "first_name";
	private static String PLOT_OFFER_RECEIVED_lastName				= "lastName";
	private static String PLOT_OFFER_GIVEN_lastName				= "last_name";
	private static String PLOT_OFFER_RECEIVED_email					= "email";
	private static String PLOT_OFFER_RECEIVED_userName				= "userName";
	private static String PLOT_OFFER_RECEIVED_phone					= "phone";
	private static String PLOT_OFFER_RECEIVED_userType				= "userType";
	private static String PLOT_OFFER_RECEIVED_offerPrice			= "offerPrice";
	/**
	 * Counter offers carry their price, date and author under these keys, which are mapped onto
	 * the same PlotOffers setters that received offers use.
	 */
	private static String PLOT_OFFER_RECEIVED_counter_offerPrice	= "counterOffer";
	private static String PLOT_OFFER_RECEIVED_offerOn				= "offerOn";
	private static String PLOT_OFFER_RECEIVED_counter_offerOn				= "CounterOfferOn";
	/**
	 * In the given response offerId, offerPrice and offerOn are read from the plot itself rather
	 * than from a nested offer.
	 */
	private static String PLOT_OFFER_RECEIVED_offerId				= "offerId";
	private static String PLOT_OFFER_RECEIVED_offerBy				= "offerBy";
	private static String PLOT_OFFER_RECEIVED_counter_offerBy				= "counterOfferBy";

	
	private String offerId, offerPrice, offerOn;
		
	//General tags
	private static final String CODE_TAG 								= "code";
	/**
	 * Keys shared by the add-property body and the summary URL; the three flag keys are only ever
	 * sent with "Y", so absence means no.
	 */
	private static final String CITY_TAG								= "city";
	private static final String PHASE_TAG								= "phase";
	private static final String SOCIETY_TAG								= "society";
	private static final String BLOCK_TAG								= "block";
	private static final String PLOT_TYPE_TAG							= "type";
	private static final String AREA_TAG								= "area";
	private static final String AREA_UNIT_TAG							= "areaUnit";
	private static final String PRICE_TAG								= "price";
	private static final String CORNER_TAG								= "corner"; //Y =yes
	private static final String FACING_PARK_TAG							= "facingPark"; //Y =yes
	private static final String MAIN_BULAIVARD_TAG						= "mainBoulevard"; //Y =yes
	/**
	 * The plot number goes out under "plotId" in the add-property body, while responses return it
	 * as "plotNumber".
	 */
	private static final String PLOT_NO_TAG								= "plotId";
	private static final String ADDED_BY_TAG							= "addedBy";
	
	/**
	 * The summary URL sends the user's area and price under these keys, not under the plain area
	 * and price keys.
	 */
	private static final String MAX_AREA_TAG							= "maxArea";
	private static final String MAX_PRICE_TAG							= "maxPrice";
	
	/**
	 * Phase summary response: an array of per-block entries, each holding a total plot count,
	 * block name, min and max price and an optional nested plotSummary array.
	 */
	private static final String PHASE_SUMMARY_ARRAY_TAG					= "phaseSummary";
	private static final String PHASE_SUMMARY_ITEM_TOTAL_PLOT_TAG					= "totalPlot";
	private static final String PHASE_SUMMARY_ITEM_BLOCK_TAG						=  BLOCK_TAG;
	private static final String PHASE_SUMMARY_ITEM_MIN_PRICE_TAG					= "minPrice";
	private static final String PHASE_SUMMARY_ITEM_MAX_PRICE_TAG					= "maxPrice";
	
	//Plot summary Tags
	private static final String PLOT_SUMMARY_ARRAY_TAG					= "plotSummary";
	/**
	 * Plot summary keys mostly reuse the general tags, so renaming a general tag changes both the
	 * request side and this parsing.
	 */
	private static final String PLOT_SUMMARY_ITEM_phase_TAG					= PHASE_TAG;
	private static final String PLOT_SUMMARY_ITEM_createdOn_TAG				= "createdOn";
	private static final String PLOT_SUMMARY_ITEM_type_TAG					= PLOT_TYPE_TAG;
	private static final String PLOT_SUMMARY_ITEM_society_TAG				= SOCIETY_TAG;
	private static final String PLOT_SUMMARY_ITEM_city_TAG					= CITY_TAG;
	private static final String PLOT_SUMMARY_ITEM_area_TAG					= AREA_TAG;
	private static final String PLOT_SUMMARY_ITEM_areaUnit_TAG				= AREA_UNIT_TAG;
	private static final String PLOT_SUMMARY_ITEM_block_TAG					= BLOCK_TAG;
	private static final String PLOT_SUMMARY_ITEM_corner_TAG				= CORNER_TAG;
	private static final String PLOT_SUMMARY_ITEM_facingPark_TAG			= FACING_PARK_TAG;
	private static final String PLOT_SUMMARY_ITEM_mainBoulevard_TAG			= MAIN_BULAIVARD_TAG;
	private static final String PLOT_SUMMARY_ITEM_price_TAG					= PRICE_TAG;
	private static final String PLOT_SUMMARY_ITEM_addedBy_TAG				= ADDED_BY_TAG;
	private static final String PLOT_SUMMARY_ITEM_plotNumber_TAG				= "plotNumber";
	private static final String PLOT_SUMMARY_ITEM_propertyId_TAG				= "propertyId";
	
	
	/**
	 * Keys of the body built by createRegistrationParams; userType and agency are only filled for
	 * modes other than 3.
	 */
	private static final String REGISTRATION_USERNMAE					= "userName";
	private static final String REGISTRATION_PHONENUMBER				= "phone";
	private static final String REGISTRATION_AGENTNAME					= "agency";
	
	private static final String REGISTRATION_PLATEFORM					= "platform";
	private static final String REGISTRATION_PRODUCT_VERSION			= "productVersion";
	private static final String REGISTRATION_EMAIL						= "email";
	private static final String REGISTRATION_PASSWORD					= "password";
	private static final String REGISTRATION_USERTYPE					= "userType";

	
	/**
	 * Returns the city tree for a response shaped {"code":"100", root: [...]}. It gives an empty
	 * list when json is null, the code is missing or not 100, or the root value isn't an array. It
	 * gives null only when an exception is caught, for instance when no key besides code exists
	 * and the lookup by that null key throws.
	 */
	public static ArrayList<CityMapModel> parseCitiesMapJson(Context appContext, JSONObject json){
		ArrayList<CityMapModel> cityTree = new ArrayList<CityMapModel>();
		try {
			if(json != null) {
				if(json.has(CODE_TAG)) {
					// getString returns the value's text form, so a numeric 100 matches as well as
					// the string "100".
					if(json.getString(CODE_TAG).equals("100")){
						String rootKey	= getKey(appContext, json); // get the key by ignoring CODE_TAG
						Object rootValue = json.get(rootKey);
				    	// A root value that is not an array leaves cityTree empty and writes no
				    	// log line.
				    	if( rootValue instanceof JSONArray) {
				    		JSONArray jsonArray = json.getJSONArray(rootKey);
				    		cityTree = parseJsonArray(appContext, jsonArray);
				    	}
					}
					else {
						// A non-100 code is logged with its value and yields an empty list, not
						// null.
						EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseCitiesMapJson()  "+ "\"code\" : " + json.getString(CODE_TAG));
					}
				}
				else {
					EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseCitiesMapJson() Json has without \"code\" Object");
				}
			}
			else {
				EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseCitiesMapJson() JsonObject is NULL");
			}
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseCitiesMapJson() Exception is : " + e.toString());
			return null;
		}
		return cityTree;
	}

	/**
	 * Builds one tree level. An object element {name: {anyKey: [children]}} becomes a node named
	 * name, with children from a recursive call, and any other element becomes a leaf named by its
	 * text. For [{"A":{"x":["B","C"]}}, 7] the result is node A with leaves B and C, then leaf
	 * "7". On an exception the list built so far is returned, so a bad element drops itself and
	 * every later sibling, while the parent still keeps this partial list.
	 */
	public synchronized static ArrayList<CityMapModel> parseJsonArray(Context appContext, JSONArray jsonArray ) {
		ArrayList<CityMapModel> listOfMapModel = new ArrayList<CityMapModel>(); 
		try {
			for(int i = 0 ; i < jsonArray.length(); i++) {
				CityMapModel singleMapModel = new CityMapModel();
		    	// Elements are told apart only by type: objects become branches and everything
		    	// else, numbers included, becomes a leaf.
		    	if(jsonArray.get(i) instanceof JSONObject) { // check if next element is JsonObject
					JSONObject cityNode =  jsonArray.getJSONObject(i); // consider next element in array as Json
					String nodeName = getKey(appContext, cityNode);
					singleMapModel.setName(nodeName);
					JSONObject secondJObj = cityNode.getJSONObject(nodeName) ;
					String secondNodeKey = getKey(appContext, secondJObj); // first key in this object is the array
					// getJSONArray throws if that value isn't an array, which ends this level
					// early through the catch below.
					JSONArray secondJsonArray = secondJObj.getJSONArray(secondNodeKey);
					// The class lock is held across the recursion; Java monitors are reentrant, so
					// the nested calls do not block on it.
					ArrayList<CityMapModel> listOfChild	= parseJsonArray(appContext, secondJsonArray ); // call parseJsonArray() on this Array
					singleMapModel.setChildNamesList(listOfChild);
				}
				else {
					// Leaves never have setChildNamesList called on them.
					String block = jsonArray.get(i).toString();
					singleMapModel.setName(block);
				}	  		
				// Every element adds a node, leaf or branch, so the list order matches the array
				// order.
				listOfMapModel.add(singleMapModel);
			}
		}
		catch(Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseResponse() Exception is : " + e.toString());
		}
		return listOfMapModel;
	}
	
    /**
     * Returns the first key the iterator yields other than "code", or null when there is no other
     * key or iteration fails. Callers rely on the object holding just one such key, because any
     * further keys are never reached.
     */
    private static String getKey(Context appContext, JSONObject jObj){
    	try {
			Iterator<?> iterator = jObj.keys();
			String key;
			do { // ignore key "code" from the list and return next key
				if(!iterator.hasNext()) {
					return null;
				}
		    	key = (String) iterator.next();
			} while(key.equals(CODE_TAG));

			return key;
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside getKey() Exception is : " + e.toString());
		}
		return null;
    }
	
	 /**
	  * Builds the add-property request body. A null price makes contains throw, so the method logs
	  * and returns null. Commas are stripped from the price, so "1,250,000" is sent as "1250000".
	  */
	 public static JSONObject createAddPropertyJsonObject(Context appContext, String city, String society, String phase, String block, String area, String areaUnit, String price, boolean corner, boolean facingPark, boolean mainBoulevard, String plotID, String plotType, String addedBy) {
		JSONObject json = new JSONObject();
		
		try {
			json.put(CITY_TAG, city);
			json.put(SOCIETY_TAG, society);
			json.put(PHASE_TAG, phase);
			json.put(BLOCK_TAG, block);
			json.put(AREA_TAG, area);
			
				if (price.contains(",")) {
					price = price.replaceAll(",", "");
				}
			
			json.put(PRICE_TAG, price);
			json.put(AREA_UNIT_TAG, areaUnit);
			// Unset flags are left out entirely rather than sent with another value.
			if(corner)		json.put(CORNER_TAG, "Y");
			if(facingPark)		json.put(FACING_PARK_TAG, "Y");
			if(mainBoulevard)	json.put(MAIN_BULAIVARD_TAG, "Y");
			json.put(PLOT_NO_TAG, plotID);
			json.put(PLOT_TYPE_TAG, plotType);
			
			// The added-by value comes from the stored user name, falling back to "Android" when
			// none is saved.
			final String userName = PreferenceManager.getUserName(appContext);
			if(userName != null) {
				json.put(ADDED_BY_TAG, userName);
			}
			else {
				json.put(ADDED_BY_TAG, "Android");
			}
		}
		catch(Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside createAddPropertyJsonObject() Exception is : " + e.toString());
			json = null;
		}
		return json;	
	}
	
	
	/**
	 * Builds the phase summary query by appending "&key=value" pairs. City, society, phase and
	 * block are added whenever non-null, so an empty string still yields "&city=". Area, price and
	 * unit are skipped when empty. For city "X Y" and price "2,500,000" the tail is
	 * "&city=X%20Y&maxPrice=2500000". It returns null only if an exception is caught.
	 */
	public static String createGetPropertySummaryURL(Context appContext, String city, String society, String phase, String block, 
													 String area, String areaUnit, String price, 
													 boolean corner, boolean facingPark, boolean mainBoulevard, String addedBy) {
		StringBuilder sb = new StringBuilder();
		try {
			final String serverURL = "https://plots.example/api/index.php?apikey=API_KEY_PLACEHOLDER&action=/get/phase/summary";
			
			
			sb.append(serverURL);
			
			// the base URL already carries a query string
			if(city != null) {
				sb.append("&" + CITY_TAG + "=" + Uri.encode(city));
			}
			
			if(society != null) {
				sb.append("&" + SOCIETY_TAG + "=" + Uri.encode(society));
			}
			
			if(phase!= null) {
				sb.append("&" + PHASE_TAG + "=" + Uri.encode(phase));
			}
			
			if(block!= null) {
				sb.append("&" + BLOCK_TAG + "=" + Uri.encode(block));
			}
			
			if(area != null && !area.isEmpty()) {
				sb.append("&" + MAX_AREA_TAG + "=" + Uri.encode(area));
			}
			
			// Commas are removed before encoding so the server gets a plain number; left in,
			// Uri.encode would turn each one into %2C.
			if(price != null && !price.isEmpty()) {
				if (price.contains(",")) {
					price = price.replaceAll(",", "");
				}
				sb.append("&" + MAX_PRICE_TAG + "=" + Uri.encode(price));
			}
			
			if(areaUnit!= null && !areaUnit.isEmpty()) {
				sb.append("&" + AREA_UNIT_TAG + "=" + Uri.encode(areaUnit));
			}
			
			if(corner)		{ sb.append("&" + CORNER_TAG + "=Y"); }
			if(facingPark)		{ sb.append("&" + FACING_PARK_TAG + "=Y"); }
			if(mainBoulevard)	{ sb.append("&" + MAIN_BULAIVARD_TAG + "=Y");}
			
			// Values are encoded with Uri.encode, so "Phase 5" becomes "Phase%205" and "&", "="
			// or "#" in a value stay part of it.
			return sb.toString().replaceAll("\\s", "%20");
		}
		catch(Exception e){
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside createAddPropertyJsonObject() Exception is : " + e.toString());
		}
		return null;
	}
	
	/**
	 * Parses the phase summary into one PhaseSummaryModel per block. It returns null when json is
	 * null (has throws and is caught), when phaseSummary is missing, or when any block lacks one
	 * of its four fields. A bad plot entry, by contrast, is logged and skipped on its own: a block
	 * with three plots where the second lacks createdOn keeps two plots.
	 */
	public static ArrayList<PhaseSummaryModel> parsePhaseSummaryJson(Context appContext, JSONObject json) {
		ArrayList<PhaseSummaryModel> listOfBlocks = new ArrayList<PhaseSummaryModel>();
		try {
			if(json.has(PHASE_SUMMARY_ARRAY_TAG)) {
			
				JSONArray phaseArray = json.getJSONArray(PHASE_SUMMARY_ARRAY_TAG);

				for(int i = 0; i < phaseArray.length(); i++) {
					
					PhaseSummaryModel phaseSummary = new PhaseSummaryModel();
					// Each field uses get(...).toString(), so numbers arrive as their text and a
					// missing key throws; no code value is checked in this parser.
					phaseSummary.setTotalPlots(phaseArray.getJSONObject(i).get(PHASE_SUMMARY_ITEM_TOTAL_PLOT_TAG).toString());
					phaseSummary.setNameOfBlock(phaseArray.getJSONObject(i).get(PHASE_SUMMARY_ITEM_BLOCK_TAG).toString());
					phaseSummary.setMinPrice(phaseArray.getJSONObject(i).get(PHASE_SUMMARY_ITEM_MIN_PRICE_TAG).toString());
					phaseSummary.setMaxPrice(phaseArray.getJSONObject(i).get(PHASE_SUMMARY_ITEM_MAX_PRICE_TAG).toString());
			        
					// A block without plotSummary is still added to the list, with no plot list
					// set.
					if(phaseArray.getJSONObject(i).has(PLOT_SUMMARY_ARRAY_TAG)) {
						JSONArray plotsArray =	phaseArray.getJSONObject(i).getJSONArray(PLOT_SUMMARY_ARRAY_TAG);
			        
						ArrayList<PlotSummaryModel> listOfPlots = new ArrayList<PlotSummaryModel>();
				        		
						for(int j = 0; j < plotsArray.length(); j++) {
				        	// The per-plot try keeps one malformed plot from discarding the whole
				        	// response.
				        	try {
				        		PlotSummaryModel plotSummaryModel = new PlotSummaryModel();
					            
				        		plotSummaryModel.setCity(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_city_TAG).toString());
				        		plotSummaryModel.setSociety(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_society_TAG).toString());
				        		plotSummaryModel.setPhase(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_phase_TAG).toString());
				        		plotSummaryModel.setType(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_type_TAG).toString());
				        		plotSummaryModel.setArea(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_area_TAG).toString());
						       	plotSummaryModel.setAreaUnit(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_areaUnit_TAG).toString());
					        	plotSummaryModel.setPrice(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_price_TAG).toString());
					        	plotSummaryModel.setBlock(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_block_TAG).toString());
					        	plotSummaryModel.setCorner(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_corner_TAG).toString());
					        	plotSummaryModel.setFacingPark(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_facingPark_TAG).toString());
					        	plotSummaryModel.setMainBoulevard(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_mainBoulevard_TAG).toString());
					        	plotSummaryModel.setCreatedOn(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_createdOn_TAG).toString());
					        	plotSummaryModel.setAddedBy(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_addedBy_TAG).toString());
					        	plotSummaryModel.setPlotNumber(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_plotNumber_TAG).toString());
					        	plotSummaryModel.setPropertyId(plotsArray.getJSONObject(j).get(PLOT_SUMMARY_ITEM_propertyId_TAG).toString());
					        							        	
					        	listOfPlots.add(plotSummaryModel);
				            } catch (Exception e)    {
				                EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePhaseSummaryJson()->Loop plotSummary Exception is : " + e.toString());
				            }
				        }
				        phaseSummary.setPlotSummaryList(listOfPlots);
				    } else {
				    	EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePhaseSummaryJson() No mapping exist against  "+ PLOT_SUMMARY_ARRAY_TAG);
				    }
					
					//add to the parent list
					listOfBlocks.add(phaseSummary);
				}
			} else {
				EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePhaseSummaryJson() No mapping exist against  "+ PHASE_SUMMARY_ARRAY_TAG);
				listOfBlocks = null;
			}
		}
		catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePhaseSummaryJson() Exception is : " + e.toString());
			listOfBlocks = null;
		}
	 return listOfBlocks;
   }
	
	/**
	 * Builds the register or sign-in body from the screen mode, and returns null only if a put
	 * throws.
	 */
	public static JSONObject createRegistrationParams(Context appContext, String userName, String phoneNumber, String agencyName, int screenMode) {
		 JSONObject requestParams = new JSONObject();
		 try {
			// Three request shapes. Type 3 sends the phone number as the password and sets no user
			// type or phone field. Type 1 sends AGENT plus the agency name. Every other value
			// sends USER. Types other than 3 use the phone field and, as the password, the phone
			// number that sign-in sends. The email field always repeats the user name.
			if (screenMode == 3){
				requestParams.put(REGISTRATION_USERNMAE, userName);
				requestParams.put(REGISTRATION_PASSWORD, phoneNumber);
				requestParams.put(REGISTRATION_PLATEFORM, "android");
				requestParams.put(REGISTRATION_PRODUCT_VERSION, "DROID-1.0");
				requestParams.put(REGISTRATION_EMAIL, userName);
				
			} else {
				requestParams.put(REGISTRATION_USERNMAE, userName);
				requestParams.put(REGISTRATION_PHONENUMBER, phoneNumber);
				requestParams.put(REGISTRATION_PLATEFORM, "android");
				requestParams.put(REGISTRATION_PRODUCT_VERSION, "DROID-1.0");
				requestParams.put(REGISTRATION_EMAIL, userName);
				// The password that type 3 (sign-in) sends for this account.
				requestParams.put(REGISTRATION_PASSWORD, phoneNumber);
				
				if(screenMode == 1){
					requestParams.put(REGISTRATION_USERTYPE, "AGENT");
					requestParams.put(REGISTRATION_AGENTNAME, agencyName);
				} else {
					requestParams.put(REGISTRATION_USERTYPE, "USER");
				}
			}
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside createRegistrationParams() Exception is : " + e.toString());
			requestParams = null;	
		}	 
		 return requestParams;
	    }
	
 /**
  * Parses a plot's sellers and its top offers from one response. The returned list is never null.
  * It is empty for a null json or a missing or non-100 code, and after an exception it holds the
  * sellers read before it.
  */
 public static ArrayList<PlotSellersModel> parsePlotSellerResponse(Context appContext, JSONObject json) {
		ArrayList<PlotSellersModel> plotSellerlist = new ArrayList<PlotSellersModel>();
		ArrayList<TopThreeOffersModel> topThreeOfferList = new ArrayList<TopThreeOffersModel>();
		// The shared top offers are this response's from the start, so an answer without them,
		// or one that fails, shows none rather than an earlier plot's.
		TransferableData.getInstance(appContext).topThreeOffersListData = topThreeOfferList;
		try {
			if(json != null) {
				if(json.has("code")) {
					// getString gives the text form of code, so a numeric 100 also matches.
					if(json.getString("code").equals("100")){
						
						// A missing sellers array is logged, but the top offers are still read.
						if(json.has(PLOT_OFFER_ARRAY_TAG)) {
							JSONArray plotOffers =	json.getJSONArray(PLOT_OFFER_ARRAY_TAG);
							for(int i = 0; i < plotOffers.length(); i++) {
								PlotSellersModel plotSeller = new PlotSellersModel();
								plotSeller.setAddedBy(plotOffers.getJSONObject(i).get(PLOT_OFFER_addedBy_TAG).toString());
								plotSeller.setPropertyId(plotOffers.getJSONObject(i).get(PLOT_OFFER_propertyId_TAG).toString());
								plotSeller.setPrice(plotOffers.getJSONObject(i).get(PLOT_OFFER_price_TAG).toString());
								plotSeller.setFirstName(plotOffers.getJSONObject(i).get(PLOT_OFFER_firstName_TAG).toString());
								plotSeller.setLastName(plotOffers.getJSONObject(i).get(PLOT_OFFER_lastName_TAG).toString());
								plotSeller.setPhone(plotOffers.getJSONObject(i).get(PLOT_OFFER_phone_TAG).toString());

								plotSellerlist.add(plotSeller);				        	
						    }
						} else {
							 EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePlotSellerResponse() No Mapping exsit against  "+ PLOT_OFFER_ARRAY_TAG);
						}
						
						// Top offers go into the list object already published, so an exception
						// midway leaves the shared list holding the offers read so far.
						if(json.has(PLOT_TOP_OFFERS_ARRAY_TAG)) {
							JSONArray plotTopOffers =	json.getJSONArray(PLOT_TOP_OFFERS_ARRAY_TAG);
							for(int i = 0; i < plotTopOffers.length(); i++) {
								TopThreeOffersModel plotTopOffer = new TopThreeOffersModel();
								plotTopOffer.setDate(plotTopOffers.getJSONObject(i).get(PLOT_TOP_OFFERS_dated_TAG).toString());
								plotTopOffer.setOfferedBy(plotTopOffers.getJSONObject(i).get(PLOT_TOP_OFFERS_offerBy_TAG).toString());
								plotTopOffer.setOfferPrice(plotTopOffers.getJSONObject(i).get(PLOT_TOP_OFFERS_price_TAG).toString());

								topThreeOfferList.add(plotTopOffer);				        	
						    }
							// This is a side effect shared through TransferableData, the list
							// set at the start of this call.
							TransferableData.getInstance(appContext).topThreeOffersListData = topThreeOfferList;
						} else {
							 EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePlotSellerResponse() No Mapping exsit against  "+ PLOT_TOP_OFFERS_ARRAY_TAG);
						}
					}
					else {
						EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePlotSellerResponse()  "+ "\"code\" : " + json.getString("code"));
					}
				}
				else {
					EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePlotSellerResponse() Json has without \"code\" Object");
				}
			}
			else {
				EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePlotSellerResponse() JsonObject is NULL");
			}
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parsePlotSellerResponse() Exception is : " + e.toString());
		}
	
		return plotSellerlist;
	}
 
 /**
  * Parses the plots the user has received offers on, each with its nested offers list. The result
  * is never null. A missing key in any plot or offer ends parsing through the catch, keeping only
  * the plots completed before it.
  */
 public static ArrayList<PlotOffersReceived> parseOffersRecievedResponse(Context appContext, JSONObject json) {
		ArrayList<PlotOffersReceived> plotOffersReceivedslist = new ArrayList<PlotOffersReceived>();
		try {
			if(json != null) {
				if(json.has("code")) {
					if(json.getString("code").equals("100")){
						
						// The plots array is optional; without it the method logs and returns an
						// empty list.
						if(json.has(PLOT_PLOT_OFFER_RECEIVED_TAG)) {
							JSONArray plots =	json.getJSONArray(PLOT_PLOT_OFFER_RECEIVED_TAG);
							for(int i = 0; i < plots.length(); i++) {
								PlotOffersReceived plotOffersRec = new PlotOffersReceived();
								plotOffersRec.setPropertyId(plots.getJSONObject(i).get(PLOT_propertyId_TAG).toString());
								plotOffersRec.setCity(plots.getJSONObject(i).get(PLOT_CITY_TAG).toString());
								plotOffersRec.setSociety(plots.getJSONObject(i).get(PLOT_SOCIETY_TAG).toString());
								plotOffersRec.setPhase(plots.getJSONObject(i).get(PLOT_PHASE_TAG).toString());
								plotOffersRec.setBlock(plots.getJSONObject(i).get(PLOT_BLOCK_TAG).toString());
								plotOffersRec.setArea(plots.getJSONObject(i).get(PLOT_AREA_TAG).toString());
								plotOffersRec.setAreaUnit(plots.getJSONObject(i).get(PLOT_AREA_UNIT_TAG).toString());
								plotOffersRec.setPrice(plots.getJSONObject(i).get(PLOT_price_TAG).toString());
								plotOffersRec.setPlotNumber(plots.getJSONObject(i).get(PLOT_plotNumber_TAG).toString());
								plotOffersRec.setAddedBy(plots.getJSONObject(i).get(PLOT_addedBy_TAG).toString());
								plotOffersRec.setLatitude(plots.getJSONObject(i).get(PLOT_latitude_TAG).toString());
								plotOffersRec.setLongitude(plots.getJSONObject(i).get(PLOT_longitude_TAG).toString());
								
								// The nested offers array is required: getJSONArray throws if it
								// is absent or not an array, so a plot with no offers must still
								// carry an empty array.
								JSONArray offers = plots.getJSONObject(i).getJSONArray(PLOT_OFFER_RECEIVED_TAG);
								List<PlotOffers> plotOffersList = new ArrayList<PlotOffers>();
								for(int j = 0; j < offers.length(); j++) {
									PlotOffers plotOffer = new PlotOffers();
									plotOffer.setFirstName(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_firstName).toString());
									plotOffer.setLastName(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_lastName).toString());
									plotOffer.setEmail(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_email).toString());
									plotOffer.setUserName(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_userName).toString());
									plotOffer.setPhone(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_phone).toString());
									plotOffer.setUserType(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_userType).toString());
									plotOffer.setOfferPrice(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_offerPrice).toString());
									plotOffer.setOfferOn(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_offerOn).toString());
									plotOffer.setOfferId(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_offerId).toString());
									plotOffer.setOfferBy(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_offerBy).toString());

									plotOffersList.add(plotOffer);				        	
								}
								plotOffersRec.setPlotOffersList(plotOffersList);
								plotOffersReceivedslist.add(plotOffersRec);
						    }
						} else {
							EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersRecievedResponse() No Mapping exsit against  "+ PLOT_OFFER_ARRAY_TAG);
						}
					}
					else {
						EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersRecievedResponse()  "+ "\"code\" : " + json.getString("code"));
					}
				}
				else {
					EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersRecievedResponse() Json has without \"code\" Object");
				}
			}
			else {
				EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersRecievedResponse() JsonObject is NULL");
			}
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersRecievedResponse() Exception is : " + e.toString());
		}
	
		return plotOffersReceivedslist;
	}
 
 /**
  * Parses the plots the user has made offers on. Each plot carries the user's own offer at plot
  * level and a counterOffers array mapped onto PlotOffers with snake_case names and the counter
  * keys; no user name is set on those entries. Like the received parser, it never returns null and
  * keeps only the plots finished before any failure.
  */
 public static ArrayList<PlotOffersGiven> parseOffersGivenResponse(Context appContext, JSONObject json) {
		ArrayList<PlotOffersGiven> plotOffersGivenList = new ArrayList<PlotOffersGiven>();
		try {
			if(json != null) {
				if(json.has("code")) {
					if(json.getString("code").equals("100")){
						
						// Given offers come back under the same "plots" array as received ones, so
						// this check matches the received parser.
						if(json.has(PLOT_PLOT_OFFER_RECEIVED_TAG)) {
							JSONArray plots =	json.getJSONArray(PLOT_PLOT_OFFER_RECEIVED_TAG);
							for(int i = 0; i < plots.length(); i++) {
								PlotOffersGiven plotOffersGiven = new PlotOffersGiven();
								plotOffersGiven.setPropertyId(plots.getJSONObject(i).get(PLOT_propertyId_TAG).toString());
								plotOffersGiven.setCity(plots.getJSONObject(i).get(PLOT_CITY_TAG).toString());
								plotOffersGiven.setSociety(plots.getJSONObject(i).get(PLOT_SOCIETY_TAG).toString());
								plotOffersGiven.setPhase(plots.getJSONObject(i).get(PLOT_PHASE_TAG).toString());
								plotOffersGiven.setBlock(plots.getJSONObject(i).get(PLOT_BLOCK_TAG).toString());
								plotOffersGiven.setArea(plots.getJSONObject(i).get(PLOT_AREA_TAG).toString());
								plotOffersGiven.setAreaUnit(plots.getJSONObject(i).get(PLOT_AREA_UNIT_TAG).toString());
								plotOffersGiven.setPrice(plots.getJSONObject(i).get(PLOT_price_TAG).toString());
								plotOffersGiven.setPlotNumber(plots.getJSONObject(i).get(PLOT_plotNumber_TAG).toString());
								plotOffersGiven.setAddedBy(plots.getJSONObject(i).get(PLOT_addedBy_TAG).toString());
								plotOffersGiven.setLatitude(plots.getJSONObject(i).get(PLOT_latitude_TAG).toString());
								plotOffersGiven.setLongitude(plots.getJSONObject(i).get(PLOT_longitude_TAG).toString());
								
								// The user's own offer sits flat on the plot, not as an element of
								// the nested array.
								plotOffersGiven.setOfferId(plots.getJSONObject(i).get(PLOT_OFFER_RECEIVED_offerId).toString());
								plotOffersGiven.setOfferPrice(plots.getJSONObject(i).get(PLOT_OFFER_RECEIVED_offerPrice).toString());
								plotOffersGiven.setOfferOn(plots.getJSONObject(i).get(PLOT_OFFER_RECEIVED_offerOn).toString());
								
								// counterOffers must be present as an array, even an empty one, or
								// this plot and every plot after it are dropped.
								JSONArray offers = plots.getJSONObject(i).getJSONArray(PLOT_COUNTER_OFFER_RECEIVED_TAG);
								List<PlotOffers> plotOffersList = new ArrayList<PlotOffers>();
								for(int j = 0; j < offers.length(); j++) {
									PlotOffers plotOffer = new PlotOffers();
									plotOffer.setFirstName(offers.getJSONObject(j).get(PLOT_OFFER_GIVEN_firstName).toString());
									plotOffer.setLastName(offers.getJSONObject(j).get(PLOT_OFFER_GIVEN_lastName).toString());
									plotOffer.setEmail(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_email).toString());
									plotOffer.setPhone(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_phone).toString());
									plotOffer.setUserType(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_userType).toString());
									plotOffer.setOfferPrice(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_counter_offerPrice).toString());
									plotOffer.setOfferOn(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_counter_offerOn).toString());
									plotOffer.setOfferBy(offers.getJSONObject(j).get(PLOT_OFFER_RECEIVED_counter_offerBy).toString());

									plotOffersList.add(plotOffer);				        	
								}
								plotOffersGiven.setPlotOffersList(plotOffersList);
								plotOffersGivenList.add(plotOffersGiven);
						    }
						} else {
							EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersGivenResponse() No Mapping exsit against  "+ PLOT_OFFER_ARRAY_TAG);
						}
					}
					else {
						EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersGivenResponse()  "+ "\"code\" : " + json.getString("code"));
					}
				}
				else {
					EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersGivenResponse() Json has without \"code\" Object");
				}
			}
			else {
				EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersGivenResponse() JsonObject is NULL");
			}
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[JsonHandler] inside parseOffersGivenResponse() Exception is : " + e.toString());
		}
	
		return plotOffersGivenList;
	}
}
