/*
 * Adapts the Lgame SDK to the game's SdkHelper interface. init() registers a logout listener and
 * initialises the SDK with appid and appkey. login(), exit(), submitRoleInfo() and recharge() post
 * their Lgame calls to the UI thread of AppActivity.s_instance. Login and logout results go back
 * to Lua through LuaBridge.callLua with SdkHelper's message ids. The lifecycle hooks forward to
 * the matching Lgame methods, and every method here reads AppActivity.s_instance.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.util.Log;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.UserApiListenerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChuangYuSdk extends SdkHelper
{
    /**
     * appid and appkey are handed to Lgame.init in init(); appkey is also what getAppKey returns.
     */
    private String appid = "YOUR_APP_ID";
    private String appkey = "YOUR_APP_KEY";

    /**
     * Left empty: SDK setup happens in init(), which uses AppActivity.s_instance rather than this
     * argument.
     */
    public void onCreate(AppActivity activity)
    {
    }

    @Override
    public void init()
    {
    	// The steps run in a fixed order: welcome flag, Lgame.onCreate, user listener, and last
    	// Lgame.init with the listener built below.
    	Log.i("sdk", "-----------init---------------");
    	
    	// 是否显示欢迎界面，true代表显示，false代表不显示
    	Lgame.setWelcome(false);

    	// SDK 初始化
    	Lgame.onCreate(AppActivity.s_instance);

    	// 账号监听
    	Lgame.setUserListener(new UserApiListenerInfo() {
    		@Override
    		public void onLogout(Object obj) {
    			// 通知游戏登出
    			Log.i("sdk", "----------------------logout-----------------");
    			// A logout started from the SDK side is relayed to Lua as kLogout through this
    			// class's own logout().
    			ChuangYuSdk.this.logout();
    		}
    	});
    	
    	// Both init callbacks only log, so Lua is never told whether initialisation succeeded.
    	InitListener initlistener = new InitListener() 
    	{

    		/**
    		 * 初始化成功回调方法
    		 * 
    		 * @param responseMessage
    		 *            返回的结果消息
    		 */
    		@Override
    		public void initSuccess(String responseMessage) {
    			Log.i("sdk",  "init success");
    		}

    		/**
    		 * 初始化失败回调方法
    		 * 
    		 * @param responseMessage
    		 *            返回的结果消息
    		 */
    		@Override
    		public void fail(String responseMessage) {
    			Log.i("sdk", "init failed , msg = " + responseMessage);
    		}
    	};
        
    	// Dereferences s_instance before Lgame.init is reached, so init() throws a
    	// NullPointerException if the activity is not yet set.
    	Log.i("sdk", "AppActivity.s_instance = " + AppActivity.s_instance.toString() + " appid = " + appid);
        Lgame.init(AppActivity.s_instance, appid, appkey, initlistener);
    }

    @Override
    public void login()
    {
    	Log.i("sdk", "----------------------try login---------------------");
    	
        // On success the listener builds a JSON object from the account and device details and
        // sends it as kLoginSecceed. On failure it passes the SDK's message to kLoginFailed.
        LoginListener listener= new LoginListener()
    	{
    		/**
    		 * 登录成功回调方法
    		 */
    		@Override
			public void loginSuccess(Object userMessageInfo) 
    		{
    			// A null userMessageInfo sends nothing to Lua, neither success nor failure.
    			if (null != userMessageInfo)
    			{
                    // The cast relies on the SDK passing a LoginMessageInfo; any other type throws
                    // ClassCastException inside the callback.
                    LoginMessageInfo messageInfo = (LoginMessageInfo) userMessageInfo;
                    
                    JSONObject json = new JSONObject();
                	// If a put throws JSONException, the keys added so far stay in the object, and
                	// that partial object is still sent at the callLua below.
                	try 
                	{
                		json.put("useName", messageInfo.getUserName());
        				json.put("uid", messageInfo.getUserCode());
        				json.put("token", messageInfo.getLoginToken());
        				json.put("mac", getLocalMacAddress());
        				json.put("serial", getSerialNumber());

        				String agent = ChuangYuSdk.this.getMetaData("okAgent");
        				json.put("agent", agent);
        				
        				String cMainv = ChuangYuSdk.this.getMetaData("clientmainversion");
        				String cSubv = ChuangYuSdk.this.getMetaData("clientsubversion");
        	        	// Joins the two meta-data values with a dot, e.g. "1" and "3" give "1.3";
        	        	// a null value appears as the text "null".
        	        	json.put("ver", cMainv + "." + cSubv);
        	        	
        	        	json.put("imei", getDeviceIMEI());
        	        	json.put("systemId", getAndroidId());
        	            json.put("systemInfo", getSystemInfo());
        	            json.put("ip", getLocalIpAddress());
        	            json.put("ser", ChuangYuSdk.this.getVersion());
        	            json.put("udid", getUDID());
        	            json.put("jpushId", getJPushRegisterID());
        	            
        				// channelId, gameId and pfId use the same meta-data keys that
        				// LuaBridge.getChannelId, getGameId and getPfId return, so Lua sees
        				// matching values.
        				String channelId = getMetaData("channelId");
						json.put("channelId", channelId);
        				
        				String gameId = getMetaData("gameId");
						json.put("gameId", gameId);
						
						String pfId = getMetaData("pfId");
						json.put("pfId", pfId);
        			} 
                	catch (JSONException e)
					{
        				e.printStackTrace();
        			}
                	
                	String jsonStr = json.toString();
                	
                	// The whole JSON object reaches Lua as one string argument of kLoginSecceed.
                	LuaBridge.callLua(SdkHelper.kLoginSecceed, jsonStr);
    			}
    		}

    		/**
    		 * 登录失败回调方法
    		 */
    		@Override
			public void fail(String responseMessage) 
    		{
    			LuaBridge.callLua(SdkHelper.kLoginFailed, responseMessage);
    		}
    	};

    	// login() returns before the SDK answers; the outcome arrives later through the listener's
    	// callbacks.
    	AppActivity.s_instance.runOnUiThread(new Runnable(){
    	    public void run() {
    	        //execute the task
    	    	Lgame.login(AppActivity.s_instance, listener);
    	    }
    	});
    }

    @Override
    public void logout()
    {
    	// Sends kLogout with no argument. The SDK's logout listener and LuaBridge.logout both
    	// reach this method.
    	LuaBridge.callLua(SdkHelper.kLogout);
    }

	@Override
	public void exit()
	{
        // Only ExitSuccess finishes the activity; a fail callback leaves the game running.
        ExitListener listener = new ExitListener() {
        	/**
        	 * 退出回调方法
        	 */
    		@Override
			public void ExitSuccess(String responseMessage) {
    			AppActivity.s_instance.finish();
    		}
        	
        	@Override
			public void fail(String responseMessage) {
        	}
        };

    	AppActivity.s_instance.runOnUiThread(new Runnable(){
    	    public void run() {
    	        //execute the task
    			Lgame.exit(AppActivity.s_instance, listener);
    	    }
    	});
	}
	
	@Override
	public void submitRoleInfo(String json) 
	{
		Log.i("sdk", json);
		
		final ExtraDataInfo info = new ExtraDataInfo();
		String serverName = "";
	    String processId = "";
	    String roleId = "";
	    String roleTime = "";
	    String roleName = "";
	    String roleLevel = "";
		String serverId = "";
	    String balance = "";
	    String currency = "";
		String vip = "";
		String power = "";
		String scene = "";
		String userCode = "";
		
		// getString throws when any of the 13 keys is missing, so one absent key aborts the whole
		// submission and nothing reaches Lgame.
		try 
		{
			JSONObject jb = new JSONObject(json);

        	serverName = jb.getString("serverName");
        	processId = jb.getString("processId");
        	roleId = jb.getString("roleId");
        	roleTime = jb.getString("roleTime");
        	roleName = jb.getString("roleName");
        	roleLevel = jb.getString("roleLevel");
        	serverId = jb.getString("serverId");
        	balance = jb.getString("balance");
        	currency = jb.getString("currency");
        	vip = jb.getString("vip");
        	power = jb.getString("power");
        	scene = jb.getString("scene");
        	userCode = jb.getString("userCode");
        
	        if (scene == "selectServer")
	        {
	            info.setScene_Id("selectServer");
	        }
        
	        info.setScene_Id(scene);
	        info.setProcessId(processId);
	        info.setRoleId(roleId);
	        info.setRoleTime(roleTime);
	        info.setRoleName(roleName);
	        info.setLevel(roleLevel);
	        info.setServerId(serverId);
	        info.setServerName(serverName);
	        info.setBalance(balance);
	        info.setCurrency(currency);
	        info.setVip(vip);
	        info.setPower(power);
	        info.setUserCode(userCode);
        
		} 
		catch (Exception e) {

			Log.i("sdk", "------------------json parse failed!!!--------------------");
			e.printStackTrace();

			// Returning here skips setExtraData, and Lua gets no failure notice.
			return;
		}
               
    	// info is final so the Runnable can read it; setExtraData runs later on the UI thread.
    	AppActivity.s_instance.runOnUiThread(new Runnable(){
    	    public void run() {
    	        //execute the task
    			Lgame.setExtraData(AppActivity.s_instance, info);
    	    }
    	});	
	}
	
	/**
	 * The hooks from here to onWindowFocusChanged forward to the Lgame methods of the same name
	 * and pass the activity where the SDK call takes one.
	 */
	@Override
	public void onResume()
	{
		Lgame.onResume(AppActivity.s_instance);
	}
	
	@Override
	public void onPause()
	{
		Lgame.onPause(AppActivity.s_instance);
	}
	
	@Override
	public void onRestart()
	{
		Lgame.onRestart(AppActivity.s_instance);
	}
	
	@Override
	public void onStop()
	{
		Lgame.onStop(AppActivity.s_instance);
	}
	
	@Override
	public void onDestroy()
	{
		Lgame.onDestroy(AppActivity.s_instance);
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		Lgame.onNewIntent(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Lgame.onActivityResult(AppActivity.s_instance, requestCode, resultCode, data);
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		Lgame.onWindowFocusChanged(hasFocus);
	}

    /**
     * Ignores the listener, so none of its callbacks fires.
     */
    @Override
    public void switchAccount(OnLoginListener onLoginListener)
    {
    }

    @Override
    public boolean isLogined()
    {
        // Always false. LuaBridge.logout therefore returns without logging out, and
        // LuaBridge.switchAccount always falls back to login().
        return false;
    }

    @Override
    public String getAccount()
    {
        // getAccount and getSdkID return null, and callLuaLogin forwards whatever they return to
        // Lua as-is.
        return null;
    }

    @Override
    public String getSdkID()
    {
        return null;
    }
    
    @Override
    public String getAppKey()
    {
    	return appkey;
    }

    @Override
    public void destroy()
    {
    	
    }

    /**
     * Parses 13 required keys in the same way as submitRoleInfo; any missing key aborts before
     * Lgame.payment and reports nothing to Lua.
     */
    @Override
    public void recharge(String payment)
    {
        Log.i("sdk", payment);
        Log.i("sdk", "-----------------recharge---------------------------");
        
        final PaymentInfo payInfo = new PaymentInfo();
		String billId = "";
	    String productId = "";
	    String extra = "";
	    String serverName = "";
	    String serverId = "";
		String roleName = "";
	    String roleId = "";
	    String roleLevel = "";
	    String balance = "";
	    String currency = "";
		String vip = "";
		String partyName = "";
		String userCode = "";
		
		try 
		{
			JSONObject jb = new JSONObject(payment);
        
        	billId = jb.getString("billId");
        	productId = jb.getString("productId");
        	extra = jb.getString("extra");
        	serverName = jb.getString("serverName");
        	serverId = jb.getString("serverId");
        	roleName = jb.getString("roleName");
        	roleId = jb.getString("roleId");
        	roleLevel = jb.getString("roleLevel");
        	balance = jb.getString("balance");
        	currency = jb.getString("currency");
        	vip = jb.getString("vip");
        	partyName = jb.getString("partyName");
        	userCode = jb.getString("userCode");
        
	        payInfo.setBillNo(billId);
	        payInfo.setProductId(productId);
	        payInfo.setExtraInfo(extra);
	        payInfo.setServerName(serverName);
	        payInfo.setServerId(serverId);
	        payInfo.setRoleName(roleName);
	        payInfo.setRoleId(roleId);
	        payInfo.setLevel(roleLevel);
	        payInfo.setBalance(balance);
	        payInfo.setCurrency(currency);
	        payInfo.setVip(vip);
	        payInfo.setPartyName(partyName);
	        payInfo.setUserCode(userCode);
   
		} 
		catch (Exception e) {

			Log.i("sdk", "------------------json parse payment failed!!!--------------------");
			e.printStackTrace();

			return;
		}
        
    	// Lgame.payment gets no listener here, so this class does not report a payment result.
    	AppActivity.s_instance.runOnUiThread(new Runnable(){
    	    public void run() {
    	        //execute the task
    			Lgame.payment(AppActivity.s_instance, payInfo);
    	    }
    	});	
    }

    /**
     * loginGameServer and logRoleLevel do nothing for this SDK.
     */
    @Override
    public void loginGameServer(RoleInfo role)
    {

    }

    @Override
    public void logRoleLevel(RoleInfo info)
    {

    }
}
