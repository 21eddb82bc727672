/*
 * Demo screen that drives the Lgame calls from nine buttons and forwards the activity lifecycle to
 * Lgame. onCreate lays out a full-screen view and runs bindViews, which attaches one shared click
 * listener; that listener picks the action by comparing the clicked view with each button field.
 * The only state shared between actions is userCode: login callbacks store it, and the extra-data
 * and payment requests read it. Exit, from the exit button or the back key, ends the process only
 * when the exit callback reports "exit".
 */
package com.EldaLio.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.util.Logger;
import com.sellelor.blzb.R;

public class MainActivity extends Activity {
    private Button initButton;// 初始化
    private Button extraDataButton;
    private Button loginButton;// 登录
    private Button paymentButton;// 支付
    private Button exitButton;
    private Button payment1rmbButton;// 支付1r
    private Button logoutButton;// 注销
    private Button shareQqButton; //分享至QQ
    private Button shareQzoneButton;//分享至QQ空间

    /** 厂商id*/
    private String appId = "YOUR_APP_ID";
    /** 厂商key*/
    private String appKey = "YOUR_APP_KEY";
    /**
     * Stays empty until a login success callback stores the user code, so extra-data or payment
     * taps made before a successful login send an empty user code.
     */
    String userCode = "";
    /**
     * One listener instance serves every button bound in bindViews; each branch compares the
     * clicked view with a field, so a view not bound there matches no branch and the click does
     * nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes this activity with appId and appKey; the success callback shows a fixed toast
            // and ignores msg, while the failure callback shows the msg it receives.
            if (v.equals(initButton)) {
                // 初始化
                Lgame.init(MainActivity.this, appId, appKey, new InitListener() {
                    @Override
                    public void initSuccess(String msg) {
                        Toast.makeText(MainActivity.this, "初始化成功！", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void fail(String msg) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (v.equals(loginButton)) {
			
								// A new user listener is registered on every login tap, before the
								// login call itself. Its onLogout casts the argument to String and
								// starts a fresh login only when that value is "logout"; calling
								// equals on the literal keeps a null argument from throwing.
								Lgame.setUserListener(new UserApiListenerInfo(){
					@Override
					public void onLogout(Object usr) {
						super.onLogout(usr);
						String msg=(String)usr;
						if("logout".equals(msg)){
							Lgame.login(MainActivity.this, new LoginListener() {
                            @Override
                            public void loginSuccess(Object obj) {
								// The object is cast to LoginMessageInfo, and its user code
								// replaces userCode so that later requests carry the new account.
								if (obj != null) {
									LoginMessageInfo loginMessageInfo = (LoginMessageInfo) obj;
									String userName = loginMessageInfo.getUserName();
									userCode = loginMessageInfo.getUserCode();
									Log.i("ll", "登录结果" + userName + "|uid:" + userCode);

								}
							}

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
						}
					}
				});
				
                // 登录
               Lgame.login(MainActivity.this, new LoginListener() {
                    @Override
                    public void loginSuccess(Object obj) {
						// A success callback with a null object leaves userCode as it was;
						// otherwise the name and uid are logged under tag "ll", and userCode is
						// overwritten.
						if (obj != null) {
							LoginMessageInfo loginMessageInfo = (LoginMessageInfo) obj;
							String userName = loginMessageInfo.getUserName();
							userCode =loginMessageInfo.getUserCode();
							Log.i("ll", "登录结果" + userName + "|uid:" + userCode);

						}
                    }

                    @Override
                    public void fail(String msg) {
                        // Failure shows a fixed toast and logs through Logger; the msg argument is
                        // not shown.
                        Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT)
                                .show();
						Logger.log("登录失败！！");
                    }
                });
               

            }
			
			else if (v.equals(extraDataButton)){
                // Only the scene "enterServer" and userCode differ from the other fixed values, so
                // the extra data reflects the last login.
                ExtraDataInfo extraDataInfo = new ExtraDataInfo();
                extraDataInfo.setScene_Id("enterServer");
                extraDataInfo.setProcessId("123");
                extraDataInfo.setRoleId("123");
                extraDataInfo.setRoleTime("123");
                extraDataInfo.setRoleName("123");
                extraDataInfo.setLevel("123");
                extraDataInfo.setServerId("123");
                extraDataInfo.setServerName("123");
                extraDataInfo.setBalance("12");
                extraDataInfo.setVip("123");
                extraDataInfo.setCurrency("123");
                extraDataInfo.setPower("123");
                extraDataInfo.setUserCode(userCode);
                Lgame.setExtraData(MainActivity.this, extraDataInfo);
            }
			else if (v.equals(paymentButton)) {
                // The bill number is the current epoch time in milliseconds, as decimal text, so
                // two orders get different numbers only when they are at least one millisecond
                // apart.
                String mBillNo = String.valueOf(System.currentTimeMillis());
                PaymentInfo payInfo = new PaymentInfo();
                payInfo.setBillNo(mBillNo);
                payInfo.setProductId("com.ceshi.001rmb");
                payInfo.setExtraInfo("扩展信息");
                payInfo.setServerName("区服名");
                payInfo.setServerId("456");
                payInfo.setRoleName("角色名");
                payInfo.setRoleId("123");
                payInfo.setLevel("1");
                payInfo.setBalance("0");
                payInfo.setCurrency("0");
                payInfo.setVip("0");
                payInfo.setPartyName("0");
                payInfo.setUserCode(userCode);
                Lgame.payment(MainActivity.this, payInfo);

            } else if (v.equals(payment1rmbButton)) {
                // Same request as the payment branch above; only the product id differs.
                String mBillNo = String.valueOf(System.currentTimeMillis());
                PaymentInfo payInfo = new PaymentInfo();
                payInfo.setBillNo(mBillNo);
                payInfo.setProductId("com.ceshi.1rmb");
                payInfo.setExtraInfo("扩展信息");
                payInfo.setServerName("区服名");
                payInfo.setServerId("456");
                payInfo.setRoleName("角色名");
                payInfo.setRoleId("123");
                payInfo.setLevel("1");
                payInfo.setBalance("0");
                payInfo.setCurrency("0");
                payInfo.setVip("0");
                payInfo.setPartyName("0");
                payInfo.setUserCode(userCode);
                Lgame.payment(MainActivity.this, payInfo);
            } else if (v.equals(exitButton)) {
                // 退出游戏
               Lgame.exit(MainActivity.this , new ExitListener(){

						@Override
						public void ExitSuccess(String msg) {
							// Only the message "exit" ends the app: finish closes this activity,
							// then the process is killed. Any other message, and the empty fail
							// callback, leave the app running.
							if("exit".equals(msg)){
								finish();
								Process.killProcess(Process.myPid());
								System.exit(0);	
							}
							
						}

						@Override
						public void fail(String msg) {
						}
				});
			
			
            } else if (v.equals(logoutButton)) {
                // 注销登录
                Lgame.logout(MainActivity.this);

            } else if(v.equals(shareQqButton)){
                //分享至QQ
                Lgame.shareByType(MainActivity.this,"分享到QQ","内容",1);
            }else if(v.equals(shareQzoneButton)){
                //分享至QQ空间
                Lgame.shareByType(MainActivity.this,"分享到QQ空间","内容",2);
            }
        }
    };


    /**
     * The views come from activity_main, so this must run after setContentView, which onCreate
     * ensures; before that, findViewById returns null and setOnClickListener would throw.
     */
    private void bindViews() {
        initButton = (Button) findViewById(R.id.sysinit);

        extraDataButton = (Button) findViewById(R.id.setextradata);
        loginButton = (Button) findViewById(R.id.login);
        paymentButton = (Button) findViewById(R.id.payment0);
        exitButton = (Button) findViewById(R.id.exit);
        payment1rmbButton = (Button) findViewById(R.id.payment1);
        logoutButton = (Button) findViewById(R.id.logout);
        shareQqButton = (Button)findViewById(R.id.shareqq);
        shareQzoneButton = (Button)findViewById(R.id.shareqzone);

        initButton.setOnClickListener(clickListener);
        paymentButton.setOnClickListener(clickListener);
        extraDataButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        exitButton.setOnClickListener(clickListener);
        payment1rmbButton.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);
        shareQqButton.setOnClickListener(clickListener);
        shareQzoneButton.setOnClickListener(clickListener);
    }

    /**
     * The framework handles the result first, then the same request code, result code and data are
     * handed to Lgame.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lgame.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The order here is required: Android accepts requestWindowFeature only before setContentView,
     * and bindViews needs the inflated layout. Lgame is configured with setWelcome(false) before
     * its onCreate is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        bindViews();

        Lgame.setWelcome(false);
        Lgame.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Lgame.onDestroy(this);
    }

    /**
     * Back is intercepted and routed to the same exit flow as the exit button. Returning true
     * stops the default back handling, so the activity stays open unless the exit callback reports
     * "exit". Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           Lgame.exit(this , new ExitListener(){

						@Override
						public void ExitSuccess(String msg) {
							if("exit".equals(msg)){
								finish();
								Process.killProcess(Process.myPid());
								System.exit(0);	
							}
							
						}

						@Override
						public void fail(String msg) {
						}
				});
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Lgame.onNewIntent(intent);
    }

    /**
     * Each lifecycle method from here on calls super first and then the matching Lgame method,
     * passing this activity, or the focus flag in onWindowFocusChanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Lgame.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Lgame.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lgame.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Lgame.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lgame.onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Lgame.onWindowFocusChanged(hasFocus);
    }

}
