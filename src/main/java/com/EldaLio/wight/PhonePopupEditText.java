/*
 * Wraps an input field with a drop-down of earlier phone-login records, which are stored as one
 * object preference under SAVED_USERS_KEY. The drop-down button toggles the popup. showPopup
 * reloads the records, reverses them for display and binds a RecordAdapter. Item clicks pass name
 * and password to OnPhoneRecordClickListener, and delete clicks open a confirmation dialog. A
 * confirmed delete rewrites the stored list, then re-shows or closes the popup and refreshes the
 * button's visibility. The popup is built once in the constructor, and popupShowing tracks whether
 * it is up so the button can act as a toggle.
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
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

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

/**
 * Tip: 手机快速登陆页面的历史记录模块
 */
public class PhonePopupEditText extends LinearLayout implements View.OnClickListener {
    /**
     * Built once by initPopup and reused for every show; its content view owns popupListView.
     */
    private PopupWindow popupWindow;
    private ImageView dropDownButton;
    private EditText editText;
    private View anchorView;
    /**
     * Set by showPopup and cleared both in dismissPopup and in the dismiss listener, so outside
     * touches also reset it; onClick reads it to choose between showing and hiding.
     */
    private boolean popupShowing = false;
    /**
     * Preference key of the stored record list; every method here that reads or writes records
     * goes through this key.
     */
    public static final String SAVED_USERS_KEY = "key_saveUsers_of_phone";

    private ListView popupListView;
    private RecordAdapter adapter;

    private Context context;
    private OnPhoneRecordClickListener recordListener;
    /**
     * List that backs the current adapter, in reversed display order; adapter callback positions
     * index into it, and showPopup replaces it only together with a new adapter.
     */
    private List<LoginUser> recordUsers;
    /**
     * Scratch copy reloaded from storage by each method that uses it; none of them relies on its
     * earlier value.
     */
    private List<LoginUser> phoneUsers;

    public PhonePopupEditText(Context context) {
        this(context,null);
    }

