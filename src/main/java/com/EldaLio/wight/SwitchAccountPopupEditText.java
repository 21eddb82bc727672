/*
 * Wraps a read-only account field with a drop-down of saved switch-account users, loaded through
 * UserStore.loadSwitchUsers. Tapping the field or the drop-down button toggles the popup.
 * showPopup reloads and reverses the list, binds a RecordAdapter, and passes the picked LoginUser
 * to OnSwitchUserClickListener or the user to delete to OnDeleteSwitchUserListener. The caller
 * does the deletion with removeUser, which drops the entry, saves the rest and re-shows the popup.
 * When none remain, it deletes the switch-users file on external storage and closes the popup.
 * popupShowing tracks whether the popup is up so clicks act as a toggle.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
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

import com.EldaLio.common.LApplication;
import com.EldaLio.module.login.adapter.RecordAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.UserStore;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Tip: 账号登陆页面的历史记录模块
 */
public class SwitchAccountPopupEditText extends LinearLayout implements View.OnClickListener {
    private PopupWindow popupWindow;
    private ImageView dropDownButton;
    private EditText editText;
    private View anchorView;
    /**
     * Set by showPopup and cleared by dismissPopup and the dismiss listener; onClick uses it to
     * choose show or hide.
     */
    private boolean popupShowing = false;

    private ListView popupListView;
    private RecordAdapter adapter;

    private Context context;
    private OnSwitchUserClickListener recordListener;
    private OnDeleteSwitchUserListener deleteListener;
    /**
     * Backs the current adapter in reversed display order; adapter positions index into it, and
     * both showPopup and removeUser reassign it.
     */
    private List<LoginUser> recordUsers;
    /**
     * Scratch copy reloaded by getLastLoginUser and updateDropDownVisibility; neither relies on
     * its earlier value.
     */
    private List<LoginUser> userList;
    private final String switchKey = "key_switchUsers";


    public SwitchAccountPopupEditText(Context context) {
        this(context,null);
    }

