/*
 * Defines the list of gift bags to claim. The presenter loads a page by pageNo, and the view gets
 * a list of GiftItemDao or a failure message. Lifecycle runs through its own onStart and
 * onDestroy.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.api.dao.GiftItemDao;
import com.EldaLio.module.BaseView;

import java.util.List;

/**
 * 领取礼包列表: ReceiveGiftBagFragment and ReceiveGiftBagPresenter.
 */
public class ReceiveGiftBagContract {
    public interface View extends BaseView<Presenter> {

        void showGiftBagData(List<GiftItemDao> giftBagDaos);

        void getGiftBagFailed(String msg);
    }

    public interface Presenter {

        void onStart();

        void loadGiftBags(Context context, int pageNo);

        void onDestroy();
    }
}
