/*
 * Hosts the account-center pages as fragments under a shared header. The page comes from the
 * "showingType" extra, and the header has a title, account name, version, back, close and
 * change-account controls. Pages drive the header through setTitle, setBackVisible and
 * hideAccountName/showAccountName, and register themselves with setFragment. The header back
 * button, the back key and the change-account link all act on that one registered fragment. The
 * back key and the close button check which tagged fragment is visible, and a visible payment page
 * needs confirmation before closing. expandContent and restoreContentHeight share the saved-params
 * fields and animate the content height on a new thread, applying each step on the main thread.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.account.ProtocolFragment;
import com.EldaLio.module.pay.view.PayTypeFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagFragment;
import com.EldaLio.module.user.fragment.service.CustomerServiceFragment;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.ResourceIds;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账户中心界面，承载各个账户相关的Fragment
 */
public class BaseAccountActivity extends BaseActivity implements BackListener {

    /**
     * Its measured height is the space expandContent compares the requested height against.
     */
    private RelativeLayout contentParent;
    /**
     * The box whose layout params height expandContent and restoreContentHeight change.
     */
    private RelativeLayout contentLayout;
    private TextView titleText;
    private TextView accountNameText;
    private TextView versionText;
    private TextView changeAccountText;
    private LinearLayout accountNameLayout;
    private FrameLayout backButton;
    private FrameLayout closeButton;
    /**
     * Set only when onCreate opens bind phone (type 5) or change account (type 8);
     * shouldFinishOnBack returns them for the bindPhone and bindAccount tags, so back closes the
     * activity only when that page opened it.
     */
    private boolean bindPhoneShown, bindAccountShown;
    /**
     * Non-null while an expansion waits to be restored; it holds the same params object
     * contentLayout uses, and savedContentHeight holds that object's height from before the first
     * expansion.
     */
    private ViewGroup.LayoutParams savedLayoutParams = null;
    private int savedContentHeight;
    /**
     * The fragment last registered through setFragment; cleared after each pop, so back taps in a
     * row need a new registration in between.
     */
    private BackFragment backFragment;

