/*
 * Adapts a list of saved LoginUser entries for a ListView, showing each name with a delete button.
 * Row clicks and delete clicks are reported by position through OnRecordItemListener, and the
 * owner decides what to do with them. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.EldaLio.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.user.LoginUser;
import com.EldaLio.util.ResourceIds;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private List<LoginUser> loginUsers; // 账号列表
    private Context context; // 上下文
    private LayoutInflater layoutInflater; // 布局加载器
    private OnRecordItemListener listener; // 监听器

    public RecordAdapter(List<LoginUser> loginUsers) {
        this.loginUsers = loginUsers;
    }

    /**
     * 设置监听器
     */
    public void setListener(OnRecordItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return loginUsers == null ? 0 : loginUsers.size(); // 返回账号列表的数量
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null check here; it relies on the ListView calling it only
        // for positions below getCount.
        return loginUsers.get(position); // 返回指定位置的账号对象
    }

    @Override
    public long getItemId(int position) {
        return position; // 以位置作为ID
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) { // 如果没有可复用的视图，就创建一个新的视图
            // Context and inflater are taken from the parent whenever a new row is built, and
            // reused across later calls.
            context = parent.getContext();
            layoutInflater = LayoutInflater.from(context); // 获取布局加载器
            holder = new ViewHolder(); // 创建一个ViewHolder对象，用于缓存视图中的控件
            convertView = layoutInflater.inflate(ResourceIds.getResourceId(context, "l_item_record", "layout"),
                    parent, false); // 加载布局文件，生成视图对象
            holder.nameText = (TextView) convertView.findViewById(ResourceIds.getIdRes(context, "item_record")); // 获取账号名称控件
            holder.deleteButton = (ImageView) convertView.findViewById(ResourceIds.getIdRes(context, "item_delete")); // 获取删除按钮控件
            convertView.setTag(holder); // 将ViewHolder对象保存到视图对象的tag中
        } else {
            holder = (ViewHolder) convertView.getTag(); // 复用已有的视图，从视图对象的tag中获取ViewHolder对象
        }

        holder.nameText.setText(loginUsers.get(position).getName()); // 设置账号名称控件的文本内容

        // Listeners are reattached on every bind so a recycled row reports its current position.
        // With no listener set, clicks are ignored.
        convertView.setOnClickListener(new View.OnClickListener() { // 设置记录项布局的点击事件
            @Override
            public void onClick(View v) {
                if (RecordAdapter.this.listener != null) {
                    RecordAdapter.this.listener.onItemClick(position);
                }
            }
        });

        // Only the position is reported; removing the entry and refreshing the list is up to the
        // listener.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() { // 设置删除按钮的点击事件
            @Override
            public void onClick(View v) {
                if (RecordAdapter.this.listener != null) {
                    RecordAdapter.this.listener.onDeleteClick(position); // 回调删除按钮点击事件
                }
            }
        });

        return convertView;
    }

    /**
     * ViewHolder 用于缓存视图控件，提高ListView滚动效率
     */
    class ViewHolder {
        TextView nameText; // 账号名称控件
        ImageView deleteButton; // 删除按钮控件
    }

    /**
     * 监听器接口，用于处理记录项和删除按钮的点击事件
     */
    public interface OnRecordItemListener {
        void onItemClick(int position); // 记录项布局的点击事件

        void onDeleteClick(int position); // 删除按钮的点击事件
    }
}
