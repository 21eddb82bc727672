/*
 * Defines the gift-bag detail screen. The presenter loads the detail by id, the server list, and
 * the role list for a given serverId. getGiftBag then takes the gift id together with server and
 * role ids and names. Each presenter call has its own Success and Fail callback on the view, so
 * the view can tell which step failed.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.api.dao.GameServerDao;
import com.EldaLio.api.dao.GiftDetailDao;
import com.EldaLio.api.dao.RoleInfoDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

import java.util.List;

/**
 * 礼包详情: GiftBagDetailFragment and GiftBagDetailPresenter.
 */
public class GiftBagDetailContract {
    public interface View extends BaseView<Presenter> {

        void loadGiftBagDetailByIdSuccess(GiftDetailDao giftDetailDao);

        void loadGiftBagDetailByIdFail(String msg);

        void getServerListSuccess(List<GameServerDao> gameServerDaos);

        void getServerListFail(String msg);

        void getServerRoleListSuccess(List<RoleInfoDao> roleInfoDaos);

        void getServerRoleListFail(String msg);

        /**
         * @param code        0 领取成功, 1 已领取(附礼包码), 2 提示, 3 不可领取
         * @param giftBagCode 礼包码
         */
        void getGiftBagSuccess(int code, String giftBagCode, String msg);

        /**
         * This is called only on failure. Outcomes such as already claimed or not claimable still
         * arrive through getGiftBagSuccess with their code.
         */
        void getGiftBagFail(String msg);
    }

    public interface Presenter extends Stepper {

        void loadServerList(Context context);

        void loadGiftBagDetailById(Context context, String id);

        void getGiftBag(Context context, String id, String serverId, String serverName, String roleId, String roleName);

        void loadServerRoleList(Context context, String serverId);
    }
}
