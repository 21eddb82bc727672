/*
 * Lists gift entries with their name, progress text and pick time, and sends taps on each row's
 * operate view to one listener along with that row's entry. Views are inflated once per new row
 * and their text views kept in a ViewHolder tag. Each time a row is shown, they are rebound with
 * the entry at that position.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.api.dao.GiftEntryDao;
import com.EldaLio.util.ResourceIds;

import java.util.List;

public class MyGiftBagAdapter extends BaseAdapter {

    private List<GiftEntryDao> items;
    /**
     * Null until setListener is called. It is read when a tap happens, so taps made before it is
     * set are ignored.
     */
    private OnOperateGiftBagClickListener listener;

    public MyGiftBagAdapter(List<GiftEntryDao> items){
        this.items = items;
    }

    public void setListener(OnOperateGiftBagClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayoutId(parent.getContext(), "l_item_my_gift_bag_k"), parent, false);

            holder = new ViewHolder();

            holder.nameView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_my_gift_bag_name"));
            holder.progressView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_my_gift_bag_progress"));
            holder.operateView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_my_gift_bag_operate"));
            holder.pickTimeView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_my_gift_bag_pick_time"));

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        final GiftEntryDao entry = items.get(position);
        // A null entry skips binding, so a recycled row keeps the texts and listener of whatever
        // entry it showed before.
        if (entry != null){
            holder.nameView.setText(entry.getName());
            holder.progressView.setText(entry.getProgress());
            // The listener object is rebuilt on every bind so that it captures this position's
            // entry rather than one from an earlier use of the view.
            holder.operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onOperateGiftBagClick(entry);
                    }
                }
            });
            holder.pickTimeView.setText(entry.getPickTime());
        }

        return convertView;
    }

    public interface OnOperateGiftBagClickListener{
        void onOperateGiftBagClick(GiftEntryDao entry);
    }

    class ViewHolder {
        TextView nameView;
        TextView progressView;
        TextView operateView;
        TextView pickTimeView;

    }
}
