/*
 * A dialog for choosing a game server and then a role from lists given by the caller, reporting
 * the choice through SelectListener. Tapping a row opens a ServerOrRoleListDialog with either the
 * servers or the roles, and each pick is stored in selectedServer or selectedRole and shown in its
 * text view. A role can only be picked after a server, and picking a server clears an earlier role
 * and tells the listener, which can then supply that server's roles through setRoles. Confirm
 * passes both on only when both have non-empty ids.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EldaLio.api.dao.GameServerDao;
import com.EldaLio.api.dao.RoleInfoDao;
import com.EldaLio.main.GameSdk;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GiftBagRoleSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Set once a server is chosen or preselected; the role row refuses to open until it is true.
     */
    private boolean serverSelected = false;
    /**
     * Marks that a role was picked, so a later server pick knows to reset it.
     */
    private boolean roleSelected = false;
    private SelectListener selectListener;
    private TextView cancelButton, ensureButton, serverText, roleText;
    private RelativeLayout serverLayout, roleLayout;
    /**
     * The list dialog most recently opened, kept so it can be dismissed when this dialog leaves
     * the window.
     */
    private ServerOrRoleListDialog listDialog;
    private List<GameServerDao> servers;
    private List<RoleInfoDao> roles;
    private GameServerDao selectedServer;
    private RoleInfoDao selectedRole;

    /**
     * Base constructor; the other two look up the theme style by name and pass it here.
     */
    public GiftBagRoleSelectDialog(@NonNull Context context, int themeResId, SelectListener selectListener) {
        super(context, themeResId);
        this.selectListener = selectListener;
        this.context = context;
    }

    public GiftBagRoleSelectDialog(@NonNull Context context, @NonNull SelectListener selectListener, List<GameServerDao> servers, List<RoleInfoDao> roles) {
        this(context, ResourceIds.getResourceId(context,"OkGame_Dialog_theme","style"), selectListener);
        this.servers = servers;
        this.roles = roles;

    }

    /**
     * The preselected server and role are only stored here; onCreate shows them and sets the
     * flags.
     */
    public GiftBagRoleSelectDialog(@NonNull Context context, @NonNull SelectListener selectListener, List<GameServerDao> servers, List<RoleInfoDao> roles, GameServerDao server, RoleInfoDao role) {
        this(context, ResourceIds.getResourceId(context,"OkGame_Dialog_theme","style"), selectListener);
        this.servers = servers;
        this.roles = roles;
        this.selectedServer = server;
        this.selectedRole = role;
    }

    /**
     * Replaces the contents of the existing roles list in place rather than swapping the
     * reference, so that list may be the very one given to a constructor. Null or empty input
     * leaves an empty list, which makes the role row show a no-roles message.
     */
    public void setRoles(List<RoleInfoDao> roles) {
        if (roles != null && roles.size() > 0) {
            if (this.roles == null) {
                this.roles = new ArrayList<>();
            }
            this.roles.clear();
            this.roles.addAll(roles);
        } else {
            if (this.roles == null) {
                this.roles = new ArrayList<>();
            }
            this.roles.clear();
        }
    }


    @Override
    public void onClick(View v) {
        // 取消
        if (v.getId() == ResourceIds.getIdRes(getContext(), "k_dialog_gift_bag_select_cancel")) {
            if (selectListener != null) {
                selectListener.onCancel();
                dismiss();
            }
        }
        // 确认
        else if (v.getId() == ResourceIds.getIdRes(getContext(), "k_dialog_gift_bag_select_ensure")) {
            // The server is checked before the role, so with neither chosen only the server
            // message appears. A failed check returns and leaves the dialog open.
            if (selectListener != null) {
                if (selectedServer != null) {
                    if (TextUtils.isEmpty(selectedServer.getServerId())) {
                        ToastHelper.showToast(GameSdk.getInstance().activity, "请选择区服", false);
                        return;
                    }
                } else {
                    ToastHelper.showToast(GameSdk.getInstance().activity, "请选择区服", false);
                    return;
                }
                if (selectedRole != null) {
                    if (TextUtils.isEmpty(selectedRole.getRoleId())) {
                        ToastHelper.showToast(GameSdk.getInstance().activity, "请选择角色", false);
                        return;
                    }
                } else {
                    ToastHelper.showToast(GameSdk.getInstance().activity, "请选择角色", false);
                    return;
                }
                selectListener.onConfirm(selectedServer, selectedRole);
                dismiss();
            }
        }
        // 选择区服
        else if (v.getId() == ResourceIds.getIdRes(getContext(), "k_dialog_gift_bag_select_sever_rl")) {
            if (servers != null && servers.size() > 0) {

                // Only servers are passed, so only onServerSelected can fire from this list.
                listDialog = new ServerOrRoleListDialog(context, new ServerOrRoleListDialog.OnRoleOrServerSelectListener() {

                    @Override
                    public void onServerSelected(GameServerDao server) {
                        selectedServer = server;
                        // The listener hears of the server first, so it can load that server's
                        // roles and call setRoles before the role row is tapped.
                        if (selectListener != null) {
                            selectListener.onServerSelected(selectedServer);
                        }
                        serverText.setText(selectedServer.getServerName());
                        serverText.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context,"okgame_theme_blue")));
                        serverSelected = true;
                        // A role picked under the previous server no longer applies: its text goes
                        // back to the prompt and selectedRole becomes null, so confirm asks for a
                        // role again.
                        if (roleSelected) {
                            roleText.setText("请选择角色");
                            roleText.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context,"okgame_light_grey")));
                            selectedRole = null;
                        }
                    }

                    @Override
                    public void onRoleSelected(RoleInfoDao role) {

                    }
                }, servers, null);
                listDialog.show();

            } else {
                ToastHelper.showToast(GameSdk.getInstance().activity, "没有区服信息", false);
            }

        }
        // 选择角色
        else if (v.getId() == ResourceIds.getIdRes(getContext(), "k_dialog_gift_bag_select_role_rl")) {
            // Roles depend on the server, so this row stays closed until one is picked.
            if (!serverSelected) {
                ToastHelper.showToast(GameSdk.getInstance().activity, "请选择区服", false);
            } else {
                if (roles != null && roles.size() > 0) {

                    listDialog = new ServerOrRoleListDialog(context, new ServerOrRoleListDialog.OnRoleOrServerSelectListener() {
                        @Override
                        public void onServerSelected(GameServerDao server) {

                        }

                        @Override
                        public void onRoleSelected(RoleInfoDao role) {
                            selectedRole = role;
                            roleText.setText(selectedRole.getRoleName());
                            roleText.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context,"okgame_theme_blue")));
                            roleSelected = true;
                        }
                    }, null, roles);
                    listDialog.show();

                } else {
                    ToastHelper.showToast(GameSdk.getInstance().activity, "当前区服无角色", false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in a constructor, so the preselected values stored by
        // the constructors are already present when the texts are filled.
        View view = LayoutInflater.from(context).inflate(ResourceIds.getResourceId(context,"l_dialog_gift_bag_role_select_k", "layout"), null);

        serverText = view.findViewById(ResourceIds.getIdRes(context, "k_dialog_gift_bag_select_server"));
        roleText = view.findViewById(ResourceIds.getIdRes(context, "k_dialog_gift_bag_select_role"));

        // A preselected server counts as chosen, so the role row opens without a new server pick.
        if (selectedServer != null) {
            serverText.setText(selectedServer.getServerName());
            serverText.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context,"okgame_theme_blue")));
            serverSelected = true;
        }

        if (selectedRole != null) {
            roleText.setText(selectedRole.getRoleName());
            roleText.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context,"okgame_theme_blue")));
            roleSelected = true;
        }

        serverLayout = view.findViewById(ResourceIds.getIdRes(context, "k_dialog_gift_bag_select_sever_rl"));
        roleLayout = view.findViewById(ResourceIds.getIdRes(context, "k_dialog_gift_bag_select_role_rl"));
        serverLayout.setOnClickListener(this);
        roleLayout.setOnClickListener(this);
        cancelButton = view.findViewById(ResourceIds.getIdRes(context, "k_dialog_gift_bag_select_cancel"));
        ensureButton = view.findViewById(ResourceIds.getIdRes(context, "k_dialog_gift_bag_select_ensure"));
        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing a still-open list dialog keeps it from outliving this one.
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
    }

    public interface SelectListener {
        void onCancel();

        void onServerSelected(GameServerDao server);

        void onConfirm(GameServerDao server, RoleInfoDao role);
    }

}
