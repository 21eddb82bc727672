/*
 * Adapts a list of PayRecordDataDao to rows showing amount, a status icon, order id and time, with
 * a swipe menu that holds a copy-order-id action. Rows are recycled through a RecordViewHolder
 * stored as the view tag. Copy clicks are reported by position to an optional OnCopyClickListener.
 */
package com.EldaLio.module.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.api.dao.PayRecordDataDao;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports zero; the adapter keeps the caller's list rather
     * than a copy, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<PayRecordDataDao> items;


    /**
     * Optional; when unset, a copy click only closes the swipe menu.
     */
    private OnCopyClickListener listener;

    public void setListener(OnCopyClickListener listener){
        this.listener = listener;
    }

    public PayRecordAdapter(ArrayList<PayRecordDataDao> items) {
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
        // Ids are positions, so they change when items are inserted or removed.
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new RecordViewHolder();
            // context and inflater are taken from the parent when a row is first inflated and are
            // reused for later binds.
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResourceIds.getResourceId(context, "l_item_payrecord", "layout"), parent, false);
            viewHolder.amountText = convertView.findViewById(ResourceIds.getIdRes(context, "amount"));
            viewHolder.statusIcon = convertView.findViewById(ResourceIds.getIdRes(context, "status"));
            viewHolder.orderIdText = convertView.findViewById(ResourceIds.getIdRes(context, "orderId"));
            viewHolder.timeText = convertView.findViewById(ResourceIds.getIdRes(context, "time"));
            viewHolder.swipeMenu = convertView.findViewById(ResourceIds.getIdRes(context, "swipe_menu_layout"));
            viewHolder.copyOrderIdText = convertView.findViewById(ResourceIds.getIdRes(context, "copyOrderId"));
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows already hold their views in the tag, so the lookups by resource name
            // run only once per row.
            viewHolder = (PayRecordAdapter.RecordViewHolder) convertView.getTag();
        }

        viewHolder.amountText.setText(items.get(position).getAmount());

        String iconName = "";
        // Status 0 shows the success icon and 1 the failure icon; any other status passes an empty
        // name to the drawable lookup.
        if (items.get(position).getStatus() == 0) {
            iconName = "l_pay_success";
        } else if (items.get(position).getStatus() == 1) {
            iconName = "l_pay_fail";
        }
        viewHolder.statusIcon.setImageResource(ResourceIds.getDrawableId(context, iconName));
        viewHolder.orderIdText.setText(items.get(position).getOrderId());
        viewHolder.timeText.setText(items.get(position).getTime());

        // A final copy lets the click handler close this row's own swipe menu.
        final RecordViewHolder holder = viewHolder;
        //复制订单号
        viewHolder.copyOrderIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopyClick(position);
                }

                // The menu closes whether or not a listener handled the click.
                holder.swipeMenu.close();
            }
        });

        return convertView;
    }

    class RecordViewHolder {
        TextView amountText;
        ImageView statusIcon;
        TextView orderIdText;
        TextView timeText;
        SwipeMenuLayout swipeMenu;
        TextView copyOrderIdText;
    }

    //复制订单号回调
    public interface OnCopyClickListener {
        public void onCopyClick(int position);
    }
}