    public SwitchAccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SwitchAccountPopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
        initPopup(context);
    }

    /**
     * Makes the 0 to 10 pixel x offset swing counts times over 1000 ms; shake() passes 5.
     */
    public static Animation createShakeAnimation(int counts) {
        TranslateAnimation ta = new TranslateAnimation(0, 10, 0, 0);
        ta.setInterpolator(new CycleInterpolator(counts));
        ta.setDuration(1000);
        return ta;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.getResourceId(context,"l_view_switch_edit_text", "layout"),this);
        editText = (EditText) view.findViewById(ResourceIds.getIdRes(context,"l_view_switch_input"));

        dropDownButton = (ImageView) view.findViewById(ResourceIds.getIdRes(context,"l_view_switch_drop_down"));
        dropDownButton.setOnClickListener(this);
        // The field itself also toggles the popup, so tapping anywhere on the control opens the
        // list.
        editText.setOnClickListener(this);
        // With no cursor and no focus the text cannot be typed; it changes only through setText.
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * 尝试删除旧的sd卡中的上次登陆账号文件
     */
    private void deleteLocalUserFile(String deleteName) {
        // Deletes the file only when deleteName equals the user name returned by readUser; any
        // other name leaves it alone.
        User user = UserManager.getInstance().readUser();
        if(user != null){
            String userName = user.getUserName();
            if(!TextUtils.isEmpty(userName) && deleteName.equals(userName)){
                String path ="";
                // UserStore.useAppDir chooses between a folder named after the app package and a
                // fixed "Lgame" folder, both under the external storage root.
                if(UserStore.useAppDir){
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + '/'+ LApplication.getAppContext().getPackageName() + "/User";
                }else{
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lgame/User";
                }
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    private void initPopup(Context context) {
        if(popupWindow == null) {
            popupWindow = new PopupWindow(createPopupView(context),LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(ResourceIds.getStyleId(context,"OkGame_PopupWindow_Animation"));
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Focusable and outside-touchable with a non-null background, so a touch outside
            // closes the popup and fires the dismiss listener.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Keeps popupShowing in step when the popup closes without going through dismissPopup.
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
        // 清除记录 has no action on the switch page.
        view.findViewById(ResourceIds.getIdRes(context,"popup_clear_record")).setVisibility(View.GONE);
        return view;
    }

    private void dismissPopup() {
        // Does nothing when the popup is not showing.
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
        LoginUser user = null;
        // The loaded list is reversed in place and element 0 returned, which is the last stored
        // user; stored [A, B, C] returns C, the same entry the popup shows first.
        userList = UserStore.loadSwitchUsers();
        if(userList != null && userList.size() > 0){
            Collections.reverse(userList);
            user = userList.get(0);
        }
        return user;
    }

    /**
     * 判断是否显示历史用户列表下拉框
     */
    public void updateDropDownVisibility() {
        userList = UserStore.loadSwitchUsers();
        // A null or empty list hides the button; one or more users show it.
        if(userList != null && userList.size() > 0){
            dropDownButton.setVisibility(VISIBLE);
        }else {
            dropDownButton.setVisibility(GONE);
        }
    }


    /**
     * 删除用户名
     */
    public void removeUser( String name,String psw) {
        // An empty name returns without loading or saving anything.
        if(TextUtils.isEmpty(name)) {
            return;
        }

        // Reloaded from storage, so the match is by name in stored order, not by popup position.
        recordUsers = UserStore.loadSwitchUsers();
        boolean flag = false;
        if(recordUsers != null && recordUsers.size() > 0){
            Iterator<LoginUser> iterator = recordUsers.iterator();
            // The walk also drops entries with an empty name that come before the match, and stops
            // at the first match; removing B from [A, "", B, C] leaves [A, C], while removing A
            // from the same list leaves ["", B, C].
            while(iterator.hasNext()){
                LoginUser user = iterator.next();
                String string = user.getName();
                if(!TextUtils.isEmpty(string)){
                    if(string.equals(name)){
                        iterator.remove();
                        flag = true;
                        break;
                    }
                }else {
                    iterator.remove();
                }
            }
        }

        // Nothing is saved unless a name matched, so dropping empty-name entries alone is not
        // stored.
        if (flag){
            UserStore.removeUserByName(name);
            // If users remain, they are saved and the popup is re-shown, which reloads and
            // reverses again; if none remain, the switch-users file is deleted instead of saving
            // an empty list, and the popup closes.
            if(recordUsers != null && recordUsers.size() > 0){
                UserStore.saveSwitchUsers(recordUsers);
                showPopup();
            }else{
                String path ="";
                if(UserStore.useAppDir){
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + LApplication.getAppContext().getPackageName() + "/SwitchUsers";
                }else{
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/Lgame/SwitchUsers";
                }

                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                dismissPopup();
            }
        }
    }


    public void showPopup() {
        recordUsers = UserStore.loadSwitchUsers();
        if(recordUsers != null && recordUsers.size() > 0){
            // Reversed in place before binding, so stored [A, B, C] is shown as C, B, A, and
            // position 0 is C.
            Collections.reverse(recordUsers);
            adapter = new RecordAdapter(recordUsers);
            adapter.setListener(new RecordAdapter.OnRecordItemListener() {
                @Override
                public void onItemClick(int position) {
                    dismissPopup();
                    if(recordListener != null){
                        // The popup closes before the callback; the position indexes the reversed
                        // recordUsers.
                        recordListener.onUserSelected(recordUsers.get(position));
                    }
                }

                @Override
                public void onDeleteClick(int position) {
                    // Only reports the user; nothing is removed here, and the list changes only
                    // when the caller calls removeUser.
                    if(deleteListener != null){
                        deleteListener.onDeleteUser(recordUsers.get(position));
                    }
                }
            });
            popupListView.setAdapter(adapter);
            // Falls back to this view as anchor when no anchor was set.
            if(anchorView != null){
                popupWindow.showAsDropDown(anchorView);
            }else {
                popupWindow.showAsDropDown(SwitchAccountPopupEditText.this);
            }
            popupShowing = true;
        }else {
            // A missing or empty list closes any open popup instead of showing an empty one.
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
        // The hint is applied only while the field is empty.
        if(TextUtils.isEmpty(editText.getText())){
            editText.setHint(hint);
        }
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setOnDeleteSwitchUser(OnDeleteSwitchUserListener listener){
        this.deleteListener = listener;
    }

    public void setOnRecordClickListener(OnSwitchUserClickListener listener){
        recordListener = listener;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public interface OnSwitchUserClickListener {
        void onUserSelected(LoginUser user);
    }

    public interface OnDeleteSwitchUserListener{
        void onDeleteUser(LoginUser user);
    }

    @Override
    public void onClick(View v) {
        // Saves the input type so it can be restored right after showPopup.
        final int type = editText.getInputType();

        if(!popupShowing){
            hideKeyboard();
            // The keyboard is hidden and the type set to TYPE_NULL only around showPopup; the
            // saved type is back in place before the method returns.
            editText.setInputType(InputType.TYPE_NULL);
            showPopup();
            editText.setInputType(type);
        }else {
            dismissPopup();
        }
    }
}
