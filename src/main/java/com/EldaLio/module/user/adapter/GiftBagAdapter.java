/*
 * Feeds a list view one row per gift bag, showing its name, description and end time, and passes
 * taps on a row's check view to one listener along with that bag. Rows are inflated from a layout
 * found by name. Their four text views are cached in a ViewHolder kept as the row's tag, so
 * recycled rows skip the id lookups. The adapter holds the list it was given, not a copy.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.api.dao.GiftBagDao;
import com.EldaLio.util.ResourceIds;

import java.util.List;

public class GiftBagAdapter extends BaseAdapter {

    private List<GiftBagDao> giftBags;

    /**
     * Read at tap time, so a listener set after rows are bound still applies; while it is null,
     * taps do nothing.
     */
    private OnGiftBagClickListener clickListener;

    public GiftBagAdapter(List<GiftBagDao> giftBags){
        this.giftBags = giftBags;
    }

    public void setClickListener(OnGiftBagClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return giftBags.size();
    }

    @Override
    public Object getItem(int position) {
        return giftBags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayoutId(parent.getContext(), "l_item_gift_bag"), parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "l_item_gift_bag_name"));
            holder.descriptionView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "l_item_gift_bag_description"));
            holder.endTimeView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "l_item_gift_bag_endTime"));
            holder.checkView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "l_item_gift_bag_check"));

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        final GiftBagDao giftBag = giftBags.get(position);
        // For a null entry nothing is rebound, so a recycled row keeps its previous texts and
        // click listener.
        if (giftBag != null){
            holder.nameView.setText(giftBag.getName());
            holder.descriptionView.setText(giftBag.getDescription());
            holder.endTimeView.setText(giftBag.getEndTime());
            // Replaced on each bind so the callback captures this position's entry, not the one
            // the recycled row last showed.
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onGiftBagClick(giftBag);
                    }
                }
            });
        }

        return convertView;
    }

    public interface OnGiftBagClickListener {
        void onGiftBagClick(GiftBagDao giftBag);
    }

    class ViewHolder {
        TextView nameView;
        TextView descriptionView;
        TextView endTimeView;
        TextView checkView;
    }
}
