/*
 * Fills a ListView with one row per phase block, showing the block name, its plot count, and its
 * lowest and highest prices. getView reuses recycled rows through a ViewHolder stored in the row's
 * tag. It sets fonts only on newly inflated rows and rebinds the text and both click handlers on
 * every call. Tapping the map icon opens ListingPageMapScreen, while tapping elsewhere in the row
 * opens ListingBlocksSummaryScreen with the row's position as the block number.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.maps.ListingPageMapScreen;
import com.welnoto.pakacres.activities.sellbuy.ListingBlocksSummaryScreen;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.model.PhaseSummaryModel;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;

import java.util.ArrayList;

public class PhaseSummaryAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<PhaseSummaryModel> phaseSummaryList;

    private LayoutInflater mLayoutInflater;

    public PhaseSummaryAdapter(ArrayList<PhaseSummaryModel> phaseSummaryList, Context context) {
        this.phaseSummaryList = phaseSummaryList;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return phaseSummaryList.size();
    }

    /**
     * Returns the position boxed as an Integer, not the model; getItemId returns the same number.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;

        // Any exception while building or binding a row is logged. rowView is then returned as it
        // stands: the recycled view, the newly inflated one, or null if inflating threw.
        try {
            if (convertView == null) {
                rowView = mLayoutInflater.inflate(R.layout.phase_summary_item, null);

                viewHolder = new ViewHolder();
                viewHolder.phase_summary_block_cb = (TextView) rowView.findViewById(R.id.phase_summary_block_cb);
                viewHolder.phase_summary_total_blocks_tv = (TextView) rowView.findViewById(R.id.phase_summary_total_blocks_tv);
                viewHolder.phase_summary_min_price_block_tv = (TextView) rowView.findViewById(R.id.phase_summary_min_price_block_tv);
                viewHolder.phase_summary_max_price_block_tv = (TextView) rowView.findViewById(R.id.phase_summary_max_price_block_tv);
                viewHolder.phase_summary_block_map = (ImageView) rowView.findViewById(R.id.phase_summary_block_map);

                setLayoutFonts(rowView, R.id.phase_summary_block_cb);
                setLayoutFonts(rowView, R.id.phase_summary_total_blocks_tv);
                setLayoutFonts(rowView, R.id.phase_summary_min_price_block_tv);
                setLayoutFonts(rowView, R.id.phase_summary_max_price_block_tv);

                // The holder travels with the view, so a recycled convertView skips the lookups
                // and font setup; the map ImageView gets no font call.
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.phase_summary_block_cb.setText(phaseSummaryList.get(position).getNameOfBlock());
            viewHolder.phase_summary_total_blocks_tv.setText(phaseSummaryList.get(position).getTotalPlots());
            viewHolder.phase_summary_min_price_block_tv.setText(phaseSummaryList.get(position).getMinPrice());
            viewHolder.phase_summary_max_price_block_tv.setText(phaseSummaryList.get(position).getMaxPrice());

            // Listeners are set anew on each call, so a recycled row logs and uses its current
            // position. The map listener starts its screen without any extras.
            viewHolder.phase_summary_block_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmailDebugLog.getInstance(context).writeLog("[PhaseSummaryAdapter] inside getView() clicked item text = " + phaseSummaryList.get(position).getTotalPlots());

                    Intent intent = new Intent(context, ListingPageMapScreen.class);
                    context.startActivity(intent);
                }
            });

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmailDebugLog.getInstance(context).writeLog("[PhaseSummaryAdapter] inside rowView.setOnClickListener() postion is : " + (position));

                    Intent intent = new Intent(context, ListingBlocksSummaryScreen.class);
                    // The extra is the list position itself, so 0 means the first entry of
                    // phaseSummaryList.
                    intent.putExtra(Constants.LISTING_PAGE_BLOCK_NUMBER_KEY, position);
                    context.startActivity(intent);
                }
            });

            return rowView;
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[PhaseSummaryAdapter] inside getView() Exception is : " + e.toString());
        }

        return rowView;
    }

    public class ViewHolder {
        TextView phase_summary_block_cb;
        TextView phase_summary_total_blocks_tv;
        TextView phase_summary_min_price_block_tv;
        TextView phase_summary_max_price_block_tv;
        ImageView phase_summary_block_map;
    }

    /**
     * The same ultralight face is applied to each listed view; a failure is only logged and leaves
     * that view's font unchanged.
     */
    private void setLayoutFonts(View rowView, int id) {
        try {
            FalcoFontChanger fontChanger = new FalcoFontChanger(context.getResources().getAssets(), Constants.sf_ui_display_ultralight);
            View myElement = rowView.findViewById(id);

            fontChanger.replaceFonts(myElement);
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[MainScreen] inside setLayoutFonts() Exception : " + e.toString());
        }
    }
}
