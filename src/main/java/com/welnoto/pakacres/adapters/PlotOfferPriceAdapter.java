/*
 * Fills a list of seller offers for a plot, one row per PlotSellersModel, showing who added it and
 * its price plus two tappable labels. getView inflates plot_price_offer_item only when no view is
 * recycled, caches the four TextViews in a ViewHolder kept as the view's tag, and applies an
 * ultralight font once at inflation. The "Make offer" label stores the row in
 * Util.PLOT_SELECTED_POSITION and either asks the hosting PlotOfferPriceScreen to show its offer
 * dialog or opens LandingDialogueScreen. The "Call Now" label opens the dialer with a fixed
 * number. Failures are written to EmailDebugLog instead of being thrown.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.dialogues.LandingDialogueScreen;
import com.welnoto.pakacres.activities.sellbuy.PlotOfferPriceScreen;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.model.PlotSellersModel;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.Util;

import java.util.ArrayList;

public class PlotOfferPriceAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference from the caller; getCount and getView read it directly, so later changes
     * show once the adapter is told the data changed.
     */
    public ArrayList<PlotSellersModel> plotSellerOfferModels;
    private LayoutInflater mLayoutInflater;

    public PlotOfferPriceAdapter(ArrayList<PlotSellersModel> plotSellerOfferModels, Context context) {
        this.plotSellerOfferModels = plotSellerOfferModels;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder {
        TextView opper_price_seller_name_col;
        TextView opper_price_plot_price_col;
        TextView listing_blocks_plot_size_col;
        TextView opper_price_plot_contact_col;
    }

    public int getCount() {
        return plotSellerOfferModels.size();
    }

    /**
     * Returns the position itself, not the PlotSellersModel, so getItem callers get an Integer
     * back.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        try {

            ViewHolder viewHolder;

            // Views are inflated and looked up only for a fresh row; a recycled convertView
            // already carries its ViewHolder in its tag, which is why setTag must follow the
            // lookups.
            if (rowView == null) {
                rowView = mLayoutInflater.inflate(R.layout.plot_price_offer_item, null);
                viewHolder = new ViewHolder();
                viewHolder.opper_price_seller_name_col = (TextView) rowView.findViewById(R.id.opper_price_seller_name_col);
                viewHolder.opper_price_plot_price_col = (TextView) rowView.findViewById(R.id.opper_price_plot_price_col);
                viewHolder.listing_blocks_plot_size_col = (TextView) rowView.findViewById(R.id.listing_blocks_plot_size_col);
                viewHolder.opper_price_plot_contact_col = (TextView) rowView.findViewById(R.id.opper_price_plot_contact_col);

                // Fonts are applied only here, at inflation; recycled rows keep the typeface set
                // when they were first built.
                setLayoutFonts(rowView, R.id.opper_price_seller_name_col);
                setLayoutFonts(rowView, R.id.opper_price_plot_price_col);
                setLayoutFonts(rowView, R.id.listing_blocks_plot_size_col);
                setLayoutFonts(rowView, R.id.opper_price_plot_contact_col);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.opper_price_seller_name_col.setText(plotSellerOfferModels.get(position).getAddedBy());
            viewHolder.opper_price_plot_price_col.setText(plotSellerOfferModels.get(position).getPrice());
            // Fixed labels are set again on every bind, since the size column serves as the Make
            // offer button in this row.
            viewHolder.listing_blocks_plot_size_col.setText("Make offer");
            viewHolder.opper_price_plot_contact_col.setText("Call Now");

            // Listeners are replaced on every bind so each captures the row's current final
            // position; a view recycled from row 2 to row 7 then reports 7.
            viewHolder.listing_blocks_plot_size_col.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmailDebugLog.getInstance(context).writeLog("[PlotOfferPriceAdapter] inside MakeOFFER postion is : " + position);
                    // The cast in the logged-in branch requires the adapter's context to be a
                    // PlotOfferPriceScreen; this handler has no try, so a ClassCastException would
                    // escape the click.
                    Util.PLOT_SELECTED_POSITION = position;

                    // Logged-in users can make an offer directly; others are sent to the landing dialogue
                    if(PreferenceManager.getUserName(context)!=null){
                        ((PlotOfferPriceScreen)context).showPriceOfferDialog(Util.PLOT_SELECTED_POSITION);
                    }else{
                        context.startActivity(new Intent(context,
                                LandingDialogueScreen.class));
                    }

                }
            });

            viewHolder.opper_price_plot_contact_col.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_DIAL only pre-fills the dialer with this number; the user still
                        // places the call.
                        String phone = "+920000000000";
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // If no activity handles the dial intent, startActivity throws and the
                        // failure is logged; the tap itself is logged either way by the line after
                        // the catch.
                        EmailDebugLog.getInstance(context).writeLog("[PlotOfferPriceAdapter] inside CALL :exception is : " + e.toString());
                    }
                    EmailDebugLog.getInstance(context).writeLog("[PlotOfferPriceAdapter] inside CALL NOW : " + position);
                }
            });

        } catch (Exception e) {
            // A failure while binding is logged and the row is still returned, which may then
            // carry the previous row's text or be null if inflation itself failed.
            EmailDebugLog.getInstance(context).writeLog("[PlotOfferPriceAdapter] inside getView() Exception is : " + e.toString());
        }
        return rowView;
    }

    /**
     * Builds a new FalcoFontChanger per call with the ultralight font from assets and applies it
     * only to the view with the given id.
     */
    private void setLayoutFonts(View rowView, int id) {
        try {
            FalcoFontChanger fontChanger = new FalcoFontChanger(context.getResources().getAssets(), Constants.sf_ui_display_ultralight);
            fontChanger.replaceFonts(rowView.findViewById(id));
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[PlotOfferPriceAdapter] inside setLayoutFonts() Exception : " + e.toString());
        }

    }

}
