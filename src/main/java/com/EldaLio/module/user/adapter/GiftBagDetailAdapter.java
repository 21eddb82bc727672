/*
 * Lists the key/value pairs of a gift bag's details, one row each, with the key followed by " : "
 * and the value beside it. The two text views are cached in a ViewHolder kept as the row's tag,
 * and the caller's list is held by reference.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.api.dao.GiftBagDetailItem;
import com.EldaLio.util.ResourceIds;

import java.util.List;

public class GiftBagDetailAdapter extends BaseAdapter {

    private List<GiftBagDetailItem> details;

    public GiftBagDetailAdapter(List<GiftBagDetailItem> details){
        this.details = details;
    }

    /**
     * Typed accessor that getItem delegates to; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public GiftBagDetailItem getDetail(int position){
        return details.get(position);
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as null but is always assigned in one of the two branches before use.
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayoutId(parent.getContext(), "l_item_gift_bag_show_detail_k"), parent, false);
            holder = new ViewHolder();

            holder.keyView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_gift_bag_show_detail_key"));
            holder.valueView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_gift_bag_show_detail_value"));

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        GiftBagDetailItem item = details.get(position);
        if (item != null){
            // A key "Level" is shown as "Level : ". Through string concatenation, a null key shows
            // as "null : ".
            holder.keyView.setText(item.getKey() + " : ");
            holder.valueView.setText(item.getValue());
        }

        return convertView;
    }

    class ViewHolder {
        TextView keyView;
        TextView valueView;
    }
}
