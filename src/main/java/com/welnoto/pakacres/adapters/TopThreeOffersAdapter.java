/*
 * Lists offers, one row per TopThreeOffersModel showing its date and offer price. getView inflates
 * top_three_offers_item only when no view is recycled, caches the two TextViews in a ViewHolder
 * stored as the tag, applies the ultralight font once at inflation and rebinds text on every call.
 * Tapping a row only writes its position to EmailDebugLog. Errors while binding or setting fonts
 * are logged rather than thrown.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.model.TopThreeOffersModel;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;

import java.util.ArrayList;

public class TopThreeOffersAdapter  extends BaseAdapter{
    public Context context;
    /**
     * Caller's list by reference; getCount returns its full size with no cap, so the row count
     * follows whatever the list holds.
     */
    public ArrayList<TopThreeOffersModel> topThreeOffersModels;
    private LayoutInflater mLayoutInflater;

    public TopThreeOffersAdapter(ArrayList<TopThreeOffersModel> topThreeOffersModels, Context context) {
        this.topThreeOffersModels = topThreeOffersModels;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder {
        TextView top_three_offer_date;
        TextView top_three_offer_price;
    }

    public int getCount() {
        return topThreeOffersModels.size();
    }

    /**
     * Returns the position, not the TopThreeOffersModel.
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

            // Inflation and view lookup happen only for a fresh row; recycled rows reuse the
            // ViewHolder from their tag.
            if (rowView == null) {
                rowView = mLayoutInflater.inflate(R.layout.top_three_offers_item, null);
                viewHolder = new ViewHolder();
                viewHolder.top_three_offer_date = (TextView) rowView.findViewById(R.id.top_three_offer_date);
                viewHolder.top_three_offer_price = (TextView) rowView.findViewById(R.id.top_three_offer_price);

                // Fonts are set only at inflation, and recycled rows keep them.
                setLayoutFonts(rowView, R.id.top_three_offer_date);
                setLayoutFonts(rowView, R.id.top_three_offer_price);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Text is rebound on every call so a recycled row shows this position's date and
            // price, not the previous one's.
            viewHolder.top_three_offer_date.setText(topThreeOffersModels.get(position).getDate());
            viewHolder.top_three_offer_price.setText(topThreeOffersModels.get(position).getOfferPrice());


            // The listener is replaced on each bind so it logs the row's current position.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EmailDebugLog.getInstance(context).writeLog("[TopThreeOffersAdapter] inside rowView.setOnClickListener() postion is : " + position);
                }
            });
        } catch (Exception e) {
            // Any binding failure is logged and the row is still returned.
            EmailDebugLog.getInstance(context).writeLog("[TopThreeOffersAdapter] inside getView() Exception is : " + e.toString());
        }
        return rowView;
    }

    /**
     * Builds a FalcoFontChanger with the ultralight font from assets and applies it to the one
     * view with the given id.
     */
    private void setLayoutFonts(View rowView, int id) {
        try {
            FalcoFontChanger fontChanger = new FalcoFontChanger(context.getResources().getAssets(), Constants.sf_ui_display_ultralight);
            fontChanger.replaceFonts(rowView.findViewById(id));
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[TopThreeOffersAdapter] inside setLayoutFonts() Exception : " + e.toString());
        }

    }
}
