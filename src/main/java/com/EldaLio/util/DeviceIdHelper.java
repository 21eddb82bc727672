/*
 * Caches the device identifiers of up to two SIM slots in a singleton created on first use. The
 * first getInstance call reads them from TelephonyManager. It tries the slot-indexed
 * getDeviceId(int) by reflection and, if that lookup or call throws, uses the plain getDeviceId()
 * for both slots. Later calls ignore their context and return the cached values.
 */
package com.EldaLio.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class DeviceIdHelper {

	private String imei1;
	private String imei2;

	private static DeviceIdHelper instance;

	private DeviceIdHelper() {

	}

	public static DeviceIdHelper getInstance(Context context) {
		if (null == instance) {
			instance = new DeviceIdHelper();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			instance.imei1 = tm.getDeviceId();
			instance.imei2 = null;
			try {
				// Both reflective reads must succeed for these values to stand, so a failure on
				// slot 1 also replaces a slot 0 value that was already read.
				instance.imei1 = reflectDeviceId(context, "getDeviceId", 0);
				instance.imei2 = reflectDeviceId(context, "getDeviceId", 1);
			} catch (DeviceIdException e) {
				instance.imei1 = tm.getDeviceId();
				instance.imei2 = tm.getDeviceId();
			}
		}
		return instance;
	}

	/**
	 * Returns null when the invoked method returns null. Any reflection failure, including a
	 * missing getDeviceId(int), becomes a DeviceIdException carrying the method name.
	 */
	private static String reflectDeviceId(Context context, String paramName,
			int paramNumber) throws DeviceIdException {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = null;

		try {
			Class<?> telephonyClass = Class.forName(telephonyManager.getClass()
					.getName());

			Method m = telephonyClass.getMethod(paramName, int.class);

			Object simId = m.invoke(telephonyManager, paramNumber);

			if (simId != null) {
				imei = simId.toString();
			}
		} catch (Exception e) {
			throw new DeviceIdException(paramName);
		}
		return imei;
	}

	public String getImei1() {
		return imei1;
	}

	public String getImei2() {
		return imei2;
	}
	
	private static class DeviceIdException extends Exception {
		private static final long serialVersionUID = -996812356902545308L;

		public DeviceIdException(String paramName) {
			super(paramName);
		}
	}
}
