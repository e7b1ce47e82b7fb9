/*
 * Builds and sends the trend requests (lists, publishing, messages, upvotes, followed totals,
 * deletion) and turns list replies into DynamicMode objects. Each public method fills
 * RequestParams, pairs a dedicated handler with an XXBHttpResponseHandler, applies the stored
 * cookie tag and issues the request only when the network is available. Otherwise it calls the
 * inherited listener's onError at once. The list handlers call back into parseDynamicList and read
 * the same listener, so a listener must be set before any request. The type fixed at construction
 * decides the list URL, whether parsed items can be deleted and how host students are filled.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.AudioSet;
import com.calsazo.education.model.DynamicData;
import com.calsazo.education.model.DynamicHost;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicItemCommon;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.model.DynamicPost;
import com.calsazo.education.model.DynamicStudent;
import com.calsazo.education.model.DynamicTeacher;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态相关的api（动态列表，我的动态，留言，点赞）
 */
public final class TrendApi extends ApiBase {

	/**
	 * Context passed to network checks, the loading dialog, XXBHttpResponseHandler, HttpHelper and
	 * the current user lookup.
	 */
	private Context context7;

    /** 获取动态请求类型 1：动态列表 2：我的动态 */
    private int type;

    /**
     * 初始化
     */
    public TrendApi(Context context, int type) {
        super(context);
        this.context7 = context;
        // Only the values 1 and 2 are acted on. 2 marks parsed items deletable and fills host
        // students from the current user, and either value picks the list URL.
        this.type = type;
    }

