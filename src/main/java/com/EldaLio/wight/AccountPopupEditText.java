/*
 * A login account field: an input box plus a drop-down icon that opens a popup listing the
 * LoginUser records stored in UserStore under KEY_SAVE_USERS. Clicking the icon toggles the popup,
 * and popupShowing tracks whether it is open. Each time the popup opens it rereads the stored list
 * and shows it in reverse order. Picking a record closes the popup and passes its name and
 * password to the RecordClickListener. Deleting a record first asks for confirmation on an
 * available Activity, then rewrites the stored list and reopens or closes the popup.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EldaLio.common.LApplication;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.login.adapter.RecordAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.util.ActivityStack;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.UserStore;

import java.util.Collections;
import java.util.List;

public class AccountPopupEditText extends LinearLayout implements View.OnClickListener {

    /**
     * Store key for the saved records. Each method here reads the list again through this key, so
     * the popup, the icon and the last-login lookup follow the stored data.
     */
    public static final String KEY_SAVE_USERS = "key_saveUsers";
    private Context context;
    private EditText inputView;
    private ImageView dropDownIcon;
    private RecordAdapter recordAdapter;
    private PopupWindow popupWindow;
    /**
     * popupWindow 显示时所依附的 view
     */
    private View anchorView;
    private ListView recordListView;
    private RecordClickListener recordClickListener;
    /**
     * True from showAsDropDown in showPopup until dismissPopup or the window's dismiss listener
     * runs; onClick uses it to decide whether the icon opens or closes the popup.
     */
    private boolean popupShowing = false;
    private List<LoginUser> recentUsers;
    private List<LoginUser> savedUsers;

    public AccountPopupEditText(Context context) {
        this(context, null);
    }

    public AccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountPopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 初始化控件
        initView(context);
        // 初始化 popupWindow
        initPopupWindow(context);
    }

    /**
     * Rounds to the nearest pixel instead of truncating: 18dp at density 2.0 gives 36.0 + 0.5 =
     * 36.5, which the cast turns into 36.
     */
    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The view moves between 0 and 10 pixels to the right. CycleInterpolator maps time t to
     * sin(2π·count·t), so the offset swings between -10 and +10. With count 5, five full swings
     * fit in the 1000 ms, one every 200 ms.
     */
    public static Animation createShakeAnimation(int count) {
        // translate: 平移，扭动的幅度，值越高越晃
        Animation translate = new TranslateAnimation(0, 10, 0, 0);
        // 通过正弦函数实现运动器，模拟多次往复
        translate.setInterpolator(new CycleInterpolator(count));
        translate.setDuration(1000);

        return translate;
    }

    /**
     * 删除本机登陆记录弹窗
     */
    private void showDeleteDialog(Activity activity, String name, String psw) {
        final String account = name;
        final String password = psw;

        // Confirming removes the matching record and refreshes the icon; cancelling does nothing.
        DialogUtils.showDialog(activity, "确定要删除账号：\n\n" + name + "\n\n在本设备上的登录记录？\n（不会删除账号本身）", new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                removeUser(account, password);
                updateDropDownVisibility();
            }

            @Override
            public void onCancel() {

            }
        }, "删除", "取消", true);
    }


    private void initView(Context context) {
        // Inflated with this view as root, so the input and the drop-down icon become its
        // children; the icon's clicks go to onClick below.
        View view = LayoutInflater.from(LApplication.getAppContext()).inflate(ResourceIds.getResourceId(context, "l_view_record_edit_text", "layout"), this);
        inputView = view.findViewById(ResourceIds.getIdRes(context, "l_view_record_input"));
        dropDownIcon = view.findViewById(ResourceIds.getIdRes(context, "l_view_record_drop_down"));
        dropDownIcon.setOnClickListener(this);
    }

    /**
     * Removes the first stored record whose name equals account and writes the list back. It then
     * reopens the popup with the remaining records, or closes it when none are left. Nothing is
     * written if no name matches.
     */
    private void removeUser(String account, String password) {
        // Both values must be non-empty, although only the name is used for matching.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        savedUsers = (List<LoginUser>) UserStore.getObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS);

        boolean find = false;
        if (savedUsers != null && savedUsers.size() > 0) {
            for (LoginUser user : savedUsers) {
                if (!TextUtils.isEmpty(user.getName()) && user.getName().equals(account)) {
                    savedUsers.remove(user);
                    find = true;
                    // Leaving the loop right after remove stops the for-each iterator from
                    // advancing over the changed list, which would throw
                    // ConcurrentModificationException for the usual List types.
                    break;
                }
            }
        }

        if (find) {
            UserStore.putObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS, savedUsers);

            if (savedUsers != null && savedUsers.size() > 0) {
                showPopup();
            } else {
                dismissPopup();
            }
        }
    }

    /**
     * 初始化 popupWindow
     *
     * @param context
     */
    private void initPopupWindow(Context context) {
        if (popupWindow == null) {
            //初始化窗口
            popupWindow = new PopupWindow(createPopupView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置 弹窗动画
            popupWindow.setAnimationStyle(ResourceIds.getStyleId(context, "OkGame_PopupWindow_Animation"));
            // A background drawable is set so that outside touches can dismiss the window; older
            // platform versions dismiss it only when one is present.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // 设置弹窗可获得焦点
            popupWindow.setFocusable(true);
            // 设置点击外面可销毁窗口
            popupWindow.setOutsideTouchable(true);
            // Outside touches and back presses dismiss the window without going through
            // dismissPopup, so the flag is reset here as well. Otherwise the next icon click would
            // only try to close a window that is already closed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                    hideKeyboard();

                }
            });
        }
    }

    private View createPopupView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "l_popup_window_view"), null, false);
        recordListView = view.findViewById(ResourceIds.getIdRes(context, "popup_recycler"));
        View clearRecord = view.findViewById(ResourceIds.getIdRes(context, "popup_clear_record"));
        // Clears the whole stored list and the shown list, then closes the popup; if nothing is
        // shown, the click is ignored.
        clearRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recentUsers != null && recentUsers.size() > 0) {

                    UserStore.clearPref(context, KEY_SAVE_USERS);
                    recentUsers.clear();
                    dismissPopup();

                }
            }
        });
        return view;
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupShowing = false;
            popupWindow.dismiss();
            hideKeyboard();
        }
    }

    public void updateDropDownVisibility() {
        savedUsers = (List<LoginUser>) UserStore.getObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS);

        if (savedUsers != null && savedUsers.size() > 0) {
            dropDownIcon.setVisibility(View.VISIBLE);
        } else {
            dropDownIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 展示保存的账号记录下拉弹窗，没有记录时关闭弹窗
     */
    public void showPopup() {
        // Reread on every opening, so records saved or removed elsewhere appear at once; when none
        // are stored, the popup is closed instead.
        recentUsers = (List<LoginUser>) UserStore.getObjectPref(context, KEY_SAVE_USERS);
        if (recentUsers != null && recentUsers.size() > 0) {
            // 反转记录顺序后展示
            Collections.reverse(recentUsers);
            recordAdapter = new RecordAdapter(recentUsers);
            recordAdapter.setListener(new RecordAdapter.OnRecordItemListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes the reversed recentUsers, so it matches the row that was
                    // tapped.
                    String user = recentUsers.get(position).getName();
                    String psw = recentUsers.get(position).getPsw();

                    // 隐藏弹窗
                    dismissPopup();
                    // 回调出去，实现一键填充
                    if (recordClickListener != null) {
                        recordClickListener.onRecordClick(user, psw);
                    }
                }

                @Override
                public void onDeleteClick(int position) {
                    String user = recentUsers.get(position).getName();
                    String psw = recentUsers.get(position).getPsw();

                    // The dialog needs an Activity. The top of ActivityStack is tried first, then
                    // the static instances of the three login screens in turn; if all are null, no
                    // dialog appears.
                    if (ActivityStack.getTopActivity() != null) {
                        showDeleteDialog(ActivityStack.getTopActivity(), user, psw);
                    } else if (AccountPhoneActivity.mAccountPhoneActivity != null) {
                        showDeleteDialog(AccountPhoneActivity.mAccountPhoneActivity, user, psw);
                    } else if (LoginActivity.mLoginActivity != null) {
                        showDeleteDialog(LoginActivity.mLoginActivity, user, psw);
                    } else if (SwitchAccountActivity.mSwitchActivity != null) {
                        showDeleteDialog(SwitchAccountActivity.mSwitchActivity, user, psw);
                    }
                    // Runs as soon as the dialog is shown, before the user answers; the confirm
                    // handler calls it again after the removal.
                    updateDropDownVisibility();
                }
            });
            recordListView.setAdapter(recordAdapter);
            // Falls back to this view when setAnchorView was never given one.
            if (anchorView != null) {
                popupWindow.showAsDropDown(anchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }
            popupShowing = true;
        } else {
            dismissPopup();
        }
    }

    /**
     * 输入框 错误信息提示 抖动
     */
    public void shake() {
        Animation animation = createShakeAnimation(5);
        startAnimation(animation);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) LApplication.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && this != null) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    /**
     * 获取最近一次 登陆成功的记录
     */
    public LoginUser getLastLoginUser() {

        // Returns the record at stored index 0, or null when nothing is stored; the list is reread
        // on each call.
        savedUsers = (List<LoginUser>) UserStore.getObjectPref(LApplication.getAppContext(), KEY_SAVE_USERS);

        if (savedUsers != null && savedUsers.size() > 0) {
            return savedUsers.get(0);
        }
        return null;
    }

    public interface RecordClickListener {
        void onRecordClick(String name, String password);
    }

    public String getText() {
        return inputView.getText().toString();
    }

    @Override
    public void onClick(View v) {

        // The input type is saved and switched to TYPE_NULL while showPopup runs. TYPE_NULL
        // requests no soft keyboard, so none is asked for while the focusable popup opens. The
        // original type is put back right after.
        int inputType = inputView.getInputType();
        if (!popupShowing) {
            // 隐藏键盘
            hideKeyboard();
            inputView.setInputType(InputType.TYPE_NULL);
            showPopup();
            inputView.setInputType(inputType);
        } else {
            dismissPopup();
        }
    }

    public void setAnchorView(View view) {
        // A null view is ignored, and the earlier anchor is kept.
        if (null != view) {
            this.anchorView = view;
        }
    }

    public void setHint(String hint) {
        // The hint only changes while the field is empty.
        if (TextUtils.isEmpty(inputView.getText())) {
            inputView.setHint(hint);
        }
    }

    public void setInputType(int inputType) {
        inputView.setInputType(inputType);
    }

    public void setOnRecordClickListener(RecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    public void setText(String text) {
        inputView.setText(text);
    }
}
