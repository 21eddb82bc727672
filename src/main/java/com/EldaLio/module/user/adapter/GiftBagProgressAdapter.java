/*
 * Shows gift items with a name, content, a remaining-percentage label and a read-only seek bar,
 * and reports taps on available rows to one listener. Whether a row is tappable depends on the
 * item's stock. When stock is zero, the whole row and its operate view forward clicks, and the
 * operate view keeps its layout background. Otherwise both click handlers are removed and the
 * operate view is painted with a grey color resource.
 */
package com.EldaLio.module.user.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.EldaLio.api.dao.GiftItemDao;
import com.EldaLio.util.ResourceIds;

import java.util.List;

public class GiftBagProgressAdapter extends BaseAdapter {

    private List<GiftItemDao> items;
    /**
     * Null until setListener is called. It is checked at click time, so a listener set later also
     * applies to rows already shown.
     */
    private OnOperateGiftBagClickListener listener;

    public GiftBagProgressAdapter(List<GiftItemDao> items){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayoutId(parent.getContext(), "l_item_gift_bag_k"), parent, false);

            holder = new ViewHolder();

            holder.nameView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_gift_bag_name"));
            holder.descriptionView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_gift_bag_description"));
            holder.progressView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_gift_bag_progress"));
            holder.operateView = (TextView)convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_gift_bag_operate"));
            holder.progressBar = (SeekBar) convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_gift_bag_seekBar"));
            // Captured once when the row is inflated, before any grey drawable replaces it, so
            // that a zero-stock item can restore the layout's original background on a recycled
            // row.
            holder.operateBackground = holder.operateView.getBackground();

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        final GiftItemDao item = items.get(position);
        if (item != null){
            holder.nameView.setText(item.getGift());
            holder.descriptionView.setText(item.getContent());
            // The surplus drives both the label and the bar position: a surplus of 40 shows the
            // prefix followed by "40%" and sets the bar's progress to 40.
            holder.progressView.setText("剩余" + item.getSurplus() + "%");
            holder.progressBar.setProgress(item.getSurplus());
            // Consume all touches so the seek bar only displays progress
            holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // A recycled row gets its own listeners and background back, not the previous item's.
            if (item.getStock() == 0){
                holder.operateView.setBackground(holder.operateBackground);
                // Both the row and the operate view forward to the same callback with this
                // position's item, so a tap anywhere on the row has the same effect as the operate
                // view.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onOperateGiftBagClick(item);
                        }
                    }
                });
                holder.operateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onOperateGiftBagClick(item);
                        }
                    }
                });
            }else {
                // Without these nulls, a row that last showed a zero-stock item would still
                // forward taps, and would pass that earlier item.
                convertView.setOnClickListener(null);
                holder.operateView.setOnClickListener(null);
                // The color is resolved by name, and a new ColorDrawable is built each time such a
                // row is bound.
                holder.operateView.setBackground(new ColorDrawable(parent.getContext().getResources().getColor(ResourceIds.getColorId(parent.getContext(), "okgame_high_light_grey"))));
            }
        }

        return convertView;
    }

    public interface OnOperateGiftBagClickListener{
        void onOperateGiftBagClick(GiftItemDao item);
    }

    class ViewHolder{
        TextView nameView;
        TextView descriptionView;
        TextView progressView;
        SeekBar progressBar;
        TextView operateView;
        Drawable operateBackground;
    }
}
