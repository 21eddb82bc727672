/*
 * Adapts a list of UnionCardDao to bank-card rows that show the card kind and a masked number,
 * with a swipe menu holding a delete action. Rows are recycled through a UnionViewHolder kept in
 * the view tag. Delete clicks and row clicks are both reported by position to an optional
 * OnUnionActionListener.
 */
package com.EldaLio.module.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.api.dao.UnionCardDao;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class UnionInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<UnionCardDao> items;


    /**
     * Optional; without it, delete only closes the swipe menu and a row tap does nothing.
     */
    private OnUnionActionListener listener;

    public void setListener(OnUnionActionListener listener){
        this.listener = listener;
    }

    public UnionInfoAdapter(ArrayList<UnionCardDao> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return  items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UnionViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new UnionViewHolder();
            // context and inflater come from the parent on the first inflation and are kept for
            // later binds.
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResourceIds.getResourceId(context, "l_item_unioninfo", "layout"), parent, false);
            viewHolder.nameText = convertView.findViewById(ResourceIds.getIdRes(context, "unionNameTV"));
            viewHolder.numberText = convertView.findViewById(ResourceIds.getIdRes(context, "unionNumberTV"));
            viewHolder.itemLayout = convertView.findViewById(ResourceIds.getIdRes(context, "union_item_layout"));
            viewHolder.swipeMenu = convertView.findViewById(ResourceIds.getIdRes(context, "union_swipe_menu_layout"));
            viewHolder.deleteText = convertView.findViewById(ResourceIds.getIdRes(context, "deleteUnionInfo"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UnionInfoAdapter.UnionViewHolder) convertView.getTag();
        }
        // Type 1 is labelled as a debit card, and every other type, including unknown values, as a
        // credit card.
        if (items.get(position).getType() == 1) {
            viewHolder.nameText.setText("储蓄卡");
        } else {
            viewHolder.nameText.setText("信用卡");
        }
        // getCard must be non-null and at least four characters long, since substring takes its
        // last four. Example: "12345678" yields "5678", shown after three star groups.
        String str = items.get(position).getCard();
        str = str.substring(str.length() - 4);
        viewHolder.numberText.setText("****    ****    ****    " + str);

        // A final copy lets the delete handler close this row's own swipe menu.
        final UnionViewHolder holder = viewHolder;
        //删除
        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }

                // The menu closes whether or not a listener handled the delete.
                holder.swipeMenu.close();
            }
        });
        //点击item
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    class UnionViewHolder {
        TextView nameText;
        TextView numberText;
        LinearLayout itemLayout;
        SwipeMenuLayout swipeMenu;
        TextView deleteText;
    }

    //删除及点击item回调接口
    public interface OnUnionActionListener {
        public void onDelete(int position);
        public void onItemClick(int position);
    }
}
