/*
 * Holds a user's profile, school location, invite codes, notification settings and VIP state, and
 * it is Serializable. It also defines the user_info_2 table's URI and column names. Most fields
 * are private and read through getters. Only some fields have setters, and user_id has none, so
 * through this API the id never changes after the object is created or deserialized. equals
 * compares every instance field, while hashCode uses user_id alone. That is consistent because
 * objects that are equal always share user_id.
 */
package com.calsazo.education.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.Objects;

public class UserInfo implements Serializable {
    /**
     * Fixed at 1, so Java serialization reads stored instances after compatible field changes,
     * such as an added field. An incompatible change, such as changing a field's type, fails at
     * deserialization rather than being caught by a UID mismatch.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifies the user for hashCode. It has a getter and no setter.
     */
    private String user_id;
    private String loginname;
    private String profile_image_url;
    private int gender;
    private String mobile;
    private String edu_province;
    private String edu_city;
    private String edu_area;
    private String edu_school;
    private String edu_school_id;
    private String edu_grade;
    private int edu_grade_id;
    private int province_id;
    private int city_id;
    private int area_id;
    private String invite_code;
    private String invited_code;
    private boolean is_info_complete;
    private boolean question_answer_voice_config;
    private boolean operation_push_config;
    private boolean hottopic_push_config;
    private boolean my_entertopic_msg_config;
    private boolean my_answer_msg_config;
    private boolean my_ask_msg_config;
    private boolean communication_msg_config;
    private String vip_type;
    /**
     * The only public instance field, so it can change without a setter. equals includes it and
     * hashCode does not.
     */
    public long vip_expire_time;

