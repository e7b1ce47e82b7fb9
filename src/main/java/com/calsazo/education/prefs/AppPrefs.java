/*
 * Reads and writes app settings and user state in the default SharedPreferences, each value under
 * a fixed string key, mostly through pairs of static setters and getters. Every write ends in
 * commit, so it reaches storage synchronously before the method returns. getPrefs falls back to
 * the application context for a null context, but methods that call the context themselves,
 * directly or through getApplicationContext, need a non-null one. Two static fields cache the
 * app-info JSON and the channel for the life of the process. Getters return fixed defaults for
 * absent keys, so an unset value and a stored default read the same.
 */
package com.calsazo.education.prefs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import cc.senior.oe.st.edy.R;

import com.google.gson.Gson;
import com.calsazo.account.data.UserInfoStore;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.ModelSys;
import com.calsazo.education.model.UserInfo;
import com.calsazo.util.ChannelUtils;

import java.util.UUID;

/**
 * App Preference Utility
 */
public final class AppPrefs {
	private static SharedPreferences getPrefs(Context context) {
		// A null context falls back to the context from EDUApplication, so methods that only pass
		// the context on to here accept null.
		if(context != null) {
			return PreferenceManager.getDefaultSharedPreferences(context);
		} else {
			return PreferenceManager.getDefaultSharedPreferences(EDUApplication.getAppContext());
		}
	}

	public static void saveString(Context context, String key, String value){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * An absent key reads as an empty string, never null.
	 */
	public static String loadString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}
	
  	public static void removeKey(Context context, String key) {
		// An absent key causes no write at all.
		if (getPrefs(context).contains(key)) {
			SharedPreferences.Editor edit = getPrefs(context).edit();
			edit.remove(key);
			edit.commit();
		}
	}

	public static void setContactsPermission(Context context, boolean granted) {
		// getApplicationContext is called first, so a null context throws here instead of reaching
		// the fallback in getPrefs.
		SharedPreferences.Editor edit = getPrefs(context.getApplicationContext()).edit();
		edit.putBoolean("contacts_permission", granted);
		edit.commit();
	}
	
	public static Boolean getContactsPermission(Context context) {
		// Defaults to true, so a flag that was never saved reads as granted; the result is a boxed
		// Boolean.
		return getPrefs(context.getApplicationContext()).getBoolean("contacts_permission", true);
	}
	
	/**
	 * 保存上次上传联系人时间
	 */
	public static void setContactsLastUpdateTime(Context context , long time) {
		SharedPreferences.Editor edit = getPrefs(context.getApplicationContext()).edit();
		edit.putLong("user_contacts_last_update_time", time);
		edit.commit();
	}
	
	
	public static Long getContactsLastUpdateTime(Context context) {
		// Returns 0 when no time was ever saved.
		return getPrefs(context.getApplicationContext()).getLong("user_contacts_last_update_time", 0);
	}
	
	public static void setPreviousLoginNumber(Context context , String number) {
		SharedPreferences.Editor edit = getPrefs(context.getApplicationContext()).edit();
		edit.putString("user_previous_login_number", number);
		edit.commit();
	}
	
	public static String getPreviousLoginNumber(Context context) {
		return getPrefs(context.getApplicationContext()).getString("user_previous_login_number", "");
	}
	
	public static void setHttpToken(Context context , String token) {
		// Empty string is stored as is and then reads the same as a token that was never set.
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("http_token",token);
		edit.commit();
	}
	
	public static String getHttpToken(Context context) {
		return getPrefs(context).getString("http_token", "");
	}
	
	public static boolean isLoggedIn(Context context) {
		// Defaults to false; only setLoggedIn writes this key, and clearUserSession leaves it
		// untouched.
		return getPrefs(context).getBoolean("user_login_v2", false);
	}
	
