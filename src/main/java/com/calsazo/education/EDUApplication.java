package com.calsazo.education;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.calsazo.education.api.GradeSubjectSync;
import com.calsazo.education.api.TopicApi;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cc.senior.oe.st.edy.R;

/**
 * The application: image loader set-up, the app-wide image options, the last location fix, and the
 * statics that screens fill on demand (user, device, cache, service).
 */
public class EDUApplication extends Application {

    private static EDUApplication instance;

    /** The logged-in user as stored, or null; filled by initUserInfo. */
    public static UserInfo userInfo;
    /** The app and device description sent to the server; filled by initDeviceInfo. */
    public static String deviceInfo;
    /** The image loader's disk cache; filled by initCache. */
    public static DiskCache cacheInstance;
    /** The background service started by initService. */
    public static ComponentName serviceInstance;

    private AMapLocation location;
    private int drmPort;

    public static DisplayImageOptions imageOptions;
    public static DisplayImageOptions avatarOptions;
    public static DisplayImageOptions avatarImageOptions;
    public static DisplayImageOptions boyAvatarOptions;
    public static DisplayImageOptions girlAvatarOptions;
    public static DisplayImageOptions maleAvatarOptions;
    public static DisplayImageOptions femaleAvatarOptions;
    public static DisplayImageOptions circleImageOptions;
    public static DisplayImageOptions contentImageOptions;
    public static DisplayImageOptions displayOptions;
    public static DisplayImageOptions postImageOptions;
    public static DisplayImageOptions replyPhotoOptions;
    public static DisplayImageOptions studentAvatarOptions;
    public static DisplayImageOptions teacherAvatarOptions;

    public static EDUApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        imageOptions = options(R.drawable.loading);
        displayOptions = imageOptions;
        contentImageOptions = imageOptions;
        postImageOptions = imageOptions;
        replyPhotoOptions = imageOptions;
        circleImageOptions = imageOptions;
        avatarOptions = options(R.drawable.boy);
        avatarImageOptions = avatarOptions;
        studentAvatarOptions = avatarOptions;
        boyAvatarOptions = avatarOptions;
        maleAvatarOptions = avatarOptions;
        girlAvatarOptions = options(R.drawable.girl);
        femaleAvatarOptions = girlAvatarOptions;
        teacherAvatarOptions = options(R.drawable.teacher_default_boy);
    }

    public AMapLocation getLocation() {
        return location;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    /** The port of the local DRM server that HomeActivity runs. */
    public void setDrmPort(int port) {
        drmPort = port;
    }

    public int getDrmPort() {
        return drmPort;
    }

    public void initUserInfo() {
        userInfo = AppPrefs.getCurrentUser(this);
    }

    public void initDeviceInfo() {
        deviceInfo = AppPrefs.getAppInfoJson(this);
    }

    public void initCache() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        cacheInstance = ImageLoader.getInstance().getDiskCache();
    }

    public void initService() {
        // The grade/subject/tag sync starts here too; the started service's name goes in
        // serviceInstance.
        Intent push = new Intent().setClassName(this, "com.calsazo.education.xmpp.PushService");
        serviceInstance = startService(push);
        TopicApi topics = new TopicApi(this);
        topics.setListener(new GradeSubjectSync(this));
        topics.fetchGradeList();
        topics.fetchSubjectList();
    }

    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
