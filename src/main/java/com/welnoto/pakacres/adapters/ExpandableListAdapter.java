/*
 * Feeds an expandable list of plots that have offers. Each group is a ReceivedOffersModel, and its
 * children are the offer details stored in child under that group's plot address. Group rows show
 * the plot fields and switch between bold with an up arrow when expanded and normal with a down
 * arrow when collapsed. Child rows show one offer each; tapping the counter-offer text records the
 * row's positions in Util's static fields and opens the price dialog on the hosting screen, which
 * must be an OffersGivenScreen or an OffersReceivedScreen.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.pty_management.OffersGivenScreen;
import com.welnoto.pakacres.activities.pty_management.OffersReceivedScreen;
import com.welnoto.pakacres.model.ReceivedOffersDetailModel;
import com.welnoto.pakacres.model.ReceivedOffersModel;
import com.welnoto.pakacres.util.Util;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<ReceivedOffersModel> header;
    /**
     * Keyed by plot address, so two groups with the same address share one child list, and every
     * group's address must have an entry.
     */
    private HashMap<String, List<ReceivedOffersDetailModel>> child;

    public ExpandableListAdapter(Context context, List<ReceivedOffersModel> listDataHeader,
                                 HashMap<String, List<ReceivedOffersDetailModel>> listChildData) {
        this._context = context;
        this.header = listDataHeader;
        this.child = listChildData;
    }

    @Override
    public int getGroupCount() {
        return this.header.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // If a group's address has no key in child, get returns null and this line throws
        // NullPointerException.
        return this.child.get(this.header.get(groupPosition).getPlot_address()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.header.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.child.get(this.header.get(groupPosition).getPlot_address()).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are bare positions that change when the lists change, which matches hasStableIds
     * returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ReceivedOffersModel plotOffers = (ReceivedOffersModel) getGroup(groupPosition);
        // The holder is rebuilt and its views looked up on every call. It is never stored as the
        // view's tag.
        HeaderViewHolder hvh = new HeaderViewHolder();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.header, parent, false);
        }

        hvh.plot_address = (TextView) convertView.findViewById(R.id.plot_address);
        hvh.plot_size = (TextView) convertView.findViewById(R.id.plot_size);
        hvh.plot_price = (TextView) convertView.findViewById(R.id.plot_price);
        hvh.plot_check_received_offers = (TextView) convertView.findViewById(R.id.plot_check_received_offers);


        hvh.plot_address.setText(plotOffers.getPlot_address());
        hvh.plot_size.setText(plotOffers.getPlot_size());
        hvh.plot_price.setText(plotOffers.getPlot_price());
        hvh.plot_check_received_offers.setText(plotOffers.getPlot_check_received_offers());

        // Both branches set every style and the arrow, because a recycled row may still carry the
        // other state's look.
        if (isExpanded)
        {
            hvh.plot_address.setTypeface(null, Typeface.BOLD);
            hvh.plot_size.setTypeface(null, Typeface.BOLD);
            hvh.plot_price.setTypeface(null, Typeface.BOLD);
            hvh.plot_address.setTypeface(null, Typeface.BOLD);
            hvh.plot_check_received_offers.setTypeface(null, Typeface.BOLD);
            hvh.plot_check_received_offers.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_up,0);
        }
        else
        {
            hvh.plot_address.setTypeface(null, Typeface.NORMAL);
            hvh.plot_size.setTypeface(null, Typeface.NORMAL);
            hvh.plot_price.setTypeface(null, Typeface.NORMAL);
            hvh.plot_address.setTypeface(null, Typeface.NORMAL);
            hvh.plot_check_received_offers.setTypeface(null, Typeface.NORMAL);
            hvh.plot_check_received_offers.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_down,0);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ReceivedOffersDetailModel offerDetail = (ReceivedOffersDetailModel) getChild(groupPosition, childPosition);
        // These statics are written on every child draw, so between taps they hold the last row
        // drawn, not necessarily the row the user chose.
        Util.OFFER_PRICE_GROUP_POSITION = groupPosition;
        Util.OFFER_PRICE_ITEM_POSITION = childPosition;
        final ChildViewHolder cvh = new ChildViewHolder();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.childs, parent, false);
        }

        cvh.child_buyer_nam = (TextView) convertView.findViewById(R.id.child_buyer_name);
        cvh.child_price_offered = (TextView) convertView.findViewById(R.id.child_price_offered);
        cvh.child_send_counter_offer = (TextView) convertView.findViewById(R.id.child_send_counter_offer);
        cvh.child_call_whatsapp = (TextView) convertView.findViewById(R.id.child_call_whatsapp);

        cvh.child_buyer_nam.setText(offerDetail.getChild_buyer_name());
        cvh.child_price_offered.setText(offerDetail.getChild_price_offered());
        cvh.child_send_counter_offer.setText(offerDetail.getChild_send_counter_offer());
        // The call/WhatsApp text is set, but this row gets no click listener for it.
        cvh.child_call_whatsapp.setText(offerDetail.getChild_call_whatsapp());

        cvh.child_send_counter_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use the clicked row's positions, not those of the last row drawn
                Util.OFFER_PRICE_GROUP_POSITION = groupPosition;
                Util.OFFER_PRICE_ITEM_POSITION = childPosition;

                // Dispatch goes by the context's simple class name. "OffersGivenScreen" goes to
                // that screen; any other context is cast to OffersReceivedScreen and throws
                // ClassCastException if it is neither.
                if (_context.getClass().getSimpleName().equals("OffersGivenScreen"))
                    ((OffersGivenScreen)_context).showPriceOfferDialog(Util.OFFER_PRICE_GROUP_POSITION, Util.OFFER_PRICE_ITEM_POSITION);
                else
                    ((OffersReceivedScreen)_context).showPriceOfferDialog(Util.OFFER_PRICE_GROUP_POSITION, Util.OFFER_PRICE_ITEM_POSITION);

            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows report selection and clicks to the list's listeners.
        return true;
    }

    public class HeaderViewHolder {

        TextView plot_address;
        TextView plot_check_received_offers;
        TextView plot_price;
        TextView plot_size;
    }

    public class ChildViewHolder {
        TextView child_buyer_nam;
        TextView child_call_whatsapp;
        TextView child_price_offered;
        TextView child_send_counter_offer;
    }
}