    /**
     * Returns "" both for an absent key and for the literal text "null", otherwise the value as a
     * string, with non-string values converted by getString. Example: {"id":"null"} and {} both
     * give "".
     */
    private static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
        return json.has(key) ? "null".equals(json.getString(key)) ? "" : json.getString(key) : "";
    }

    /**
     * An absent key gives 0; a present value that cannot be read as an int throws JSONException,
     * which the fill methods catch.
     */
    private static int getIntOrZero(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getInt(key) : 0;
    }

    /**
     * An absent key gives a new empty array, so loops over it simply run zero times.
     */
    private static JSONArray getArrayOrEmpty(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getJSONArray(key) : new JSONArray();
    }

    /**
     * An absent key yields an empty object, so the fill methods read blank strings and zeros from
     * it instead of failing.
     */
    private static JSONObject getObjectOrEmpty(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getJSONObject(key) : new JSONObject();
    }

    /**
     * Copies teacher fields from one JSON object. The setters run in order, so a JSONException
     * (for example a non-numeric star) stops the rest and leaves those fields unset.
     */
    private static void fillTeacher(DynamicTeacher teacherObj,JSONObject teacherData) {
        try {
            // id falls back to teacherId when there is no id key, so both shapes of teacher JSON
            // yield an id.
            if(teacherData.has("id")){
                teacherObj.setId(getStringOrEmpty(teacherData, "id"));
            }else {
                teacherObj.setId(getStringOrEmpty(teacherData, "teacherId"));
            }
            // teacherId is copied as well, even when id came from the id key.
            teacherObj.setTeacherId(getStringOrEmpty(teacherData, "teacherId"));
            teacherObj.setAvatarUrl(getStringOrEmpty(teacherData, "avatarUrl"));
            teacherObj.setNickname(getStringOrEmpty(teacherData, "nickname"));
            teacherObj.setGender(getStringOrEmpty(teacherData, "gender"));
            teacherObj.setCourseYear(getStringOrEmpty(teacherData, "courseYear"));
            teacherObj.setStar(getIntOrZero(teacherData, "star"));
            teacherObj.setGrades(getStringOrEmpty(teacherData, "grades"));
            teacherObj.setIsFollowed(getStringOrEmpty(teacherData, "isFollowed"));
            teacherObj.setMessageNum(getIntOrZero(teacherData, "messageNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the type-2 list the JSON is ignored and the host is the logged-in user from AppPrefs,
     * and the friend and support counts are then never set. Other types read the student from the
     * JSON.
     */
    private void fillStudent(DynamicStudent studentObj, JSONObject studentData) {
        try {
            if (type == 2) {
                // This runs once for each item with a student host, so a long type-2 list reads
                // the current user once per such item.
                UserInfo user = AppPrefs.getCurrentUser(context7);
                // With no saved user the student object stays unfilled rather than failing.
                if (user != null) {
                    studentObj.setId(user.getUser_id());
                    studentObj.setProfileImageUrl(user.getProfile_image_url());
                    studentObj.setLoginName(user.getLoginname());
                    // Appending "" turns whatever getGender returns into its text form.
                    studentObj.setGender(user.getGender() + "");
                    studentObj.setEduGrade(user.getEdu_grade());
                    studentObj.setEduSchool(user.getEdu_school());
                    studentObj.setIsFriend("false");
                }
            } else {
                // _id is preferred and user_id is the fallback, matching the inline student parse
                // in the 54 case.
                if (studentData.has("_id")) {
                    studentObj.setId(getStringOrEmpty(studentData, "_id"));
                } else {
                    studentObj.setId(getStringOrEmpty(studentData, "user_id"));
                }
                studentObj.setProfileImageUrl(getStringOrEmpty(studentData, "profile_image_url"));
                studentObj.setLoginName(getStringOrEmpty(studentData, "loginname"));
                studentObj.setGender(getStringOrEmpty(studentData, "gender"));
                studentObj.setEduGrade(getStringOrEmpty(studentData,"edu_grade"));
                studentObj.setEduSchool(getStringOrEmpty(studentData, "edu_school"));
                studentObj.setIsFriend(getStringOrEmpty(studentData, "is_friend"));
                // The counts stay strings here, unlike the int counts of a post.
                studentObj.setFriendCount(getStringOrEmpty(studentData, "friends_count"));
                studentObj.setSupportCount(getStringOrEmpty(studentData, "supports_count"));
            }
        } catch (JSONException e) {
            // A JSONException stops filling midway; earlier setters keep their values and the item
            // is still used.
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for an audio set: price goes through getIntOrZero, the counts are kept as
     * strings and description goes to the public field. An exception midway leaves the later
     * fields unset.
     */
    private static void fillAudioSet(AudioSet audioSetObj, JSONObject audioSetData) {
        try {
            audioSetObj.setId(getStringOrEmpty(audioSetData, "id"));
            audioSetObj.setPrice(getIntOrZero(audioSetData, "price"));
            audioSetObj.setName(getStringOrEmpty(audioSetData, "name"));
            audioSetObj.setGoodCounts(getStringOrEmpty(audioSetData, "goodCounts"));
            audioSetObj.setBadCounts(getStringOrEmpty(audioSetData, "badCounts"));
            audioSetObj.setMidCounts(getStringOrEmpty(audioSetData, "midCounts"));
            audioSetObj.description = getStringOrEmpty(audioSetData, "description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a post from either of two JSON shapes, each field taking whichever key is present.
     */
    private static void fillPost(DynamicPost postObj, JSONObject postData) {
        try {
            // content is preferred, and description is the fallback text.
            if(postData.has("content")){
                postObj.setContent(getStringOrEmpty(postData, "content"));
            }else {
                postObj.setContent(getStringOrEmpty(postData, "description"));
            }
            // id is preferred, and _id is the fallback.
            if(postData.has("id")){
                postObj.setId(getStringOrEmpty(postData, "id"));
            }else {
                postObj.setId(getStringOrEmpty(postData, "_id"));
            }
            postObj.setReplyCount(getIntOrZero(postData, "reply_count"));
            postObj.setSupportCount(getIntOrZero(postData, "support_count"));
            JSONArray imageUrlsArr = getArrayOrEmpty(postData, "imageUrls");

            // An absent or empty imageUrls array falls back to image_urls, so a key that is
            // present but empty also triggers the fallback.
            if(imageUrlsArr.length() == 0) {
                imageUrlsArr = getArrayOrEmpty(postData, "image_urls");
            }

            // At most four URLs are kept, each trimmed; with six URLs only indexes 0 to 3 are
            // added.
            for (int i = 0, count = imageUrlsArr.length(); i < count && i < 4; i++) {
                postObj.addStringItemToList(imageUrlsArr.getString(i).trim());
            }
            postObj.createTimeDetailStr = getStringOrEmpty(postData, "createTimeDetailStr");
            postObj.countComment = getIntOrZero(postData, "countComment");
            postObj.countUpVote = getIntOrZero(postData, "countUpVote");
            // optBoolean gives false when canUpVote is absent or not readable as a boolean, and
            // does not throw.
            postObj.canUpVote = postData.optBoolean("canUpVote");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析动态列表
     */
    final DynamicMode parseDynamicList(String response) {
        // Stays null unless the top-level status is "0"; a JSONException after it is created
        // returns the items added so far.
        DynamicMode resultData = null;

        try {
            // An empty or non-JSON response throws here, so the method returns null.
            JSONObject resultDataJson = new JSONObject(response);
            String resultDataStatus = getStringOrEmpty(resultDataJson, "status");
            String resultDataMsg = getStringOrEmpty(resultDataJson, "msg");
            // status is compared as text; getStringOrEmpty also turns a numeric 0 into "0".
            if ("0".equals(resultDataStatus)) {
                resultData = new DynamicMode(resultDataStatus, resultDataMsg);
                // A missing result array gives a DynamicMode with status and msg but no items.
                JSONArray result = getArrayOrEmpty(resultDataJson, "result");
                for (int i = 0, count = result.length(); i < count; i++) {
                    // A result element that is not an object throws and ends parsing with the
                    // items gathered so far.
                    JSONObject dynamicDataJsonObj = result.getJSONObject(i);
                    String dynamicType = getStringOrEmpty(dynamicDataJsonObj, "type");
                    String dynamicCommonContent = getStringOrEmpty(dynamicDataJsonObj, "content");
                    String dynamicCommonTime = getStringOrEmpty(dynamicDataJsonObj, "update_time");
                    String dynamicTitle = getStringOrEmpty(dynamicDataJsonObj, "title");
                    String dynamicId = getStringOrEmpty(dynamicDataJsonObj, "id");
                    String dynamicTrendId = getStringOrEmpty(dynamicDataJsonObj, "teacher_trend_id");

                    // Entries whose type is absent, empty or "null" are skipped and never reach
                    // the list.
                    if (StringUtils2.isEmpty(dynamicType)) continue;
                    // The text type is kept in the common part, while its int value picks the
                    // switch case.
                    int dynamicTypeInt = Integer.parseInt(dynamicType);

                    // data may be absent; the empty object then lets the fill methods produce
                    // blank fields.
                    JSONObject dataJson = getObjectOrEmpty(dynamicDataJsonObj, "data");

                    DynamicItem dynamicItem = new DynamicItem();
                    DynamicItemCommon dynamicItemCommon = new DynamicItemCommon();
                    dynamicItemCommon.setType(dynamicType);
                    dynamicItemCommon.setContent(dynamicCommonContent);
                    dynamicItemCommon.setTime(dynamicCommonTime);
                    dynamicItemCommon.setTitle(dynamicTitle);
                    dynamicItemCommon.setId(dynamicId);
                    dynamicItemCommon.teacher_trend_id = dynamicTrendId;

                    // Items are marked deletable only for the type-2 list.
                    if (type == 2) {
                        dynamicItemCommon.setCanDelete(true);
                    } else {
                        dynamicItemCommon.setCanDelete(false);
                    }

                    // All candidate parts are created up front; each case attaches only the ones
                    // it fills, and the rest are discarded.
                    DynamicHost dynamicHost = new DynamicHost();
                    DynamicData data = new DynamicData();
                    DynamicStudent student = new DynamicStudent();
                    DynamicTeacher teacher = new DynamicTeacher();
                    AudioSet audioSet = new AudioSet();
                    DynamicPost post = new DynamicPost();

                    // The cases differ in who the host is and what data holds. 102 and 101 set
                    // only data, 1 and 2 add a teacher host from the host key, and 51 to 54 add a
                    // student host. Any other value still adds the item, with empty host and data.
                    switch (dynamicTypeInt) {
                        case 102:
                            fillTeacher(teacher, dataJson);
                            data.setDynamicTeacher(teacher);
                            break;
                        case 101:
                            fillAudioSet(audioSet, dataJson);
                            data.setAudioSet(audioSet);
                            break;
                        case 1:
                            fillTeacher(teacher,getObjectOrEmpty(dynamicDataJsonObj, "host"));
                            dynamicHost.setDynamicTeacher(teacher);

                            fillAudioSet(audioSet, dataJson);
                            data.setAudioSet(audioSet);
                            break;
                        case 2:
                            fillTeacher(teacher,getObjectOrEmpty(dynamicDataJsonObj, "host"));
                            dynamicHost.setDynamicTeacher(teacher);

                            fillPost(post, dataJson);
                            data.setDynamicPost(post);
                            break;
                        // Here data describes a second student. It is filled inline with the same
                        // keys as the JSON branch of fillStudent, so the type-2 current-user rule
                        // does not apply to it.
                        case 54:
                            fillStudent(student, getObjectOrEmpty(dynamicDataJsonObj, "host"));
                            dynamicHost.setDynamicStudent(student);

                            DynamicStudent student1 = new DynamicStudent();
                            try {
                                if(dataJson.has("_id")){
                                    student1.setId(getStringOrEmpty(dataJson, "_id"));
                                }else {
                                    student1.setId(getStringOrEmpty(dataJson, "user_id"));
                                }
                                student1.setProfileImageUrl(getStringOrEmpty(dataJson, "profile_image_url"));
                                student1.setLoginName(getStringOrEmpty(dataJson, "loginname"));
                                student1.setGender(getStringOrEmpty(dataJson, "gender"));
                                student1.setEduGrade(getStringOrEmpty(dataJson, "edu_grade"));
                                student1.setEduSchool(getStringOrEmpty(dataJson, "edu_school"));
                                student1.setIsFriend(getStringOrEmpty(dataJson, "is_friend"));
                                student1.setFriendCount(getStringOrEmpty(dataJson, "friends_count"));
                                student1.setSupportCount(getStringOrEmpty(dataJson, "supports_count"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            data.setDynamicStudent(student1);
                            break;
                        case 53:
                            fillStudent(student, getObjectOrEmpty(dynamicDataJsonObj, "host"));
                            dynamicHost.setDynamicStudent(student);

                            fillAudioSet(audioSet, dataJson);
                            data.setAudioSet(audioSet);
                            break;
                        case 52:
                            fillStudent(student, getObjectOrEmpty(dynamicDataJsonObj, "host"));
                            dynamicHost.setDynamicStudent(student);

                            fillTeacher(teacher, dataJson);
                            data.setDynamicTeacher(teacher);
                            break;
                        case 51:
                            fillStudent(student, getObjectOrEmpty(dynamicDataJsonObj, "host"));
                            dynamicHost.setDynamicStudent(student);

                            fillPost(post, dataJson);
                            data.setDynamicPost(post);
                            break;

                    }
                    // Every item gets all three parts set, even for unhandled types.
                    dynamicItem.setDynamicItemCommon(dynamicItemCommon);
                    dynamicItem.setDynamicData(data);
                    dynamicItem.setDynamicHost(dynamicHost);
                    resultData.addDataItem(dynamicItem);
                }
            } else {
                resultData = null;
            }

        } catch (JSONException e) {
            // Parse errors are only printed; callers get null or a partial list, and the handlers
            // turn null into onError.
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * 根据请求类型获取动态列表
     * 1：api/trend/trendList
     * 2：api/trend/myTrendList
     */
    public final void loadTrendList(String count, String time) {
        // count and time are sent as given; the reply goes to TrendListHandler, which parses it
        // with parseDynamicList.
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);
        params.put("count", count);
        params.put("time", time);

        TrendListHandler trendListHandler = new TrendListHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, trendListHandler);

        // When offline, onError(null) is called synchronously and no handler runs.
        if (NetworkUtil.isNetworkAvailable(context7)) {
            // The stored cookie tag is passed to HttpHelper before the request; every request
            // method repeats this order.
            HttpHelper.setCookie(false, cookie);
            String url = "";
            switch (type) {
                case 1:
                    url = "http://webapi.app.example:3000/api/trend/trendList";
                    break;
                case 2:
                    url = "http://webapi.app.example:3000/api/trend/myTrendList";
                    break;
            }
            HttpHelper.request(context7, false, url, params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    /**
     * 发布动态
     *
     * @param type    动态类型
     * @param dataId  数据id
     * @param content 动态内容
     */
    public final void publishTrend(String type, String dataId, String content) {
        // The type argument shadows the field, so the caller's trend type is what is sent, not the
        // list type.
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);
        params.put("type", type);
        params.put("data_id", dataId);
        params.put("content", content);

        //加载弹出框
        LoadingDialog dialog = new LoadingDialog(context7, "发布中，请稍等");
        // The dialog is shown before the network check; the offline branch dismisses it itself,
        // and PublishTrendHandler dismisses it on both success and failure.
        dialog.show();
        // From here the handler holds the dialog and closes it on any reply.
        PublishTrendHandler publishTrendHandler = new PublishTrendHandler(this, dialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, publishTrendHandler);
        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/api/trend/publish", params, responseHandler);
        } else {
            dialog.dismiss();
            listener.onError(null);
        }
    }

    /**
     * 根据动态ids列表，获取某学生的动态列表
     *
     * @param dynamicIds —动态id数组
     * @param studentId  —学生user_id
     */
    public final void loadDynamicsByIds(String dynamicIds, String studentId) {
        // dynamicIds is sent as one string value. DynamicListHandler parses the reply with
        // parseDynamicList, so this instance's type also affects those items.
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);
        params.put("dynamicIds", dynamicIds);
        params.put("studentId", studentId);

        DynamicListHandler dynamicListHandler = new DynamicListHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, dynamicListHandler);

        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/teacher/api/student/dynamic/listDynamicByIds", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    /**
     * 根据动态ID和学生ID，获取老师留言列表
     */
    public final void loadTrendMessages(String dynamicId, String studentId, String lastId) {
        // lastId is sent unchanged alongside the ids; TeacherMessageHandler hands the listener
        // only the parsed result field.
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);
        params.put("dynamicId", dynamicId);
        params.put("studentId", studentId);
        params.put("lastId", lastId);

        TeacherMessageHandler teacherMessageHandler = new TeacherMessageHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, teacherMessageHandler);

        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/teacher/api/student/dynamicmessage/listMessage", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }


    /**
     * 请求老师主页历史动态
     */
    public final void loadTeacherTrend(int count, String teacherId, String id) {
        // count is put as an int, unlike the string count of loadTrendList; TeacherTrendHandler
        // parses the reply through parseDynamicList.
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);

        params.put("count", count);
        params.put("teacher_id", teacherId);
        params.put("id", id);
        TeacherTrendHandler teacherTrendHandler = new TeacherTrendHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, teacherTrendHandler);
        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/api/trend/teacherTrend", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    /**
     * 添加一条动态留言
     */
    public final void addTrendMessage(String dynamicId, String studentId, Long replyId, String content) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);
        params.put("dynamicId", dynamicId);
        params.put("studentId", studentId);
        params.put("replyId", replyId);
        params.put("content", content);
        AddResponseHandler addHandler = new AddResponseHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, addHandler);
        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/teacher/api/student/dynamicmessage/addMessage", params, responseHandler);
        } else {
            // Offline failure here reports the text "AddFail" rather than null, so listeners can
            // tell it apart from other errors.
            listener.onError("AddFail");
        }
    }

    /**
     * 据留言ID，删除动态留言
     */
    public final void removeTrendMessage(String id, String studentId) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);
        params.put("id", id);
        params.put("studentId", studentId);
        RemoveResponseHandler removeHandler = new RemoveResponseHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, removeHandler);
        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/teacher/api/student/dynamicmessage/removeMessage", params, responseHandler);
        } else {
            // Offline failure reports "RemoveFail"; addTrendMessage is the only other method that
            // reports text when offline.
            listener.onError("RemoveFail");
        }
    }

    /**
     * 据动态ID，给指定动态点赞
     */
    public final void addUpvote(String dynamicId, String studentId) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);
        params.put("dynamicId", dynamicId);
        params.put("studentId", studentId);
        // The reply goes to AddUpvoteResponseHandler; offline reports onError(null) as the list
        // methods do.
        AddUpvoteResponseHandler addUpvoteHandler = new AddUpvoteResponseHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, addUpvoteHandler);
        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/teacher/api/student/dynamicupvote/addUpvote", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }


    /**
     * 据动态ID，给指定动态取消点赞
     */
    public final void removeUpvote(String dynamicId, String studentId) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);
        params.put("dynamicId", dynamicId);
        params.put("studentId", studentId);
        // The reply goes to RemoveUpvoteResponseHandler with this instance as owner.
        RemoveUpvoteResponseHandler removeUpvoteHandler = new RemoveUpvoteResponseHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, removeUpvoteHandler);
        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/teacher/api/student/dynamicupvote/removeUpvote", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    /**
     * 获取当前用户关注的老师总数信息
     */
    public final void loadTotalFollowed() {
        // The request carries no parameters, only the cookie tag set below.
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);

        FollowedTeachersHandler followedTeachersHandler = new FollowedTeachersHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, followedTeachersHandler);
        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/teacher/api/follow/getTotalFollowedByUserId", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    /**
     * 删除我的动态
     */
    public final void deleteTrend(String trend_id) {
        // The reply goes to DeleteTrendHandler, which reports "RemoveDynamicSuccess" through
        // onResult when status is 0.
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(context);

        params.put("trend_id", trend_id);

        DeleteTrendHandler deleteTrendHandler = new DeleteTrendHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context7, deleteTrendHandler);
        if (NetworkUtil.isNetworkAvailable(context7)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(context7, false, "http://webapi.app.example:3000/api/trend/delete", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }
}
