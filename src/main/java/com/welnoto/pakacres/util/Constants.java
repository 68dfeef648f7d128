/*
 * Shared string constants: keys and values passed as Intent extras between screens, plus the paths
 * of the bundled SF UI font files.
 */
package com.welnoto.pakacres.util;

public class Constants {

	/**
	 * Each KEY constant names an Intent extra and each VALUE constant is text sent under one;
	 * sender and receiver match on the exact string, so editing a literal breaks any code still
	 * using the old text.
	 */
	public static final String USER_TYPE_INTENT_EXTRA_KEY = "user_type_intent_key";
	
	public static final String LATLNG_INTENT_EXTRA_KEY = "location_intent_extra_key";
	public static final String LATLNG_INTENT_EXTRA_VALUE = "location_intent_extra_value";
	
	public static final String PROPERTY_ID_EXTRA_KEY = "property_id_key";
	
	public static final String BUY_INTENT_EXTRA_VALUE = "user_type_buy";
	
	public static final String SELL_INTENT_EXTRA_VALUE = "user_type_sell";
	
	/**
	 * The double underscore is part of this constant's name, so every reference must spell it that
	 * way.
	 */
	public static final String PLOT_NUMBER__INTENT_KEY = "plot_number_key";
	
	public static final String LANDING_SCREEN_INTENT_EXTRA_KEY = "landing_screen_intent_extra";
	
	public static final String LANDING_SCREEN_INTENT_EXTRA_INDIVIDUAL = "landing_screen_intent_extra_individual";
	
	public static final String LANDING_SCREEN_INTENT_EXTRA_AGENT = "landing_screen_intent_extra_agent";
	
	public static final String LANDING_SCREEN_INTENT_EXTRA_SIGNIN = "landing_screen_intent_extra_signin";
	
	public static final String LISTING_PAGE_BLOCK_NUMBER_KEY = "listing_page_block_number";
	
	public static final String PHASE_SUMMARY_LIST_EXTRA_KEY = "phase_summary_list_key";

	public static final String OFFER_PRICE_DIALOGUE_VIEW_EXTRA_KEY = "offer_price_dialogue_list_key";

	public static final String OFFER_PRICE_DIALOGUE_VIEW_EXTRA_VALUE = "offer_price_dialogue_list_ok";

	/**
	 * Relative asset paths for the fonts; Android asset lookups are case-sensitive, so these
	 * upper-case names must match the packaged file names exactly.
	 */
	public static final String sf_ui_display_black = "fonts/SF-UI-DISPLAY-BLACK.OTF";
	public static final String sf_ui_display_bold = "fonts/SF-UI-DISPLAY-BOLD.OTF";
	public static final String sf_ui_display_heavy = "fonts/SF-UI-DISPLAY-HEAVY.OTF";
	public static final String sf_ui_display_light = "fonts/SF-UI-DISPLAY-LIGHT.OTF";
	public static final String sf_ui_display_medium = "fonts/SF-UI-DISPLAY-MEDIUM.OTF";
	public static final String sf_ui_display_regular = "fonts/SF-UI-DISPLAY-REGULAR.OTF";
	public static final String sf_ui_display_semibold = "fonts/SF-UI-DISPLAY-SEMIBOLD.OTF";
	public static final String sf_ui_display_thin = "fonts/SF-UI-DISPLAY-THIN.OTF";
	public static final String sf_ui_display_ultralight = "fonts/SF-UI-DISPLAY-ULTRALIGHT.OTF";
	public static final String sf_ui_text_bold = "fonts/SF-UI-TEXT-BOLD.OTF";
	public static final String sf_ui_text_heavy = "fonts/SF-UI-TEXT-HEAVY.OTF";
	public static final String sf_ui_text_ligh = "fonts/SF-UI-TEXT-LIGH.OTF";
	public static final String sf_ui_text_medium = "fonts/SF-UI-TEXT-MEDIUM.OTF";
	public static final String sf_ui_text_regular = "fonts/SF-UI-TEXT-REGULAR.OTF";
	public static final String sf_ui_text_semibold = "fonts/SF-UI-TEXT-SEMIBOLD.OTF";
}
