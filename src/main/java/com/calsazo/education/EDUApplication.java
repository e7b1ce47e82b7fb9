package com.calsazo.education;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cc.senior.oe.st.edy.R;

/**
 * The application: image loader set-up and the app-wide image options.
 */
public class EDUApplication extends Application {

    private static EDUApplication instance;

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

    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
