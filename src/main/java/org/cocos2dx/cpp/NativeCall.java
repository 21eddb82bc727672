/*
 * Dispatches a Lua call to the LuaBridge method named funcName, caching each reflected method in
 * methodList. Any failure is logged and sent to AppActivity.sendErrorMsg as a stack trace,
 * including an unknown name or an exception thrown by the handler.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;

public class NativeCall
{
	static HashMap<String, Method> methodList = new HashMap<String, Method>();

	static void call(String funcName, long callID)
	{
		Log.i("sdk", "call function " + funcName);

		try
		{
			Method m = methodList.get(funcName);
			if (m == null)
			{
				// The handler must take exactly one long, and invoke(null) requires it to be
				// static.
				m = LuaBridge.class.getDeclaredMethod(funcName, new Class[] { long.class });
				m.setAccessible(true);
				methodList.put(funcName, m);
			}
            
			m.invoke(null, callID);
		}
		catch (Exception e)
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String msg = sw.toString();
			AppActivity.logDebug(msg);
			AppActivity.sendErrorMsg(msg);
		}
	}
}
