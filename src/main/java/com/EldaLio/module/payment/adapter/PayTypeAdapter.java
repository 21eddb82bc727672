/*
 * Adapts a list of PayTypeDao to payment-method rows, each with an icon, a title, a fixed hint and
 * a selected or unselected marker. Views are recycled through a TypeViewHolder kept in the view
 * tag, and the pay id of each item chooses the row content. Ids 1 to 4 each have a case, and cases
 * 3 and 4 share the same icon. In every case the title comes from the item's value and the marker
 * from its enabled flag.
 */
package com.EldaLio.module.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.api.dao.PayTypeDao;
import com.EldaLio.util.ResourceIds;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * A null list gives zero rows through getCount.
     */
    private ArrayList<PayTypeDao> items;

    public PayTypeAdapter(ArrayList<PayTypeDao> items) {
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
        // Ids are positions, so they are not tied to a pay type.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new TypeViewHolder();
            // context is first set when a row is inflated; because the first bind always inflates,
            // later binds of recycled rows find it already set.
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResourceIds.getResourceId(context, "l_item_paytype", "layout"), parent, false);
            viewHolder.icon = convertView.findViewById(ResourceIds.getIdRes(context, "image"));
            viewHolder.titleText = convertView.findViewById(ResourceIds.getIdRes(context, "title"));
            viewHolder.descriptionText = convertView.findViewById(ResourceIds.getIdRes(context, "context"));
            viewHolder.selectIcon = convertView.findViewById(ResourceIds.getIdRes(context, "select"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PayTypeAdapter.TypeViewHolder) convertView.getTag();
        }

        // Ids other than 1 to 4 match no case and leave the row's views as they were.
        switch (items.get(position).getPayId()) {
            case 1:
                // Drawables are resolved by name through ResourceIds at bind time and loaded from
                // the context's resources.
                viewHolder.icon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_pay_type_alipay")));
                viewHolder.titleText.setText(items.get(position).getValue());
                // The fixed hint recommends this method to users who have an Alipay account.
                viewHolder.descriptionText.setText("推荐有支付宝账户的用户使用");

                // An enabled item shows the on marker and any other shows off; the adapter never
                // changes this flag, so selection is changed on the items and shown after the list
                // is refreshed.
                if (items.get(position).getEnabled()) {
                    viewHolder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_select_on")));
                } else {
                    viewHolder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_select_off")));
                }
                break;
            case 2:
                viewHolder.icon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_pay_type_wx")));
                viewHolder.titleText.setText(items.get(position).getValue());
                // The fixed hint recommends this method to users with WeChat 5.0 or later
                // installed.
                viewHolder.descriptionText.setText("推荐安装微信5.0及以上版本的用户使用");

                if (items.get(position).getEnabled()) {
                    viewHolder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_select_on")));
                } else {
                    viewHolder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_select_off")));
                }
                break;
            case 3:
                viewHolder.icon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_pay_type_unionpay")));
                viewHolder.titleText.setText(items.get(position).getValue());
                // The fixed hint recommends this method to users paying with a bank card.
                viewHolder.descriptionText.setText("推荐使用银行卡的用户使用");

                if (items.get(position).getEnabled()) {
                    viewHolder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_select_on")));
                } else {
                    viewHolder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_select_off")));
                }
                break;
            case 4:
                // Reuses the unionpay icon from case 3 but gives a generic recommendation as its
                // hint.
                viewHolder.icon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_pay_type_unionpay")));
                viewHolder.titleText.setText(items.get(position).getValue());
                viewHolder.descriptionText.setText("推荐用户使用");

                if (items.get(position).getEnabled()) {
                    viewHolder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_select_on")));
                } else {
                    viewHolder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawableId(context, "l_select_off")));
                }
                break;
        }

        // The same recycled view is returned, now filled for this position.
        return convertView;
    }

    class TypeViewHolder {
        ImageView icon;
        TextView titleText;
        TextView descriptionText;
        ImageView selectIcon;
    }

}