    public PhonePopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors chain here; later methods assume editText, dropDownButton and
     * popupWindow were all set by these two init calls.
     */
    public PhonePopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
        initPopup(context);
    }

    /**
     * CycleInterpolator makes the 0 to 10 pixel x offset swing counts times over 1000 ms; shake()
     * passes 5, which gives five swings of about 200 ms each.
     */
    public static Animation createShakeAnimation(int counts) {
        TranslateAnimation ta = new TranslateAnimation(0, 10, 0, 0);
        ta.setInterpolator(new CycleInterpolator(counts));
        ta.setDuration(1000);
        return ta;
    }

    /**
     * Only asks; the removal and the button refresh happen in onConfirm, and cancel leaves storage
     * untouched.
     */
    private void showDeleteConfirm(Activity activity, final String name) {
        DialogUtils.showDialog(activity, "确定要删除账号：\n\n" + name + "\n\n在本设备上的登录记录？\n（不会删除账号本身）", new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                removeRecord(name);
                updateDropDownVisibility();
            }

            @Override
            public void onCancel() {

            }
        }, "删除", "取消", true);
    }

    private void initView(Context context) {
        // Inflating with this view as root makes the layout's children children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(ResourceIds.getResourceId(context,"l_view_record_edit_text", "layout"),this);
        editText = (EditText) view.findViewById(ResourceIds.getIdRes(context,"l_view_record_input"));
        dropDownButton = (ImageView) view.findViewById(ResourceIds.getIdRes(context,"l_view_record_drop_down"));
        dropDownButton.setOnClickListener(this);
    }

    /**
     * 删除用户名
     */
    private void removeRecord(String name) {
        if(TextUtils.isEmpty(name)) {
            return;
        }

        // Reloads from storage so the removal works on the saved order, not on the reversed list
        // the popup shows.
        phoneUsers = (List<LoginUser>) UserStore.getObjectPref(context, SAVED_USERS_KEY);

        boolean flag = false;
        if (phoneUsers != null && phoneUsers.size() > 0) {
            for (LoginUser user : phoneUsers) {
                if (user.getName().equals(name)) {
                    phoneUsers.remove(user);
                    flag = true;
                    // Only the first record with a matching name is removed, and the break ends
                    // the for-each right after the removal, before the iterator is used again on
                    // the changed list.
                    break;
                }
            }
        }

        // Storage is rewritten only when a record was removed; the popup is then re-shown with
        // what remains, or closed when nothing is left.
        if (flag) {
            UserStore.putObjectPref(context, SAVED_USERS_KEY, phoneUsers);
            if(phoneUsers != null && phoneUsers.size() > 0) {
                showPopup();
            }else{
                dismissPopup();
            }
        }
    }


    private void initPopup(Context context) {
        if(popupWindow == null) {
            popupWindow = new PopupWindow(createPopupView(context),LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(ResourceIds.getStyleId(context,"OkGame_PopupWindow_Animation"));
            // A non-null background is what lets the outside-touchable popup close on a touch
            // outside it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Catches dismissals that bypass dismissPopup, such as an outside touch, so
            // popupShowing stays in step with the window.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                    hideKeyboard();
                }
            });
        }
    }

    private View createPopupView(final Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context,"l_popup_window_view"),null,false);
        popupListView = (ListView) view.findViewById(ResourceIds.getIdRes(context,"popup_recycler"));

        final View clearRecord = view.findViewById(ResourceIds.getIdRes(context,"popup_clear_record"));
        clearRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the list loaded by the last showPopup; before any show it is null and the
                // clear button does nothing.
                if(recordUsers != null && recordUsers.size() > 0){
                    UserStore.clearPref(context, SAVED_USERS_KEY);
                    recordUsers.clear();
                    dismissPopup();
                }
            }
        });
        return view;
    }

    private void dismissPopup() {
        // Does nothing when the popup is not showing, so callers can call it without checking
        // first.
        if(popupWindow != null && popupWindow.isShowing()){
            popupShowing = false;
            popupWindow.dismiss();
            hideKeyboard();
        }
    }


    public void shake() {
        this.startAnimation(createShakeAnimation(5));
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }


    /**
     * 返回上一次登录的账号
     */
    public LoginUser getLastLoginUser() {
        // Returns element 0 in stored order with no reversal; only showPopup reverses the list it
        // loads.
        phoneUsers = (List<LoginUser>) UserStore.getObjectPref(context, SAVED_USERS_KEY);
        if(phoneUsers != null && phoneUsers.size() > 0){
            return phoneUsers.get(0);
        }
        return null;
    }

    /**
     * 判断是否显示历史用户列表下拉框
     */
    public void updateDropDownVisibility() {
        // Both a null and an empty stored list hide the button; one or more records show it.
        phoneUsers = (List<LoginUser>) UserStore.getObjectPref(context, SAVED_USERS_KEY);
        if(phoneUsers != null && phoneUsers.size() > 0){
            dropDownButton.setVisibility(VISIBLE);
        }else {
            dropDownButton.setVisibility(GONE);
        }
    }


    public void showPopup() {
        // Reloaded on every show, so removals and newly saved records appear.
        recordUsers = (List<LoginUser>) UserStore.getObjectPref(context, SAVED_USERS_KEY);
        if (recordUsers != null && recordUsers.size() > 0) {
            // Reversed in place before binding, so position 0 is the last stored record; stored
            // [A, B, C] is shown as C, B, A, and tapping position 0 picks C.
            Collections.reverse(recordUsers);
            adapter = new RecordAdapter(recordUsers);
            adapter.setListener(new RecordAdapter.OnRecordItemListener() {
                @Override
                public void onItemClick(int position) {
                    // Name and password are read before dismissing; the position indexes the
                    // reversed recordUsers.
                    final String name = recordUsers.get(position).getName();
                    final String psw = recordUsers.get(position).getPsw();
                    dismissPopup();
                    if(recordListener != null){
                        recordListener.onPhoneRecordClick(name,psw);
                    }
                }

                @Override
                public void onDeleteClick(int position) {
                    final String name = recordUsers.get(position).getName();
                    // The dialog needs an Activity: the top of ActivityStack is tried first, then
                    // the static instances of the three login screens in that order; if all are
                    // null, no dialog appears.
                    if(ActivityStack.getTopActivity() != null){
                        showDeleteConfirm(ActivityStack.getTopActivity(), name);
                    }
                    else if(AccountPhoneActivity.mAccountPhoneActivity != null){
                        showDeleteConfirm(AccountPhoneActivity.mAccountPhoneActivity, name);
                    }else if(LoginActivity.mLoginActivity != null){
                        showDeleteConfirm(LoginActivity.mLoginActivity, name);
                    } else if(SwitchAccountActivity.mSwitchActivity != null){
                        showDeleteConfirm(SwitchAccountActivity.mSwitchActivity, name);
                    }
                    // Runs right after the dialog is requested, whatever the user picks; onConfirm
                    // refreshes the button again after a removal.
                    updateDropDownVisibility();
                }
            });
            popupListView.setAdapter(adapter);
            // Falls back to this view as anchor when setAnchorView was never given a non-null
            // view.
            if(anchorView != null) {
                popupWindow.showAsDropDown(anchorView);
            }else {
                popupWindow.showAsDropDown(PhonePopupEditText.this);
            }
            popupShowing = true;
        } else {
            // A missing or empty record list closes any open popup instead of showing an empty
            // one.
            dismissPopup();
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * A null argument is ignored, so once set the anchor cannot be cleared.
     */
    public void setAnchorView(View anchorView){
        if(anchorView != null){
            this.anchorView = anchorView;
        }
    }

    public void setHint(String hint){
        // The hint is only applied while the field is empty; with text present the call changes
        // nothing.
        if(TextUtils.isEmpty(editText.getText())){
            editText.setHint(hint);
        }
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setOnPhoneRecordClickListener(OnPhoneRecordClickListener listener){
        recordListener = listener;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public interface OnPhoneRecordClickListener{
        void onPhoneRecordClick(String name, String psw);
    }

    @Override
    public void onClick(View v) {
        // Saves the field's input type so it can be restored once the popup is up.
        final int type = editText.getInputType();
        if(!popupShowing){
            hideKeyboard();
            // The keyboard is hidden and the input type set to TYPE_NULL only around showPopup,
            // then the saved type is restored right away.
            editText.setInputType(InputType.TYPE_NULL);
            showPopup();
            editText.setInputType(type);
        }else {
            dismissPopup();
        }
    }
}
