package com.calsazo.education.helper;

import com.calsazo.education.EDUApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Avatar image options by gender.
 */
public final class AvatarUtils {

    private AvatarUtils() {
    }

    /** "1" is a boy, "2" a girl; any other value gets the plain avatar. */
    public static DisplayImageOptions getDefaultAvatar(String gender) {
        if ("1".equals(gender)) {
            return EDUApplication.boyAvatarOptions;
        }
        if ("2".equals(gender)) {
            return EDUApplication.girlAvatarOptions;
        }
        return EDUApplication.avatarOptions;
    }
}