    /**
     * A fragment that is added but hidden, or not found, counts as not showing.
     */
    private boolean isFragmentShowing(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /**
     * Calls findViewById, so it can only run once the content view is set, which is why onCreate
     * calls it after super.onCreate.
     */
    private void bindViews() {
        accountNameLayout = (LinearLayout) findViewById(ResourceIds.getIdRes(this, "l_account_base_account_name_layout"));
        contentParent = (RelativeLayout) findViewById(ResourceIds.getIdRes(this, "id_host_parent_layout"));
        contentLayout = (RelativeLayout) findViewById(ResourceIds.getIdRes(this, "id_base_account"));
        titleText = (TextView) findViewById(ResourceIds.getIdRes(this, "l_account_base_title"));
        accountNameText = (TextView) findViewById(ResourceIds.getIdRes(this, "l_account_base_account_name"));
        versionText = (TextView) findViewById(ResourceIds.getIdRes(this, "l_account_base_version"));
        backButton = (FrameLayout) findViewById(ResourceIds.getIdRes(this, "l_account_base_back"));
        closeButton = (FrameLayout) findViewById(ResourceIds.getIdRes(this, "l_account_base_close"));
        accountNameText.setText("当前账号:" + AppConfig.accountName);
        // The version label is a fixed string, not read from the package.
        versionText.setText("v3.0");
        changeAccountText = (TextView) findViewById(ResourceIds.getIdRes(this, "l_account_base_change_account"));
        if (AppConfig.changeAccountEnabled) {
            changeAccountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeAccountFragment changeFragment = new ChangeAccountFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("shouldShowBack", true);
                    changeFragment.setArguments(args);
                    // The push goes through whichever fragment last registered via setFragment;
                    // with none registered (the back button drops it) the tap does nothing.
                    // Passing shouldShowBack true keeps the header back button visible on the
                    // pushed page.
                    if (backFragment != null) {
                        backFragment.replaceFragmentToAccountActivity(changeFragment, true);
                    }
                }
            });
        } else {
            changeAccountText.setVisibility(View.GONE);
        }
        // Pops the registered fragment and forgets it; a second tap does nothing until another
        // fragment calls setFragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backFragment != null) {
                    backFragment.popStack();
                    backFragment = null;
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a payment page (pay types or web pay) is visible, closing needs
                // confirmation. Any other page closes at once.
                Fragment web = getFragmentManager().findFragmentByTag("payWeb");
                Fragment pay = getFragmentManager().findFragmentByTag("payView");
                if ((web != null && web.isVisible()) || (pay != null && pay.isVisible())) {
                    confirmCancelPay();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Finishes only if the user confirms; dismissing the dialog leaves the payment page open.
     */
    private void confirmCancelPay() {
        DialogUtils.showConfirmDialog(BaseAccountActivity.this, "是否取消支付？", new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * 关闭用户中心
     */
    public void closeAccount() {
        finish();
    }

    /**
     * 扩展主窗口的高度，以便显示完整的控件
     *
     * @param viewHeight 需要显示的高度
     */
    public void expandContent(int viewHeight) {
        // Zero or negative heights, and heights that already fit the parent, change nothing.
        if (viewHeight > 0) {
            int parentHeight = contentParent.getMeasuredHeight();
            if (viewHeight > parentHeight) {
                int height = contentLayout.getMeasuredHeight();
                // Saves the params object and its original height so restoreContentHeight can
                // shrink back to that height later; a second expansion keeps the first original.
                if (savedLayoutParams == null) {
                    savedLayoutParams = contentLayout.getLayoutParams();
                    savedContentHeight = savedLayoutParams.height;
                }
                // The floor of 1 keeps the loop moving when the excess is under 5, e.g. an excess
                // of 3 gives 3 / 5 = 0, so step becomes 1.
                final int step = Math.max(1, (viewHeight - parentHeight) / 5);
                final int targetHeight = height + (viewHeight - parentHeight);
                final int screenHeight = CommonUtils.getScreenHeight(BaseAccountActivity.this);
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        int trueHeight;
                        // Keeps a 20 px margin so the box never reaches the full screen height.
                        if (targetHeight >= screenHeight) {
                            trueHeight = screenHeight - 20;
                        } else {
                            trueHeight = targetHeight;
                        }
                        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                        // Counts from the params height rather than the measured height used for
                        // the target, and stops once the capped height is reached.
                        while (params.height < trueHeight) {
                            params.height += step;
                            if (params.height > trueHeight) {
                                params.height = trueHeight;
                            }
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Emits the same params object every step; the main-thread subscriber
                            // reapplies it so the layout picks up the new height.
                            subscriber.onNext(params);
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof ViewGroup.LayoutParams) {
                            contentLayout.setLayoutParams((ViewGroup.LayoutParams) o);
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置标题
     * <p>
     * form resource id "l_account_base_title"
     * </p>
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 隐藏账号名信息子布局
     *
     * @param delay 是否延时隐藏
     */
    public void hideAccountName(boolean delay) {
        // With delay, the 120 ms wait runs on a new thread and the hide runs on the main thread
        // when the stream completes; without delay it hides at once.
        if (delay) {
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        Thread.sleep(120);
                    } catch (Exception e) {

                    }
                    // The stream emits no items; completion alone triggers the hide in onCompleted
                    // below.
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    accountNameLayout.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {

                }
            });
        } else {
            accountNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置账号信息子布局的文字，为空时显示默认的当前账号。
     */
    public void setAccountName(String accountName) {
        // A null or empty name falls back to AppConfig.accountName.
        if (!TextUtils.isEmpty(accountName)) {
            accountNameText.setText("当前账号:" + accountName);
        } else {
            accountNameText.setText("当前账号:" + AppConfig.accountName);
        }
        // Rechecked here because pages may call this after the header was built.
        if (!AppConfig.changeAccountEnabled) {
            changeAccountText.setVisibility(View.GONE);
        }
    }

    /**
     * 控制头部返回键的显示、隐藏状态
     */
    public void setBackVisible(boolean visible) {
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * 按返回键时是否直接关闭此账号中心Activity
     *
     * @return true时关闭此Activity
     */
    public boolean shouldFinishOnBack() {
        boolean handled = false;
        if (!isFragmentShowing("payView")) {
            if (isFragmentShowing("customService")) {
                handled = true;
            } else if (isFragmentShowing("findBack")) {
                handled = true;
            } else if (isFragmentShowing("payWeb")) {
            } else if (isFragmentShowing("unionInfo")) {
                handled = true;
            } else if (isFragmentShowing("protocol")) {
                handled = true;
            } else if (isFragmentShowing("bindPhone")) {
                handled = bindPhoneShown;
            } else if (isFragmentShowing("bindAccount")) {
                handled = bindAccountShown;
            } else if (isFragmentShowing("userCenter")) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * A delayed hideAccountName started less than 120 ms earlier still hides the layout after this
     * call.
     */
    public void showAccountName() {
        accountNameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复主窗口的原始高度,对应{@code expandContent}，配合使用
     */
    public void restoreContentHeight() {
        if (savedLayoutParams != null) {
            // Each animation keeps its own reference, as an earlier one that completes clears the
            // field.
            final ViewGroup.LayoutParams params = savedLayoutParams;
            final int currentHeight = params.height;
            if (currentHeight > savedContentHeight) {
                final int step = Math.max(1, (currentHeight - savedContentHeight) / 5);
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        int height = currentHeight;
                        // Only heights strictly above the saved one are emitted; the exact final
                        // value is set in onCompleted.
                        while (height > savedContentHeight) {
                            height -= step;
                            if (height > savedContentHeight) {
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                }
                                subscriber.onNext(height);
                            } else {
                                break;
                            }
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                params.height = savedContentHeight;
                                contentLayout.setLayoutParams(params);
                                // Clearing the field lets the next expandContent record a fresh
                                // original height.
                                savedLayoutParams = null;
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                if (o != null && o instanceof Integer) {
                                    int height = (int) o;
                                    params.height = height;
                                    contentLayout.setLayoutParams(params);
                                }
                            }
                        });
            } else {
                // Already at or below the original height, so the original is set at once without
                // animating.
                savedLayoutParams.height = savedContentHeight;
                contentLayout.setLayoutParams(savedLayoutParams);
                savedLayoutParams = null;
            }
        }
    }

    @Override
    public int getContentViewId() {
        // The layout is looked up by resource name.
        return ResourceIds.getLayoutId(this, "l_activity_account_base");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        Intent intent = getIntent();
        // A missing extra gives 0, the user center; values outside 0 to 8 add no fragment, leaving
        // only the header.
        int viewCode = intent.getIntExtra("showingType", 0);
        int hostviewId = ResourceIds.getIdRes(this, "l_account_base_fragment_host");
        switch (viewCode) {
            case 0:
                UserCenterFragment centerFragment = new UserCenterFragment();
                addFragmentToAccountActivity(getFragmentManager(), centerFragment, hostviewId);
                break;
            case 1:
                UserInfoFragment infoFragment = new UserInfoFragment();
                addFragmentToAccountActivity(getFragmentManager(), infoFragment, hostviewId);
                break;
            case 2:
                PayTypeFragment payfragment = new PayTypeFragment();
                addFragmentToAccountActivity(getFragmentManager(), payfragment, hostviewId);
                break;
            case 3:
                CustomerServiceFragment serviceFragment = new CustomerServiceFragment();
                addFragmentToAccountActivity(getFragmentManager(), serviceFragment, hostviewId);
                break;
            case 4:
                FindBackAccountFragment backAccountFragment = new FindBackAccountFragment();
                addFragmentToAccountActivity(getFragmentManager(), backAccountFragment, hostviewId);
                break;
            case 5:
                BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                Bundle args0 = new Bundle();
                // Tells the page it was opened directly, with no page to go back to.
                args0.putBoolean("shouldShowBack", false);
                bindPhoneFragment.setArguments(args0);
                addFragmentToAccountActivity(getFragmentManager(), bindPhoneFragment, hostviewId);
                // Lets shouldFinishOnBack close the activity when back is pressed on this page.
                bindPhoneShown = true;
                break;
            case 6:
                ProtocolFragment fragment = new ProtocolFragment();
                // Forwarded unchanged to the protocol page; it defaults to 0 when absent.
                int protocolTag = getIntent().getIntExtra("protocol_Type", 0);
                Bundle args = new Bundle();
                args.putInt("protocol_Type", protocolTag);
                fragment.setArguments(args);
                addFragmentToAccountActivity(getFragmentManager(), fragment, hostviewId);
                break;
            case 7:
                GiftBagFragment giftBagFragment = new GiftBagFragment();
                addFragmentToAccountActivity(getFragmentManager(), giftBagFragment, hostviewId);
                break;
            case 8:
                ChangeAccountFragment changeFragment = new ChangeAccountFragment();
                Bundle args1 = new Bundle();
                args1.putBoolean("shouldShowBack", false);
                changeFragment.setArguments(args1);
                addFragmentToAccountActivity(getFragmentManager(), changeFragment, hostviewId);
                bindAccountShown = true;
                break;
        }
        // Registers with GameSdk only after the first page has been added.
        GameSdk.getInstance().setAccountActivity(this);
    }

    /**
     * 不改变其相对于系统本身的作用，添加了关闭此界面的可能
     */
    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true so the confirmation and pop branches consume the key.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldFinishOnBack()) {
                //不同于默认的finishTask、moveTaskToBack
                finish();
                // The key is still passed on after finish, and its result is returned.
                handled = super.onKeyDown(keyCode, event);
            } else {
                Fragment web = getFragmentManager().findFragmentByTag("payWeb");
                Fragment pay = getFragmentManager().findFragmentByTag("payView");
                if ((web != null && web.isVisible()) || (pay != null && pay.isVisible())) {
                    confirmCancelPay();
                } else {
                    if (backFragment != null) {
                        backFragment.popStack();
                        backFragment = null;
                    } else {
                        handled = super.onKeyDown(keyCode, event);
                    }
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void setFragment(BackFragment be) {
        backFragment = be;
    }
}
