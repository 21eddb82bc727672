/*
 * Binds a list of gift bag records to list rows, each showing a name, description and end time
 * plus an operate control. Row views are inflated from a layout looked up by name through
 * ResourceIds. They are reused through a ViewHolder kept in the view's tag. Taps on the operate
 * control go to one listener registered on the adapter, which receives the gift of that row.
 */
package com.EldaLio.module.user.fragment.giftBag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.api.dao.GiftBagDao;
import com.EldaLio.util.ResourceIds;

import java.util.List;

public class GiftBagAdapter extends BaseAdapter {
    /**
     * Held by reference, so the row count and contents follow whatever this list holds when the
     * view next asks; notifyDataSetChanged is needed after changing it.
     */
    private List<GiftBagDao> gifts;
    private OnGiftBagClickListener listener;

    public GiftBagAdapter( List<GiftBagDao> gifts) {
        this.gifts = gifts;
    }

    /**
     * May be set before or after rows are bound, because each click handler reads this field at
     * click time; null just makes taps do nothing.
     */
    public void setOnOperateClickListener(OnGiftBagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available; the child views are looked up once here
        // and cached in the tag so later reuse skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIds.getLayoutId(viewGroup.getContext(), "l_item_gift_bag"), viewGroup, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(ResourceIds.getId(viewGroup.getContext(), "l_item_gift_bag_name"));
            holder.descView = (TextView) view.findViewById(ResourceIds.getId(viewGroup.getContext(), "l_item_gift_bag_description"));
            holder.endTimeView = (TextView) view.findViewById(ResourceIds.getId(viewGroup.getContext(), "l_item_gift_bag_endTime"));
            holder.operateView = (TextView) view.findViewById(ResourceIds.getId(viewGroup.getContext(), "l_item_gift_bag_operate"));
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        final GiftBagDao gift = gifts.get(i);

        if (gift != null) {
            holder.nameView.setText(gift.getName());
            holder.descView.setText(gift.getDescription());
            holder.endTimeView.setText(gift.getEndTime());
            // A fresh handler is set on every bind so a recycled row reports its current gift, not
            // the one it showed before.
            holder.operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOperateClick(gift);
                    }
                }
            });
        }
        return view;
    }

    class ViewHolder {
        TextView nameView;//名字
        TextView descView;//描述
        TextView endTimeView;//结束时间
        TextView operateView;//操作
    }

    public interface OnGiftBagClickListener {
        void onOperateClick(GiftBagDao bag);
    }
}