	public static String getUserMobile(Context context){
	    // Same usermobile key that setUserMobile writes further down.
	    return getPrefs(context).getString("usermobile", "");
    }
	public static void setLoggedIn(Context context, boolean loggedIn) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putBoolean("user_login_v2", loggedIn);
		edit.commit();
	}


    public static void setVipExpireTime(Context context, long expireTime) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong("vip_expire_time", expireTime);
        edit.commit();
    }

    public static long getVipExpireTime(Context context) {
        // 0 when no expiry time was ever stored.
        return getPrefs(context).getLong("vip_expire_time", 0);
    }

    public static void setVipType(Context context, String vipType) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString("vip_type", vipType);
        edit.commit();
    }

    public static String getVipType(Context context) {
        // The default is the string "0", not an empty string.
        return getPrefs(context).getString("vip_type", "0");
    }

    public static void setNotFirstLaunch(Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        // One-way flag: nothing in this class writes true back, and the stored key must keep this
        // exact spelling or a value saved earlier is no longer found.
        edit.putBoolean("isfirstlanuch" , false);
        edit.commit();
    }
    public static boolean isFirstLaunch(Context context) {
        return getPrefs(context).getBoolean("isfirstlanuch" , true);
    }
	
	public static void setNotFirstLaunchV24(Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        // Separate key from the other first-launch flag, so each one is cleared on its own.
        edit.putBoolean("isfirstlanuch_v2_4" , false);
        edit.commit();
    }
    public static boolean isFirstLaunchV24(Context context) {
        return getPrefs(context).getBoolean("isfirstlanuch_v2_4" , true);
    }
	

	public static void setUserMobile(Context context, String mobile) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("usermobile", mobile);
		edit.commit();
	}

	public static void setGgCount(Context context, int number) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putInt("ggcount", number);
		edit.commit();
	}
	
	public static int getGgCount(Context context) {
		// Stored as an int; 0 when never set.
		return getPrefs(context).getInt("ggcount", 0);
	}
	
	public static void setMyAskMsgCount(Context context , int count) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putInt("my_ask_msg_count", count);
		edit.commit();
	}

	public static int getMyAskMsgCount(Context context) {
		return getPrefs(context).getInt("my_ask_msg_count", 0);
	}

	public static void setMyAnswerMsgCount(Context context , int count) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putInt("my_answer_msg_count", count);
		edit.commit();
	}

	public static int getMyAnswerMsgCount(Context context) {
		return getPrefs(context).getInt("my_answer_msg_count", 0);
	}

	public static int getTotalGold(Context context){
		// Also reset to 0 by clearUserSession.
		return getPrefs(context).getInt("total_gold",0);
	}
	
	public static void setTotalGold(Context context, int total_gold){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putInt("total_gold",total_gold);
		edit.commit();
	}

	public static void setChatFriends(Context context, String userIds) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("chat_friends", userIds);
		edit.commit();
	}
	
	public static String getChatFriends(Context context) {
		return getPrefs(context).getString("chat_friends", "");
	}

	/**
	 * 关掉钱包提醒
	 */
	public static void disableWalletTips(Context context) {
		// One-way switch: isWalletTipsEnabled reads true until this runs, and nothing here turns
		// it back on.
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putBoolean("wallet_tips_switch" , false);
		edit.commit();
	}

	public static boolean isWalletTipsEnabled(Context context) {
		return getPrefs(context).getBoolean("wallet_tips_switch", true);
	}
	
	public static void setCookieTag(Context context, String cookieTag) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("cookie_tag", cookieTag);
		edit.commit();
	}
	
	public static String getCookieTag(Context context) {
		return getPrefs(context).getString("cookie_tag","");
	}
	
	/**
	 * A stable id for this install: the system's ANDROID_ID when it has one, else a random UUID,
	 * stored on first use.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = getPrefs(context).getString("device_id", "");
		// An empty stored value means no id has been chosen yet. Example: on the first call with
		// no ANDROID_ID, a random UUID is stored, and every later call returns that same UUID.
		if (deviceId.length() == 0) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null || deviceId.length() == 0) {
				deviceId = UUID.randomUUID().toString();
			}
			// Saved so later calls skip the lookup and keep returning the same value even if
			// ANDROID_ID later differs.
			saveString(context, "device_id", deviceId);
		}
		return deviceId;
	}

	/** True until the server has reported this device's first binding (setFirstBind). */
	public static boolean isNewDevice(Context context) {
		// With nothing stored, first_bind reads false and the device counts as new;
		// setFirstBind(false) makes it new again.
		return !getPrefs(context).getBoolean("first_bind", false);
	}

	public static void setFirstBind(Context context, boolean firstBind) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putBoolean("first_bind", firstBind);
		edit.commit();
	}

	/** The user's role as stored under "user_role"; "2" is a teacher. */
	public static String getRole(Context context) {
		return getPrefs(context).getString("user_role", "");
	}

	/** The system's HTTP user agent, which the web pages receive with the session. */
	public static String getUserAgent(Context context) {
		// The value comes from the http.agent system property and is empty when that property is
		// unset; the context plays no part.
		return System.getProperty("http.agent", "");
	}

	public static void setChatNotice(Context context, String notice) {
		// Goes through saveString, so it commits like the other setters.
		saveString(context, "chat_notice", notice);
	}

	public static void setHasContacts(Context context, boolean hasContacts) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putBoolean("has_contacts", hasContacts);
		edit.commit();
	}

	/** When failed uploads were last checked for a retry; 0 when never. */
	public static long getLastRetryCheckTime(Context context) {
		return getPrefs(context).getLong("last_retry_check_time", 0);
	}

	public static void setLastRetryCheckTime(Context context, long time) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putLong("last_retry_check_time", time);
		edit.commit();
	}

	public static void setAppVersion(Context context, int version){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putInt("app_version", version);
		edit.commit();
	}

	public static int getAppVersion(Context context){
		// 0 when no version has been stored.
		return getPrefs(context).getInt("app_version", 0);
	}

	public static void setDeviceIdJson(Context context, String deviceIdJson) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("device_id_json", deviceIdJson);
		edit.commit();
	}
	public static String getDeviceIdJson(Context context) {
		return getPrefs(context).getString("device_id_json", "");
	}

	public static boolean hasHotActivity(Context context){
		// Defaults to true until setHasHotActivity(false) is stored.
		return getPrefs(context).getBoolean("has_hot_activity", true);
	}

	public static void setHasHotActivity(Context context, boolean hot){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putBoolean("has_hot_activity", hot);
		edit.commit();
	}

	
	public static void clearUserSession(Context context){
		// Only user_id, the mobile-bind flag and total_gold are reset here; user_login_v2, the
		// token and the other keys keep their values.
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("user_id", "");
		edit.putBoolean("user_mobile_bind", false);
		edit.putInt("total_gold",0);
		edit.commit();
        // 清空通知栏消息
        try {
            // Runs after the commit, and a failure here is only printed, so the cleared values
            // stay saved either way.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static UserInfo getCurrentUser(Context context) {
        UserInfo userInfo = null;

		// Returns null for a null context instead of using getPrefs' fallback.
		if(context == null) {
            return userInfo;
		}

		// After clearUserSession this is the empty string, and that empty id is still handed to
		// UserInfoStore, whose result is returned unchanged.
		String userId = getPrefs(context).getString("user_id", "");
		System.out.println("user_id ="+userId);
        userInfo = UserInfoStore.loadUserInfo(context, userId);
		System.out.println("info  ="+userInfo);
        return userInfo;
	}
	
	public static void setCurrentUser(Context context, UserInfo userInfo) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		// userInfo must be non-null; only its id is stored, and the rest of the profile is not
		// written by this method.
		edit.putString("user_id", userInfo.getUser_id());
		edit.commit();
	}
	
	public static String getUserId(Context context) {
		return getPrefs(context).getString("user_id", "");
	}
	
	
	public static void setOrderNo(Context context, String orderNo) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("order_no", orderNo);
		edit.commit();
	}
	
	public static void setPhoneNumber(Context context, String phoneNumber) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		// Stored under phone_nu, separate from the usermobile key used by setUserMobile.
		edit.putString("phone_nu", phoneNumber);
		edit.commit();
	}
	
	public static String getPhoneNumber(Context context) {
		return getPrefs(context).getString("phone_nu", "");
	}
	
	public static void setTeacherName(Context context, String teacherName) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("teachername", teacherName);
		edit.commit();
	}
	
	public static String getTeacherName(Context context) {
		return getPrefs(context).getString("teachername", "");
	}
	
	public static void setTeacherMobile(Context context, String teacherMobile) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("teachermobile", teacherMobile);
		edit.commit();
	}
	
	public static String getTeacherMobile(Context context) {
		return getPrefs(context).getString("teachermobile", "");
	}
	
	public static void setSaleName(Context context, String saleName) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("salename", saleName);
		edit.commit();
	}
	
	public static String getSaleName(Context context) {
		return getPrefs(context).getString("salename", "");
	}
	
	public static void setSaleMobile(Context context, String saleMobile) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("salemobile", saleMobile);
		edit.commit();
	}
	
	public static String getSaleMobile(Context context) {
		return getPrefs(context).getString("salemobile", "");
	}
	
	public static void setVipTotalGold(Context context, String vipTotalGold) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		// A string value under its own key, separate from the int total_gold.
		edit.putString("vip_total_gold", vipTotalGold);
		edit.commit();
	}
	
	/**
	 * Filled on first use and then kept for the whole process; they are never refreshed, so a
	 * later context or resource change has no effect on them.
	 */
	private static String cachedAppInfo = null;
	private static String cachedChannel = null;
	
	/**
	 * 得到 app 信息 json格式
	 */
	public static String getAppInfoJson(Context context) {
		// Built only on the first call: the app name from resources, a fixed version string, the
		// device model and the OS release go into a ModelSys, which Gson serializes; later calls
		// return the cached string.
		if(cachedAppInfo == null){
			getVersionInfo(context);

			// 设备型号
			String deviceModel = android.os.Build.MODEL;

			String osVersion = android.os.Build.VERSION.RELEASE;

			ModelSys modelSys = new ModelSys();
			modelSys.setApp_name(context.getResources().getString(R.string.app_name));
			// This fixed string is sent as the version, whatever the package's own versionName is.
			modelSys.setApp_ver("3.0.0");
			modelSys.setDev_model(deviceModel);
			modelSys.setSys_name("android_os");
			modelSys.setSys_ver(osVersion);
			modelSys.setVersion("1");

			Gson gson = new Gson();
			cachedAppInfo = gson.toJson(modelSys);
		}
		return cachedAppInfo;
	}
	
	public static String getChannel(Context context){
		// channel_null is passed as the default; a non-null result is cached, while a null one is
		// looked up again on the next call.
		if(cachedChannel == null) {
			cachedChannel = ChannelUtils.getChannel(context, "channel_null");
		}
		return cachedChannel;
	}
	
	/**
	 * 得到本应用版本信息
	 * 
	 * @return versionName,versionCode
	 */
	private static String getVersionInfo(Context context) {
		String versionInfo = null;
	    PackageManager packageManager = context.getPackageManager();
	    PackageInfo packageInfo;

		// On success the result is versionName and versionCode joined by a comma, for example name
		// 3.0.0 and code 30 give "3.0.0,30"; any exception leaves the result null.
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		    StringBuilder strb_version = new StringBuilder("");
		    strb_version.append(packageInfo.versionName).append(",").append(packageInfo.versionCode);
		    versionInfo = strb_version.toString(); 
		} catch (Exception e) {
		}

	    
	    return versionInfo;
	}

	public static void setGuangDianTongShown(Context context) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		// One-way flag: it reads false until this stores true.
		edit.putBoolean("guang_dian_tong" , true);
		edit.commit();
	}

	public static boolean isGuangDianTongShown(Context context){
		return getPrefs(context).getBoolean("guang_dian_tong" , false);
	}

	public static void setSplashUrl(Context context, String splash_url) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("splash_url", splash_url);
		edit.commit();
	}

	public static String getSplashUrl(Context context){
		return getPrefs(context).getString("splash_url", "");
	}

	public static boolean isNewUserV2(Context context){
		// Defaults to true until clearNewUserV2 stores false; nothing here sets it back.
		return getPrefs(context).getBoolean("is_new2", true);
	}

	public static void clearNewUserV2(Context context){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putBoolean("is_new2", false);
		edit.commit();
	}

	public static boolean isCacheExpired(Context context, long currentTime){
		long l = getPrefs(context).getLong("cache_expires", 0);
		// The limit is 7 days in milliseconds, 604,800,000. Example: stored 1,000,000,000 and
		// currentTime 1,604,800,001 differ by 604,800,001, so the cache is expired, while a gap of
		// exactly 604,800,000 is not. With nothing stored the base is 0, so any currentTime above
		// the limit is expired.
		if(currentTime - l > 7 * 24 * 60 * 60 * 1000)
			return true;
		else
			return false;
	}

	public static void setCacheExpires(Context context, long time){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		// Stores the start of the window that isCacheExpired measures from.
		edit.putLong("cache_expires", time);
		edit.commit();
	}

	public static String getUserJid(Context context) {
		return getPrefs(context).getString("user_jid", "");
	}

	public static void setUserJid(Context context, String jid) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("user_jid", jid);
		edit.commit();
	}

	public static String getKnowledgeGrade(Context context){
		return getPrefs(context).getString("knowledge_grade","");
	}

	public static void setKnowledgeGrade(Context context, String grade){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("knowledge_grade", grade);
		edit.commit();
	}

	public static String getKnowledgeSubject(Context context){
		return getPrefs(context).getString("knowledge_subject","");
	}

	public static void setKnowledgeSubject(Context context, String subject){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("knowledge_subject" ,subject);
		edit.commit();
	}

	public static String getKnowledgePress(Context context){
		return getPrefs(context).getString("knowledge_press", "");
	}

	public static void setKnowledgePress(Context context, String press){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("knowledge_press",press);
		edit.commit();
	}

	public static String getKnowledgeBook(Context context){
		return getPrefs(context).getString("knowledge_book", "");
	}

	public static void setKnowledgeBook(Context context, String book){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("knowledge_book", book);
		edit.commit();
	}

	public static int getKnowledgeGradeId(Context context){
		// -1 stands for no choice, the same value clearKnowledge writes.
		return getPrefs(context).getInt("knowledge_grade_id",-1);
	}

	public static boolean setKnowledgeGradeId(Context context, int id){
		// Skips the write and returns false when the id equals the stored one, and returns true
		// after storing a change. Example: stored -1 and id 3 writes 3 and returns true, and a
		// second call with 3 returns false.
		if(getKnowledgeGradeId(context) == id)
			return false;
		else {
			SharedPreferences.Editor edit = getPrefs(context).edit();
			edit.putInt("knowledge_grade_id", id);
			edit.commit();
			return true;
		}
	}

	public static int getKnowledgeSubjectId(Context context){
		return getPrefs(context).getInt("knowledge_subject_id",-1);
	}

	public static boolean setKnowledgeSubjectId(Context context, int id){
		// Same compare-then-write rule and return value as setKnowledgeGradeId.
		if(getKnowledgeSubjectId(context) == id)
			return false;
		else {
			SharedPreferences.Editor edit = getPrefs(context).edit();
			edit.putInt("knowledge_subject_id", id);
			edit.commit();
			return true;
		}
	}

	public static int getKnowledgePressId(Context context){
		return getPrefs(context).getInt("knowledge_press_id",-1);
	}

	public static boolean setKnowledgePressId(Context context, int id){
		// Same compare-then-write rule and return value as setKnowledgeGradeId.
		if(getKnowledgePressId(context) == id)
			return false;
		else {
			SharedPreferences.Editor edit = getPrefs(context).edit();
			edit.putInt("knowledge_press_id", id);
			edit.commit();
			return true;
		}
	}

	public static int getKnowledgeBookId(Context context){
		return getPrefs(context).getInt("knowledge_book_id",-1);
	}

	public static boolean setKnowledgeBookId(Context context, int id){
		// Same compare-then-write rule and return value as setKnowledgeGradeId.
		if(getKnowledgeBookId(context) == id)
			return false;
		else {
			SharedPreferences.Editor edit = getPrefs(context).edit();
			edit.putInt("knowledge_book_id", id);
			edit.commit();
			return true;
		}
	}

	public static void clearKnowledge(Context context){
		// Names go back to empty and ids to -1, which are the getters' own defaults, all in a
		// single commit; the keys stay present with those values instead of being removed.
		SharedPreferences.Editor edit = getPrefs(context).edit();

		edit.putString("knowledge_book", "");
		edit.putString("knowledge_press", "");
		edit.putString("knowledge_subject" ,"");
		edit.putString("knowledge_grade", "");

		edit.putInt("knowledge_book_id", -1);
		edit.putInt("knowledge_press_id", -1);
		edit.putInt("knowledge_subject_id", -1);
		edit.putInt("knowledge_grade_id", -1);

		edit.commit();
	}

	public static String getSelectedTeacherPrefixSubject(Context context){
		return getPrefs(context).getString("selected_teacher_prefix_subject", "");
	}

	public static void setSelectedTeacherPrefixSubject(Context context, String subject){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("selected_teacher_prefix_subject", subject);
		edit.commit();
	}

	public static void setSelectedTeacherPrefixSubjectId(Context context, String id){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		// This id is stored as a string, unlike the int ids of the knowledge selection.
		edit.putString("selected_teacher_prefix_subject_id", id);
		edit.commit();
	}

	public static String getSelectedTeacherPrefixGrade(Context context){
		return getPrefs(context).getString("selected_teacher_prefix_grade", "");
	}

	public static void setSelectedTeacherPrefixGrade(Context context, String grade){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("selected_teacher_prefix_grade", grade);
		edit.commit();
	}

	public static void setSelectedTeacherPrefixGradeId(Context context, String id){
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString("selected_teacher_prefix_grade_id", id);
		edit.commit();
	}

        // 清除该学科的新视频标记
        public static void markVideoNew(Context context, String discipleId){
                SharedPreferences.Editor edit = getPrefs(context).edit();
                // Each id gets its own key, video_new_ followed by the id; a null id is
                // concatenated as "null".
                edit.putInt("video_new_" + discipleId, 0);
                edit.commit();
        }

        // 获取该学科的新视频标记，默认为1
        public static int getVideoNew(Context context, String discipleId){
                // Only markVideoNew writes this key in this class, and it always writes 0.
                return getPrefs(context).getInt("video_new_" + discipleId, 1);
        }

}
