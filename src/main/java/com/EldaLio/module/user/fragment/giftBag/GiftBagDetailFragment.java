/*
 * Shows one gift bag's details and lets the user claim it for a chosen game server and role,
 * acting as the view half of a presenter contract. onCreateView reads the gift id from the
 * arguments and asks the presenter for the details and for the server list. The presenter answers
 * through the load, server-list, role-list and claim callbacks below. Claiming runs from the
 * operate button to a server-and-role dialog: picking a server there fetches its roles, and
 * confirming sends the claim. The server list, role list and last confirmed choice are kept in
 * fields so a reopened dialog starts from them, and toGetServerList marks a server fetch that the
 * user asked for.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.api.dao.GiftBagDetailItem;
import com.EldaLio.api.dao.GiftDetailDao;
import com.EldaLio.api.dao.GameServerDao;
import com.EldaLio.api.dao.RoleInfoDao;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.contract.GiftBagDetailContract;
import com.EldaLio.module.user.adapter.GiftBagDetailAdapter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.GiftBagDetailPresenter;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.wight.GiftBagRoleSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftBagDetailFragment extends BackFragment implements GiftBagDetailContract.View{
    private GiftBagDetailContract.Presenter mPresenter;
    /**
     * Argument key for the gift id; callers put the id in the fragment's Bundle under this key
     * before showing it, as ReceiveGiftBagFragment does.
     */
    public static String GIFT_BAG_ID ="giftBagId";
    private TextView mTvName;
    private TextView mTvLeaveCount;
    private TextView mTvLeaveTime;
    private TextView mTvOperate;
    private String mGiftBagId;
    private TextView mTvCode;
    private LinearLayout mLlShowCode;
    private TextView mTvCopy;
    private ListView mLvShowDetail;
    private GiftBagDetailAdapter mGiftBagShowDetailAdapter;
    private List<GiftBagDetailItem> mGiftBagShowDetailDaoList;
    private List<GameServerDao> mGameServerList;
    private List<RoleInfoDao> mRoleDaoList;
    private RoleInfoDao mSelectedRole;
    private GameServerDao mSelectedServer;
    private GiftBagRoleSelectDialog mGiftBagRoleSelectDialog;
    /**
     * Set only when the user asks to fetch servers from the operate button's dialog, so the
     * automatic fetch at startup neither opens the selector nor toasts on failure.
     */
    private boolean toGetServerList;

    public GiftBagDetailFragment(){
        // the presenter hands itself back through setPresenter
        new GiftBagDetailPresenter(this);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_gift_bag_detail_k", "layout"), container,false);
        mTvName = (TextView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_item_gift_bag_detail_name", "id"));
        mTvLeaveCount = (TextView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_item_gift_bag_detail_leaveCount", "id"));
        mTvLeaveTime = (TextView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_item_gift_bag_detail_leaveTime", "id"));
        mTvOperate = (TextView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_item_gift_bag_detail_operate", "id"));
        mTvCode = (TextView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_item_gift_bag_detail_code", "id"));
        mTvCopy = (TextView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_item_gift_bag_detail_copy", "id"));
        mLlShowCode = (LinearLayout) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_item_gift_bag_detail_showCode_ll", "id"));
        mLvShowDetail = (ListView) root.findViewById(ResourceIds.getResourceId(getActivity(), "k_item_gift_bag_detail_listView", "id"));
        ((BaseAccountActivity)getActivity()).setTitle("礼包详情");
        ((BaseAccountActivity)getActivity()).setBackVisible(true);
        ((BaseAccountActivity)getActivity()).hideAccountName(true);
        // A missing id becomes the empty string, which skips both presenter loads below and leaves
        // the screen unfilled.
        mGiftBagId = getArguments().getString(GIFT_BAG_ID,"");
        mTvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null){
                    // With no servers the selector would have nothing to offer, so the user is
                    // first asked to fetch them; the positive choice raises toGetServerList, and
                    // getServerListSuccess then opens the selector.
                    if (mGameServerList == null ||mGameServerList.size() == 0){
                        DialogUtils.showDialog(getActivity(), "无法获取区服列表，请先获取区服列表", new DialogUtils.DialogCallback() {
                            @Override
                            public void onPositive() {
                                toGetServerList = true;
                                mPresenter.loadServerList(getActivity());
                            }

                            @Override
                            public void onNegative() {

                            }
                        },"获取", "取消",true);
                    }else{
                        showSelectDialog();
                    }
                }
            }
        });

        // Both requests start together; the server list is fetched up front so a later tap on the
        // operate button can open the selector at once.
        if (!TextUtils.isEmpty(mGiftBagId) && getActivity() != null) {
            mPresenter.loadGiftBagDetailById(getActivity(),mGiftBagId);
            mPresenter.loadServerList(getActivity());
        }


        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("礼包详情   ： onDestroy");
        // Dismissing and clearing the dialog keeps role results that arrive after destruction from
        // reaching it, since the role callbacks check for null.
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.dismiss();
            mGiftBagRoleSelectDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setPresenter(GiftBagDetailContract.Presenter presenter) {
            mPresenter = presenter;
    }

    @Override
    public void loadGiftBagDetailByIdSuccess(GiftDetailDao giftDetailDao) {
            // A null result leaves the screen as it was.
            if (giftDetailDao != null){
                mTvName.setText(giftDetailDao.getGift());
                // An exhausted bag greys and disables the operate button; a nonzero count does not
                // touch the button, so once disabled it stays that way.
                if (giftDetailDao.getSurplus() == 0){
                    mTvOperate.setBackgroundResource(ResourceIds.getDrawableId(getActivity(),"l_grey_bg"));
                    mTvOperate.setText("已领取完");
                    mTvOperate.setClickable(false);
                }
                // The remaining amount is shown with a percent sign appended, so 35 shows as 35%.
                mTvLeaveCount.setText(giftDetailDao.getSurplus()+"%");
                mTvLeaveTime.setText(giftDetailDao.getEndTime());
                Object object = giftDetailDao.getShow();
                Logger.log("礼包详情数据  -------> " + object);
                // The show value is parsed from its string form, for example a map printed as
                // {level=30, reward=gems}.
                parseGiftBagSummary(object.toString());
            }
    }

    @Override
    public void loadGiftBagDetailByIdFail(String s) {
        ToastHelper.showToast(getActivity(),s);
    }

    // parses a "{key=value,key=value}" summary into detail items
    private void parseGiftBagSummary(String s){
        // An empty string changes nothing and leaves earlier rows in place. Otherwise the braces
        // are stripped and the text is split on commas, so {a=1, b=2} gives the pairs a=1 and b=2,
        // which are trimmed below.
        if (!TextUtils.isEmpty(s)) {
            s = s.replace("{", "");
            s = s.replace("}", "");
            String[] strArray = s.split(",");
            // Each call refills this list, so the reload after a claim does not repeat the rows.
            if (mGiftBagShowDetailDaoList == null) {
                mGiftBagShowDetailDaoList = new ArrayList<>();
            }
            mGiftBagShowDetailDaoList.clear();
            for (int i = 0; i < strArray.length; i++) {
                String pair = strArray[i];
                if (pair.contains("=")) {
                    // Only the first two parts count: a=1=2 yields the value 1. Pairs that lack a
                    // key or a value, such as a= or =1, are dropped.
                    String[] parts = pair.split("=");
                    String key = parts[0].trim();
                    String value = parts.length > 1 ? parts[1].trim() : "";
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        GiftBagDetailItem giftBagDetailItem = new GiftBagDetailItem(key, value);
                        mGiftBagShowDetailDaoList.add(giftBagDetailItem);
                    }
                }
            }
            // The adapter is built once over this same list, so later calls only refill the list
            // and notify.
            if (mGiftBagShowDetailAdapter == null) {
                mGiftBagShowDetailAdapter = new GiftBagDetailAdapter(mGiftBagShowDetailDaoList);
                mLvShowDetail.setAdapter(mGiftBagShowDetailAdapter);
            } else {
                mGiftBagShowDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getServerListSuccess(List<GameServerDao> gameServerDaos) {
        // The list is stored whether or not the selector is wanted, so a later tap on the operate
        // button can use it.
        mGameServerList = gameServerDaos;
        if (toGetServerList) {
            toGetServerList = false;
            showSelectDialog();
        }
    }

    /**
     * Builds a new selector each time, with the current server and role lists and the last
     * confirmed server and role, so a reopened dialog starts from the previous choice; the field
     * holds the newest dialog so role results reach it.
     */
    private void showSelectDialog() {
        mGiftBagRoleSelectDialog = new GiftBagRoleSelectDialog(getActivity(), new GiftBagRoleSelectDialog.SelectListener() {
            @Override
            public void onServerSelected(GameServerDao gameServerDao) {
                if (gameServerDao != null) {
                    String serverId = gameServerDao.getServerId();
                    if (!TextUtils.isEmpty(serverId)) {
                        // Roles come back through getServerRoleListSuccess or
                        // getServerRoleListFail, which pass them to the open dialog.
                        mPresenter.loadServerRoleList(getActivity(),serverId);
                    }
                }
            }

            @Override
            public void onConfirm(GameServerDao selectedServer, RoleInfoDao selectedRole) {
                if (selectedServer != null && selectedRole != null) {
                    Logger.log("区服ID = " +  selectedServer.getServerId() + "\n角色ID = " + selectedRole.getRoleId());
                    // The choice is remembered before the claim is sent, so the next selector
                    // opens with it even if the claim fails.
                    mSelectedServer = selectedServer;
                    mSelectedRole = selectedRole;
                    mPresenter.getGiftBag(getActivity(),mGiftBagId,selectedServer.getServerId(),selectedServer.getServerName(),selectedRole.getRoleId(),selectedRole.getRoleName());
                }
            }

            @Override
            public void onCancel() {

            }
        }, mGameServerList, mRoleDaoList, mSelectedServer, mSelectedRole);
        mGiftBagRoleSelectDialog.show();
    }

    @Override
    public void getServerListFail(String s) {
        // Failures of the startup fetch stay silent; only a fetch the user asked for is reported,
        // and the flag is cleared so a later automatic fetch stays silent too.
        if (toGetServerList) {
            toGetServerList = false;
            ToastHelper.showToast(getActivity(), "无法获取区服列表");
        }
    }

    @Override
    public void getServerRoleListSuccess(List<RoleInfoDao> roleInfoDaos) {
        // Kept so the next selector starts with these roles.
        mRoleDaoList = roleInfoDaos;
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.setRoles(roleInfoDaos);
        }
    }

    @Override
    public void getServerRoleListFail(String s) {
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.setRoles(null);
        }
    }

    @Override
    public void getGiftBagSuccess(int code,String giftBagCode, String s) {
        // Code 0 shows the claimed code and reloads the details so the remaining amount updates.
        // Code 1 shows the message and the code, 2 and any unlisted code show only the message,
        // and 3 only disables the operate button.
        if(code == 0) {
            showGiftBagCodeLayout(giftBagCode, s);
            mPresenter.loadGiftBagDetailById(getActivity(),mGiftBagId);
        }
        else if (code == 1){
            showEnsureDialog(s);
            showGiftBagCodeLayout(giftBagCode, s);
        }
        else if (code == 2) {
            showEnsureDialog(s);
        } else if (code == 3) {
            mTvOperate.setBackgroundResource(ResourceIds.getDrawableId(getActivity(),"l_grey_bg"));
            mTvOperate.setClickable(false);
        }else {
            showEnsureDialog(s);
        }
    }

    @Override
    public void getGiftBagFail(String s) {
        ToastHelper.showToast(getActivity(), s);
    }

    /**
     * With a code, the code row appears, its copy button puts that code on the clipboard, and the
     * operate button is greyed and disabled; without a code, the message is shown instead.
     */
    private void showGiftBagCodeLayout(final String giftBagCode, String s) {
        if (!TextUtils.isEmpty(giftBagCode)) {
            mLlShowCode.setVisibility(View.VISIBLE);
            mTvCode.setText(giftBagCode);
            mTvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("text", giftBagCode);
                    cm.setPrimaryClip(mClipData);
                    ToastHelper.showToast(getActivity(), "礼包码复制成功");
                }
            });
            mTvOperate.setBackgroundResource(ResourceIds.getDrawableId(getActivity(),"l_grey_bg"));
            mTvOperate.setText("已领取");
            mTvOperate.setClickable(false);
        }else{
            showEnsureDialog(s);
        }
    }

    private void showEnsureDialog(String s){
        // An empty message shows nothing, so callers can pass any message through.
        if (!TextUtils.isEmpty(s)){
            // No callback is passed, so the dialog only informs.
            DialogUtils.showDialog(getActivity(),s,null,"确定");
        }
    }
}
