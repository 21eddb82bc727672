/*
 * Persists login state in two places: a private SharedPreferences file named config, holding
 * simple values and Java-serialized objects, and plain files on external storage holding a list of
 * switchable users and a udid string. The switch-user list is Gson JSON passed through
 * Base64.encode, while preference objects are hex-encoded first and then passed through
 * Base64.encode. Files go to an app-named directory when useAppDir is set, and to a shared Lgame
 * directory otherwise. Reads from the app directory fall back to the Lgame copy. migrateOldUsers
 * moves the older per-type preference lists into the file.
 */
package com.EldaLio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.LoginUser.LoginType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserStore {

	private static final String PREF_NAME = "config";
	private static final String SAVED_USERS_KEY = "key_saveUsers";
	private static final String PHONE_USERS_KEY = "key_saveUsers_of_phone";


	/**
	 * Chooses the directory for every file read and write here; because it is public and mutable,
	 * changing it redirects all later calls.
	 */
	public static boolean useAppDir = true;

	/**
	 * Computed once at class load from the external storage path and the package name, so
	 * LApplication's context must already be available when this class is first touched.
	 */
	protected static String appDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ LApplication.getAppContext().getPackageName()
			+ "/";

	protected static String lgameDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Lgame/";


	public static int getIntPref(Context c, String key, int dftval) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return pref.getInt(key, dftval);
	}


	public static Long getLongPref(Context c, String key, Long dftval) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return pref.getLong(key, dftval);
	}


	/**
	 * Reverses putObjectPref: the stored string goes through Base64.decode into hex, the hex
	 * becomes bytes, and ObjectInputStream reads the object back. Returns null if the key is
	 * absent, the value is empty or reading fails; callers cast the result.
	 */
	public static Object getObjectPref(Context c,  String key) {
		Object obj = null;
		try {
			SharedPreferences pref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref.contains(key)) {
				String temp = pref.getString(key, "");
				if (!TextUtils.isEmpty(temp)) {
					byte[] b = UserStore.hexToBytes(Base64.decode(temp));
					ByteArrayInputStream bis = new ByteArrayInputStream(b);
					ObjectInputStream ois = new ObjectInputStream(bis);
					obj = ois.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}



	public static String getStringPref(Context c, String key, String dftval) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return pref.getString(key, dftval);
	}



	/**
	 * Writes each byte as two uppercase hex digits, adding a leading 0 when needed; masking with
	 * 0xFF drops sign extension, so byte -1 becomes FF and 10 becomes 0A. Null gives null and an
	 * empty array gives an empty string.
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}

		if (bytes.length == 0) {
			return "";
		}

		StringBuffer result = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; ++i) {
			String hexString = Integer.toHexString(bytes[i] & 0X00FF);
			if (hexString.length() < 2) {
				result.append(0);
			}

			result.append(hexString.toUpperCase());
		}
		return result.toString();
	}


	/**
	 * Returns the list from the switch user file, or null when there is no file or reading fails.
	 * In app-directory mode, a missing app file leads to the Lgame copy only until the
	 * HadReadLocalSwitchAccountFile flag is set. That copy is filtered, written to the app
	 * directory and returned.
	 */
	public static List<LoginUser> loadSwitchUsers() {

		// set when the list is read from the legacy Lgame directory and must be migrated
		boolean needToSerializeOldSaveUsers = false;

		List<LoginUser> result = null;
		List<LoginUser> list = null;
		BufferedReader reader = null;

		try {
			if (useAppDir) {
				File file = new File(appDir + SWITCH_FILE_NAME);
				if (file.exists()) {
					reader = new BufferedReader(new InputStreamReader(
							new FileInputStream(file)));
				} else {
					{
						if (getBooleanPref(LApplication.getAppContext(),
								"HadReadLocalSwitchAccountFile", false)) {
							return result;
						}

						File file2 = new File(lgameDir + SWITCH_FILE_NAME);
						if (file2.exists()) {
							reader = new BufferedReader(new InputStreamReader(new FileInputStream(file2)));
							needToSerializeOldSaveUsers = true;
						} else {
							return result;
						}
					}
				}
			} else {
				// In Lgame mode a missing file throws FileNotFoundException, which is an
				// IOException, so the method ends up returning null.
				File file = new File(lgameDir + SWITCH_FILE_NAME);
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));
			}

			StringBuffer sb = new StringBuffer();
			String line = null;
			if (reader != null) {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				// Lines are joined without separators before decoding, because saveSwitchUsers
				// writes the data as one string.
				String json = Base64.decode(sb.toString());
				Type ulistType = new TypeToken<List<LoginUser>>() {
				}.getType();
				list = new Gson().fromJson(json, ulistType);
			} else {
				return result;
			}

			// The migrated list is returned even if the write fails; the flag then stays unset, so
			// the next call reads the legacy file again.
			if (needToSerializeOldSaveUsers) {

				if (list != null) {
					int size = list.size();
					result = new ArrayList<LoginUser>();
					for (int i = 0; i < size; i++) {
						LoginUser user = list.get(i);
						if (user == null || user.getType() == LoginType.FAST_LOGIN) {
							continue;
						}

						result.add(user);
					}

					// the legacy file counts as read only once its users are written to the app folder
					if (saveSwitchUsers(result)) {
						putBooleanPref(LApplication.getAppContext(),
								"HadReadLocalSwitchAccountFile", true);
					}
				}

				return result;
			}


		} catch (IOException e) {

		} finally {
			// Closes whichever reader was opened, including on the early return of migrated users
			// above.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

		return list;
	}

	/**
	 * Adds or replaces a user in the switch file, matched by name, and records in preferences
	 * whether it is a phone-code login. A match removes the old entry and appends the new one, so
	 * a replaced user moves to the end of the list.
	 */
	public static void saveSwitchUser(Context context, LoginUser user) {
		if (context == null || user == null) {
			return;
		}
		putBooleanPref(context, "isPhoneLogin", user.getType() == LoginType.PHONE_CODE);

		boolean isExist = false;

		List<LoginUser> list = loadSwitchUsers();
		if (list != null && list.size() > 0) {
			Iterator<LoginUser> iterator = list.iterator();
			LoginUser oldUser = null;
			while (iterator.hasNext()) {
				oldUser = iterator.next();
				String name = user.getName();
				String psw = user.getPsw();
				LoginType loginType = user.getType();
				// This test depends only on the user being saved, not on the entry. Because &&
				// binds tighter than ||, an empty name always skips, and so does an empty password
				// on a type other than FAST_LOGIN. Nothing then matches, and the user is appended
				// as new.
				if (TextUtils.isEmpty(name)
						|| TextUtils.isEmpty(psw) && LoginType.FAST_LOGIN != loginType) {
					continue;
				}

				if (name.equals(oldUser.getName())) {
					isExist = true;
					break;
				}
			}

			if (isExist) {
				list.remove(oldUser);
				list.add(user);
				saveSwitchUsers(list);
			}
		}

		// Reached when the list was null or empty or had no match; a null list from
		// loadSwitchUsers starts a new one.
		if (!isExist) {

			if (list == null) {
				list = new ArrayList<LoginUser>();
			}

			list.add(user);

			saveSwitchUsers(list);
		}
	}

	public static void putBooleanPref(Context c, String key, Boolean val) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	/**
	 * Serializes obj with ObjectOutputStream, so obj and everything it holds must be Serializable.
	 * The bytes pass through bytesToHex and then Base64.encode before being stored as a string;
	 * failures are only printed.
	 */
	public static void putObjectPref(Context c,String key, Object obj) {
		try {
			SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			editor.putString(key,
					Base64.encode(bytesToHex(bos.toByteArray()).getBytes()));
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates or truncates the file and writes the string in the platform default charset; the
	 * parent directory must already exist, or FileOutputStream throws.
	 */
	private static void writeFile(String filePath, String data)
			throws IOException {

		{
			FileOutputStream fout = new FileOutputStream(filePath);
			try {
				fout.write(data.getBytes());
				fout.flush();
			} finally {
				fout.close();
			}
		}

	}


	/**
	 * @return false when the list could not be written
	 */
	public static boolean saveSwitchUsers(List<LoginUser> users) {
		// A null list deletes the switch file instead of writing it, and an empty JSON string
		// writes nothing; both cases still return true.
		if (users != null) {
			String data = new Gson().toJson(users);
			if (!TextUtils.isEmpty(data)) {
				// The file holds only Base64.encode of the JSON, with no hex step, unlike
				// preference objects.
				String info = Base64.encode(data.getBytes());
				String filePath = useAppDir ? appDir + SWITCH_FILE_NAME
						: lgameDir + SWITCH_FILE_NAME;
				try {
					writeFile(filePath, info);
				} catch (IOException e) {
					Logger.error("SharedPreUtil.saveSwitchUserListToDisk 异常 --> " + e.getMessage());
					return false;
				}
			}
		} else {
			String filePath = useAppDir ? appDir + SWITCH_FILE_NAME : lgameDir
					+ SWITCH_FILE_NAME;
			File f = new File(filePath);
			if (f.exists()) {
				try {
					f.delete();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	public static boolean getBooleanPref(Context c, String key, boolean dftval) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, dftval);
	}

	/**
	 * Accepts upper or lower case and surrounding spaces, and returns null for an odd length or
	 * any non-hex character. Each pair becomes one byte, so "0AFF" gives 10 and -1.
	 */
	public static byte[] hexToBytes(String hexString) {
		hexString = hexString.toUpperCase().trim();
		if ((hexString.length() % 2) != 0) {
			return null;
		}

		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0; i < hexString.length();) {
			int byteHigh;
			char hex00 = hexString.charAt(i);
			if ((hex00 >= '0') && (hex00 <= '9')) {
				byteHigh = hex00 - '0';
			} else {
				if ((hex00 >= 'A') && (hex00 <= 'F')) {
					byteHigh = (hex00 - 'A') + 10;
				} else {
					return null;
				}
			}

			int byteLow;
			// The pre-increment moves i to the low digit, so i / 2 below is still the pair's index
			// (i = 1 gives 0, i = 3 gives 1); the ++i at the end moves to the next pair.
			char hex01 = hexString.charAt(++i);

			if ((hex01 >= '0') && (hex01 <= '9')) {
				byteLow = hex01 - '0';
			} else {
				if ((hex01 >= 'A') && (hex01 <= 'F')) {
					byteLow = (hex01 - 'A') + 10;
				} else {
					return null;
				}
			}

			result[i / 2] = (byte) (byteHigh * 16 + byteLow);
			++i;
		}

		return result;
	}

	/**
	 * Returns the decoded contents of the udid file, or an empty string when no file exists or
	 * reading fails. In app-directory mode it creates the app directory first and falls back to
	 * the Lgame copy, which it reads but does not copy over.
	 */
	public static String loadUdid(){
		String result = "";
		File file = null;
		BufferedReader reader = null;

		try{
			if(useAppDir){

				File dirFile = new File(appDir);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				file = new File(appDir + "udid");
				if (file.exists()) {
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				} else {
					File lgameDirFile = new File(lgameDir + "udid");
					if (lgameDirFile.exists()) {
						reader = new BufferedReader(new InputStreamReader(new FileInputStream(lgameDirFile)));
					} else {
						result = "";
						return result;
					}
				}
			}else{
				// A missing file here throws FileNotFoundException, which is caught below and
				// leaves the empty result.
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(lgameDir + "udid"))));
			}
			if(reader != null){
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
				result = Base64.decode(result);
			}else{
				result = "";
				return result;
			}
		}catch(IOException e){

		}finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {}
			}
		}


		return result;

	}


	/**
	 * Stores an empty string rather than removing the key, so contains stays true; getObjectPref
	 * then sees an empty value and returns null.
	 */
	public static void clearPref(Context c, String key) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, "");
		editor.commit();
	}

	public static void putIntPref(Context c, String key, int val) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(key, val);
		editor.commit();
	}

	public static void putLongPref(Context c, String key, Long val) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong(key, val);
		editor.commit();
	}



	public static void putStringPref(Context c, String key, String val) {
		SharedPreferences pref = c.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, val);
		editor.commit();
	}

	/**
	 * Name of the switch users file, shared by both directories.
	 */
	private static String SWITCH_FILE_NAME = "SwitchUsers";

	/**
	 * Removes the first switch user whose name equals the given one, and rewrites the file only if
	 * something was removed; every stored name must be non-null for the equals call.
	 */
	public static void removeSwitchUser(String user) {
		if (TextUtils.isEmpty(user)) {
			return;
		}

		boolean isExist = false;

		List<LoginUser> list = loadSwitchUsers();
		if (list != null && list.size() > 0) {
			Iterator<LoginUser> iterator = list.iterator();
			while (iterator.hasNext()) {
				LoginUser oldUser = iterator.next();
				if (oldUser.getName().equals(user)) {
					list.remove(oldUser);
					isExist = true;
					break;
				}
			}
		}

		if (isExist) {
			saveSwitchUsers(list);
		}


	}




	// moves users stored in the old preference lists into the switch users file
	public static void migrateOldUsers() {

		{
			// Each old account entry is retagged ACCOUNT_PWD and appended to the current file list
			// with no check for duplicate names. The preference is cleared only after the file
			// write succeeds, so a failed write leaves it for a later attempt.
			List<LoginUser> usersOfAccount = (List<LoginUser>) UserStore
					.getObjectPref(LApplication.getAppContext(),
							SAVED_USERS_KEY);
			if (usersOfAccount != null && usersOfAccount.size() > 0) {
				List<LoginUser> usersRes = new ArrayList<LoginUser>();
				for (LoginUser oldUser : usersOfAccount) {
					oldUser.setType(LoginType.ACCOUNT_PWD);
					usersRes.add(oldUser);
				}
				List<LoginUser> usersNew = loadSwitchUsers();
				if (usersNew == null) {
					usersNew = new ArrayList<LoginUser>();
				}

				usersNew.addAll(usersRes);


				if (saveSwitchUsers(usersNew)) {
					clearPref(LApplication.getAppContext(), SAVED_USERS_KEY);
				}
			}
		}


		{
			// Same steps for phone users, tagged PHONE_CODE; the file is reloaded here, so the
			// account users written above are kept.
			List<LoginUser> usersOfPhone = (List<LoginUser>) UserStore
					.getObjectPref(LApplication.getAppContext(),
							PHONE_USERS_KEY);
			if (usersOfPhone != null && usersOfPhone.size() > 0) {
				List<LoginUser> usersRes = new ArrayList<LoginUser>();
				for (LoginUser oldUser : usersOfPhone) {
					oldUser.setType(LoginType.PHONE_CODE);
					usersRes.add(oldUser);
				}
				List<LoginUser> usersNew = loadSwitchUsers();
				if (usersNew == null) {
					usersNew = new ArrayList<LoginUser>();
				}

				usersNew.addAll(usersRes);
				if (saveSwitchUsers(usersNew)) {
					clearPref(LApplication.getAppContext(), PHONE_USERS_KEY);
				}
			}
		}
	}

	/**
	 * Adds or updates an entry in the SAVED_USERS_KEY preference list. An existing name is
	 * replaced by a fresh LoginUser moved to the end, and the whole list is serialized again.
	 */
	public static void saveAccountUser(Context context, String username,
			String password) {

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}

		boolean isExist = false;

		{
			List<LoginUser> list = (List<LoginUser>) UserStore.getObjectPref(
					context, SAVED_USERS_KEY);
			if (list != null && list.size() > 0) {
				Iterator<LoginUser> iterator = list.iterator();
				while (iterator.hasNext()) {
					LoginUser oldUser = iterator.next();
					if (oldUser.getName().equals(username)) {
						isExist = true;
						break;
					}
				}

				if (isExist) {
					LoginUser resultUser = new LoginUser(username, password);

					for (LoginUser user : list) {
						if (user.getName().equals(username)) {
							list.remove(user);
							break;
						}
					}

					list.add(resultUser);

					UserStore.putObjectPref(context,
							SAVED_USERS_KEY, list);
				}

			} else {
				list = new ArrayList<LoginUser>();
			}

			if (!isExist) {
				LoginUser userNew = new LoginUser(username, password);
				list.add(userNew);

				UserStore.putObjectPref(context,
						SAVED_USERS_KEY, list);
			}
		}
	}

	public static void saveUdid(String username){
		if(!TextUtils.isEmpty(username)){
			username = Base64.encode(username.getBytes());
			String path = "";
			if(useAppDir){
				path = appDir + "udid";
			}else{
				path = lgameDir + "udid";
			}

			try{
				writeFile(path, username);
			}catch(IOException e){}

		}
	}


	/**
	 * Keeps phone-login entries in the PHONE_USERS_KEY list. A known phone with a different code
	 * is replaced and moved to the end, a known phone with the same code changes nothing, and an
	 * unknown phone is appended. An empty or missing stored list is replaced by a new one holding
	 * this entry.
	 */
	public static void savePhoneUser(Context context, String phone,String code) {

		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
			return;
		}


		List<LoginUser> list = (List<LoginUser>) UserStore.getObjectPref(context,
				PHONE_USERS_KEY);
		if (list != null && list.size() > 0) {
			Iterator<LoginUser> iterator = list.iterator();
			while (iterator.hasNext()) {
				LoginUser oldUser = iterator.next();
				if (oldUser.getName().equals(phone) && !oldUser.getPsw().equals(code)) {
					LoginUser userNew = new LoginUser(oldUser.getName(),code);
					list.remove(oldUser);
					list.add(userNew);
					UserStore.putObjectPref(context, PHONE_USERS_KEY, list);
					return;
				}
			}
		} else {
			list = new ArrayList<LoginUser>();
			LoginUser user = new LoginUser(phone, code);
			list.add(user);
			UserStore.putObjectPref(context, PHONE_USERS_KEY, list);
		}


		boolean isExist = false;

		if (list != null && list.size() > 0) {
			Iterator<LoginUser> iterator = list.iterator();
			while (iterator.hasNext()) {
				LoginUser oldUser = iterator.next();
				if (oldUser.getName().equals(phone)) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				list.add(new LoginUser(phone, code));
				UserStore.putObjectPref(context, PHONE_USERS_KEY, list);
			}

		}

	}


	/**
	 * Removes the first entry with this name from each preference list, accounts first and then
	 * phones, skipping entries with empty names. Each list is saved only if it changed, and the
	 * switch users file is not touched.
	 */
	public static void removeUserByName(String name) {

		if (TextUtils.isEmpty(name)) {
			return;
		}

		{
			List<LoginUser> list = (List<LoginUser>) UserStore
					.getObjectPref(LApplication.getAppContext(),
							SAVED_USERS_KEY);
			if (list != null && list.size() > 0) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					LoginUser user = list.get(i);
					String userName = user.getName();
					if (TextUtils.isEmpty(userName)) {
						continue;
					}

					if (name.equals(userName)) {
						// Breaking right after remove matters: size was captured before the loop,
						// so continuing would index past the shortened list.
						list.remove(user);
						UserStore.putObjectPref(LApplication.getAppContext(),
								SAVED_USERS_KEY, list);
						break;
					}
				}
			}
		}
		{
			List<LoginUser> list = (List<LoginUser>) UserStore
					.getObjectPref(LApplication.getAppContext(),
							PHONE_USERS_KEY);
			if (list != null && list.size() > 0) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					LoginUser user = list.get(i);
					String userName = user.getName();
					if (TextUtils.isEmpty(userName)) {
						continue;
					}

					if (name.equals(userName)) {
						list.remove(user);
						UserStore.putObjectPref(LApplication.getAppContext(),
								PHONE_USERS_KEY, list);
						break;
					}
				}
			}
		}
	}


}
