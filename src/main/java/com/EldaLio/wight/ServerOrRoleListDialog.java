/*
 * Dialog that lists either game servers or roles, reports the tapped entry through
 * OnRoleOrServerSelectListener, and then closes. The four-argument constructor hands in the lists.
 * onCreate inflates the layout, wires the close button and calls populateList, which takes the
 * title, adapter and click handler from whichever list is non-null. Both adapters inflate the same
 * row layout and show only a name, so the two lists look alike.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.api.dao.GameServerDao;
import com.EldaLio.api.dao.RoleInfoDao;
import com.EldaLio.util.ResourceIds;

import java.util.List;

/**
 * Tip：选择区服和角色的弹出框
 * Details: 两种列表的显示样式保持一致
 */

public class ServerOrRoleListDialog extends Dialog {
    private Context context;
    private List<GameServerDao> servers;
    private List<RoleInfoDao> roles;

    private TextView titleText;
    private ListView listView;
    private ImageView closeButton;
    private ServerAdapter serverAdapter;
    private RoleAdapter roleAdapter;

    private OnRoleOrServerSelectListener listener;

    /**
     * With this constructor both lists stay null, so populateList leaves the title and list
     * exactly as inflated.
     */
    public ServerOrRoleListDialog(@NonNull Context context, int themeResId, OnRoleOrServerSelectListener okListener) {
        super(context, themeResId);

        this.listener = okListener;
        this.context = context;
    }

    /**
     * 选择区服或角色
     *
     * @param gameServers 游戏服
     * @param roles       角色
     */
    public ServerOrRoleListDialog(@NonNull Context ctx, @NonNull OnRoleOrServerSelectListener listener, List<GameServerDao> gameServers, List<RoleInfoDao> roles) {
        // Looks up the theme by resource name at runtime, then stores the lists that populateList
        // reads in onCreate.
        this(ctx, ResourceIds.getResourceId(ctx, "OkGame_Dialog_theme", "style"), listener);
        this.servers = gameServers;
        this.roles = roles;
    }

    /**
     * Needs titleText and listView, so it must run after onCreate has found them.
     */
    private void populateList() {
        // The server branch runs first; if both lists are non-null, the role branch runs after it
        // and replaces the title, adapter and click listener, so roles are what is shown.
        if (servers != null) {
            titleText.setText("选择区服");
            // The adapter is created at most once per dialog instance.
            if (serverAdapter == null) {
                // An empty list still sets the title but binds no adapter and no click listener.
                if(servers.size() > 0) {
                    serverAdapter = new ServerAdapter(servers);
                    listView.setAdapter(serverAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (listener != null) {
                                // The position indexes servers directly, since ServerAdapter shows
                                // that same list in the same order.
                                listener.onServerSelected(servers.get(position));
                            }
                            // Closes after the callback whether or not a listener was set.
                            dismiss();
                        }
                    });
                }
            }
        }

        if (roles != null) {
            titleText.setText("选择角色");
            if (roleAdapter == null) {
                if (roles.size() > 0) {
                    roleAdapter = new RoleAdapter(roles);
                    listView.setAdapter(roleAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (listener != null) {
                                // Same as the server branch: the position maps straight into
                                // roles, and the dialog closes after the callback.
                                listener.onRoleSelected(roles.get(position));
                            }
                            dismiss();
                        }
                    });
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent; the view only becomes the dialog's content through
        // setContentView below.
        final View dialogView = LayoutInflater.from(context).inflate(ResourceIds.getResourceId(context, "l_dialog_server_or_role_list_k", "layout"), null);
        listView = (ListView) dialogView.findViewById(ResourceIds.getIdRes(context, "k_dialog_server_or_role_listView"));
        titleText = (TextView) dialogView.findViewById(ResourceIds.getIdRes(context, "k_dialog_server_or_role_text"));
        closeButton = (ImageView) dialogView.findViewById(ResourceIds.getIdRes(context, "k_dialog_server_or_role_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Populates before attaching; both steps act on the same dialogView, so their order does
        // not change what is shown.
        populateList();
        setContentView(dialogView);
    }

    /**
     * Only the method for the list on screen is called, once per tap, just before the dialog
     * closes.
     */
    public interface OnRoleOrServerSelectListener {
        void onRoleSelected(RoleInfoDao role);

        void onServerSelected(GameServerDao server);
    }

    /**
     * Keeps the list reference it was given, so positions match the outer servers list one to one.
     */
    private class ServerAdapter extends BaseAdapter {
        private List<GameServerDao> servers;

        public ServerAdapter(List<GameServerDao> servers) {
            this.servers = servers;
        }

        public GameServerDao getServer(int position) {
            return servers.get(position);
        }

        @Override
        public int getCount() {
            return servers.size();
        }

        @Override
        public Object getItem(int position) {
            return getServer(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, as no stable id is taken from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no recycled view; the label is cached in the
            // tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayoutId(parent.getContext(), "l_item_server_and_role_select_k"), parent, false);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_server_role_select_text"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GameServerDao server = servers.get(position);
            // A null entry skips setText, leaving whatever text the row view already holds.
            if (server != null) {
                holder.label.setText(server.getServerName());
            }

            return convertView;
        }

        class ViewHolder {
            TextView label;
        }
    }

    /**
     * Mirrors ServerAdapter over RoleInfoDao, using the same row layout and showing getRoleName.
     */
    private class RoleAdapter extends BaseAdapter {
        private List<RoleInfoDao> roles;

        public RoleAdapter(List<RoleInfoDao> roles) {
            this.roles = roles;
        }

        public RoleInfoDao getRole(int position) {
            return roles.get(position);
        }

        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return getRole(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Same recycling as ServerAdapter: inflate and cache the label once, then reuse it
            // through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayoutId(parent.getContext(), "l_item_server_and_role_select_k"), parent, false);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(ResourceIds.getIdRes(parent.getContext(), "k_item_server_role_select_text"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RoleInfoDao role = roles.get(position);
            // A null role skips setText, leaving the row's earlier text in place.
            if (role != null) {
                holder.label.setText(role.getRoleName());
            }

            return convertView;
        }

        class ViewHolder {
            TextView label;
        }
    }

}
