/*
 * Fills a ListView with account records, each row showing user id, name, phone, game and last
 * login time. Each row has a swipe menu with a copy button that puts that row's user id on the
 * clipboard, shows a toast and closes the menu. Row views are recycled through a ViewHolder kept
 * in the view's tag.
 */
package com.EldaLio.module.login.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.api.dao.AccountRecord;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.List;

public class ForgetAccountAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and never null-checked, so it must be non-null before the
     * list asks for getCount.
     */
    private List<AccountRecord> accounts;

    public ForgetAccountAdapter(List<AccountRecord> accounts) {
        this.accounts = accounts;
    }

    /**
     * 获取指定位置的账号记录
     *
     * @param position 位置索引
     * @return 账号记录对象
     */
    public AccountRecord getAccount(int position) {
        // No bounds check: a position outside 0..size-1 throws IndexOutOfBoundsException from
        // List.get.
        return accounts.get(position);
    }

    @Override
    public int getCount() {
        // 返回账户记录的数量
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // 返回指定位置的账户记录对象
        return getAccount(position);
    }

    @Override
    public long getItemId(int position) {
        // 以位置作为ID
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // 创建ViewHolder对象，用于保存每个账户记录的视图组件
        final ViewHolder holder;
        // A row is inflated and its views looked up by name only when no recycled view is offered;
        // recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            // 如果convertView为空，则创建新的视图并初始化ViewHolder对象
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.getLayoutId(parent.getContext(), "l_item_forget_account"), parent, false);
            holder = new ViewHolder();
            holder.userIdText = (TextView) convertView
                    .findViewById(ResourceIds
                            .getIdRes(parent.getContext(), "l_item_forget_account_user_id"));
            holder.nameText = (TextView) convertView
                    .findViewById(ResourceIds
                            .getIdRes(parent.getContext(), "l_item_forget_account_name"));
            holder.phoneText = (TextView) convertView
                    .findViewById(ResourceIds
                            .getIdRes(parent.getContext(), "l_item_forget_account_phone"));
            holder.gameText = (TextView) convertView
                    .findViewById(ResourceIds
                            .getIdRes(parent.getContext(), "l_item_forget_account_game"));
            holder.lastTimeText = (TextView) convertView
                    .findViewById(ResourceIds
                            .getIdRes(parent.getContext(), "l_item_forget_account_last_time"));
            holder.swipeMenuLayout = (SwipeMenuLayout) convertView
                    .findViewById(ResourceIds
                            .getIdRes(parent.getContext(), "l_item_forget_account_swipe_menu_layout"));
            holder.copyButton = (TextView) convertView
                    .findViewById(ResourceIds
                            .getIdRes(parent.getContext(), "l_item_forget_account_copy"));

            // The holder is stored in the tag so the else branch can retrieve it when this view is
            // recycled.
            convertView.setTag(holder);
        } else {
            // 如果convertView不为空，则获取已有的ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }
        // 获取指定位置的账户记录
        AccountRecord account = accounts.get(position);
        // 设置账户记录的ID、手机号、游戏名称、昵称和上次登录时间到对应的TextView上
        holder.userIdText.setText(account.getUserId());
        holder.phoneText.setText(account.getPhone());
        holder.gameText.setText(account.getGame());
        holder.nameText.setText(account.getName());
        holder.lastTimeText.setText(account.getLastTime());
        // Final copy so the click listener can close this row's swipe menu.
        final ViewHolder finalHolder = holder;
        // A new listener is attached on every bind, so a recycled row copies the id at its current
        // position, not the one it was first built for.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager copy = (ClipboardManager) parent.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads accounts at click time, so a change to the same list object after binding
                // is reflected in what gets copied.
                copy.setPrimaryClip(ClipData.newPlainText("text", accounts.get(position).getUserId()));
                Toast.makeText(parent.getContext(), "用户ID复制成功", Toast.LENGTH_SHORT).show();
                // Closes the swipe menu after copying so the row returns to its normal state.
                finalHolder.swipeMenuLayout.close();
            }
        });
        // 返回视图
        return convertView;
    }

    /**
     * 定义ViewHolder类，用于保存每个账户记录的视图组件
     */
    class ViewHolder {
        TextView userIdText;
        TextView phoneText;
        TextView gameText;
        TextView nameText;
        TextView lastTimeText;
        TextView copyButton;
        SwipeMenuLayout swipeMenuLayout;
    }
}
