/*
 * Defines the list of the user's own gift bags. The presenter loads one page at a time by pageNo,
 * and the view receives a list of GiftEntryDao or a failure message. It declares onStart and
 * onDestroy rather than extending Stepper.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.api.dao.GiftEntryDao;
import com.EldaLio.module.BaseView;

import java.util.List;

/**
 * 我的礼包列表: MyGiftBagFragment and MyGiftBagPresenter.
 */
public class MyGiftBagContract {
    public interface View extends BaseView<Presenter> {

        void loadMyGiftBagSuccess(List<GiftEntryDao> giftBagMineDaos);

        void loadMyGiftBagFail(String msg);
    }

    public interface Presenter {

        void onStart();

        void loadMyGiftBag(Context context, int pageNo);

        void onDestroy();
    }
}