    public String getUser_id() {
        return user_id;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEdu_province() {
        return edu_province;
    }

    public String getEdu_city() {
        return edu_city;
    }

    public String getEdu_area() {
        return edu_area;
    }

    public String getEdu_school() {
        return edu_school;
    }

    public String getEdu_school_id() {
        return edu_school_id;
    }

    public String getEdu_grade() {
        return edu_grade;
    }

    public int getEdu_grade_id() {
        return edu_grade_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    /**
     * Boolean getters add the is prefix to the field name, which gives names like
     * isIs_info_complete.
     */
    public boolean isIs_info_complete() {
        return is_info_complete;
    }

    public boolean isQuestion_answer_voice_config() {
        return question_answer_voice_config;
    }

    public boolean isOperation_push_config() {
        return operation_push_config;
    }

    public boolean isHottopic_push_config() {
        return hottopic_push_config;
    }

    public boolean isMy_entertopic_msg_config() {
        return my_entertopic_msg_config;
    }

    public boolean isMy_answer_msg_config() {
        return my_answer_msg_config;
    }

    public boolean isMy_ask_msg_config() {
        return my_ask_msg_config;
    }

    public boolean isCommunication_msg_config() {
        return communication_msg_config;
    }

    /**
     * Setters exist only for loginname, profile_image_url, edu_province, edu_city, edu_grade,
     * edu_grade_id, province_id and city_id. None touches user_id, so they never change hashCode.
     * They can change equals, so an instance used as a HashMap key stays in its bucket but may
     * stop matching a key built from its old values.
     */
    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setEdu_province(String edu_province) {
        this.edu_province = edu_province;
    }

    public void setEdu_city(String edu_city) {
        this.edu_city = edu_city;
    }

    public void setEdu_grade(String edu_grade) {
        this.edu_grade = edu_grade;
    }

    public void setEdu_grade_id(int edu_grade_id) {
        this.edu_grade_id = edu_grade_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    /**
     * Uses camelCase, unlike the underscore getters. It returns invited_code, which is a separate
     * field from the invite_code returned by getInvite_code.
     */
    public String getInvitedCode() {
        return invited_code;
    }

    /**
     * Returns vip_type, which has no setter in this class.
     */
    public String getVipType() {
        return vip_type;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut that makes x.equals(x) true without walking the fields.
        if (this == o) {
            return true;
        }
        // instanceof rejects null, so equals(null) is false. It also accepts subclasses of
        // UserInfo.
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo other = (UserInfo) o;
        // Strings go through Objects.equals, so two null values count as equal, while primitives
        // use ==. Two users with the same user_id but genders 1 and 2 are not equal.
        return Objects.equals(user_id, other.user_id)
                && Objects.equals(loginname, other.loginname)
                && Objects.equals(profile_image_url, other.profile_image_url)
                && gender == other.gender
                && Objects.equals(mobile, other.mobile)
                && Objects.equals(edu_province, other.edu_province)
                && Objects.equals(edu_city, other.edu_city)
                && Objects.equals(edu_area, other.edu_area)
                && Objects.equals(edu_school, other.edu_school)
                && Objects.equals(edu_school_id, other.edu_school_id)
                && Objects.equals(edu_grade, other.edu_grade)
                && edu_grade_id == other.edu_grade_id
                && province_id == other.province_id
                && city_id == other.city_id
                && area_id == other.area_id
                && Objects.equals(invite_code, other.invite_code)
                && Objects.equals(invited_code, other.invited_code)
                && is_info_complete == other.is_info_complete
                && question_answer_voice_config == other.question_answer_voice_config
                && operation_push_config == other.operation_push_config
                && hottopic_push_config == other.hottopic_push_config
                && my_entertopic_msg_config == other.my_entertopic_msg_config
                && my_answer_msg_config == other.my_answer_msg_config
                && my_ask_msg_config == other.my_ask_msg_config
                && communication_msg_config == other.communication_msg_config
                && Objects.equals(vip_type, other.vip_type)
                && vip_expire_time == other.vip_expire_time;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode returns 0 for a null user_id. Hashing only user_id keeps the equals
        // contract, because equal objects always share user_id and so share a hash. Users with the
        // same id but different profile data collide, which the contract allows, and equals then
        // separates them by walking all the fields.
        return Objects.hashCode(user_id);
    }

    /** Columns of the {@code user_info_2} table and its content URI. */
    public static final class Columns {
        /**
         * The column names do not follow the field names. Several columns carry a user_ prefix
         * that no field has, and columns such as device_id, gps_x, gps_y and topic_count have no
         * field in this class.
         */
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/user_info_2");
        public static final String _ID = "_id";
        public static final String USER_ID = "user_id";
        public static final String DEVICE_ID = "device_id";
        public static final String USER_STATUS = "user_status";
        public static final String TYPE = "type";
        public static final String USER_NICKNAME = "user_nickname";
        public static final String USER_PROVINCE = "user_province";
        public static final String USER_GRADE = "user_grade";
        public static final String USER_CLASS = "user_class";
        public static final String USER_CITY = "user_city";
        public static final String USER_AREA = "user_area";
        public static final String USER_SCHOOL = "user_school";
        public static final String PROFILE_IMAGE_URL = "profile_image_url";
        public static final String USER_CREATETIME = "user_createtime";
        public static final String USER_PRIVILEGE = "user_privilege";
        public static final String USER_GENDER = "user_gender";
        public static final String MOBILE = "mobile";
        public static final String NAME = "name";
        public static final String PROVINCE_ID = "province_id";
        public static final String CITY_ID = "city_id";
        public static final String AREA_ID = "area_id";
        public static final String EDU_GRADE_ID = "edu_grade_id";
        public static final String INVITE_CODE = "invite_code";
        public static final String TOPIC_COUNT = "topic_count";
        public static final String ACCEPT_COUNT = "accept_count";
        public static final String QUESTION_COUNT = "question_count";
        public static final String IS_BIND = "is_bind";
        public static final String IS_MOBILEBIND = "is_mobilebind";
        public static final String INVITED_CODE = "invited_code";
        public static final String GPS_X = "gps_x";
        public static final String GPS_Y = "gps_y";
        public static final String SCORE_PUSH_CONFIG = "score_push_config";
        public static final String VIP_TYPE = "vip_type";
        public static final String QUESTION_ANSWER_VOICE_CONFIG = "question_answer_voice_config";
        public static final String OPERATION_PUSH_CONFIG = "operation_push_config";
        public static final String HOTTOPIC_PUSH_CONFIG = "hottopic_push_config";
        public static final String MY_ENTERTOPIC_MSG_CONFIG = "my_entertopic_msg_config";
        public static final String MY_ANSWER_MSG_CONFIG = "my_answer_msg_config";
        public static final String MY_ASK_MSG_CONFIG = "my_ask_msg_config";
        public static final String COMMUNICATION_MSG_CONFIG = "communication_msg_config";
        public static final String EDU_SCHOOL_ID = "edu_school_id";
        public static final String IS_INFO_COMPLETE = "is_info_complete";
    }
}
