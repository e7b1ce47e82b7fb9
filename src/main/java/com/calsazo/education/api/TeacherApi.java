/*
 * Builds the requests for teacher lists, following, the message and reply threads, and exercise
 * details. Each request is paired with a handler that parses the reply and calls the listener
 * field this class inherits. Most requests wrap that handler in an XXBHttpResponseHandler and pass
 * the stored cookie tag to HttpHelper.setCookie just before HttpHelper.request. Handlers read
 * teacherApi.listener when the reply arrives, not when the request is sent, so replacing the
 * listener in between changes who is told. The message and exercise methods check the network
 * first and, when offline, report an error to the listener instead of sending.
 */
package com.calsazo.education.api;

import android.content.Context;
import android.text.TextUtils;

import cc.senior.oe.st.edy.R;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.model.MessageAddFailedModel;
import com.calsazo.education.model.MessageRemoveFailedModel;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import java.util.LinkedList;

public final class TeacherApi extends ApiBase {

	public TeacherApi(Context ctx) {
		super(ctx);
	}

	/**
	 * Loads the followed-teacher list without a student id, which sendTeacherRequest routes as
	 * type 2.
	 */
	public final void loadTeacherPage(boolean isMore, int pageNo) {

		loadTeacherPageByStudent(isMore, pageNo, "");
	}

	public final void loadTeacherPageByStudent(boolean isMore, int pageNo, String userId) {

		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", "10");

		// Type 2 is the default. A non-empty userId adds studentId and switches to type 6, and
		// both types go to the follow-list endpoint. A null or empty userId counts as absent,
		// because TextUtils.isEmpty is true for both.
		int type = 2;
		if(!TextUtils.isEmpty(userId)) {
			params.put("studentId", userId);
			type = 6;
		}

		sendTeacherRequest(isMore, params, type);
	}

	/**
	 *
	 * @param isMore
	 * @param requestionId 提问ID
	 * @param pageNo 页码
	 */
	public final void loadTeachersByRequestion(boolean isMore, String requestionId, int pageNo) {

		// Type 4 shares the follow-list endpoint with types 2 and 6; only requestionId and the
		// type carried into the result differ.
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", "10");
		params.put("requestionId", requestionId);

		sendTeacherRequest(isMore, params, 4);
	}

	/**
	 * Builds the same parameters as loadUnfollowedTeachers and uses the same endpoint. The two
	 * differ only in the type that TeacherListHandler writes onto the result, which is 0 here.
	 */
	public final void loadTeachersByGradeSubject(boolean isMore, String subjectId, String gradeId, String sortType, int pageNo) {
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", "10");
		// An empty id or the value "-1" leaves that filter out. For example, gradeId "-1" with
		// subjectId "3" sends only subjectId.
		if(!TextUtils.isEmpty(gradeId) && !gradeId.equals("-1")) {
			params.put("gradeId", gradeId);
		}
		if(!TextUtils.isEmpty(subjectId) && !subjectId.equals("-1")) {
			params.put("subjectId", subjectId);
		}

		// sortType is added without any check, unlike the two ids.
		params.put("sortType", sortType);

		sendTeacherRequest(isMore, params, 0);
	}

	public final void loadUnfollowedTeachers(boolean isMore, String subjectId, String gradeId, String sortType, int pageNo) {

		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", "10");
		if(!TextUtils.isEmpty(gradeId) && !gradeId.equals("-1")) {
			params.put("gradeId", gradeId);
		}
		if(!TextUtils.isEmpty(subjectId) && !subjectId.equals("-1")) {
			params.put("subjectId", subjectId);
		}
		params.put("sortType", sortType);

		sendTeacherRequest(isMore, params, 3);
	}

	/**
	 * Type 1 is routed to the name-search endpoint by sendTeacherRequest.
	 */
	public final void searchTeachersByName(boolean isMore, String name, int pageNo) {
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", "10");
		params.put("name", name);

		sendTeacherRequest(isMore, params, 1);
	}

	/**
	 * Shared by the list loaders. It builds a TeacherListHandler carrying isReload and type, so
	 * the reply can be matched to its query.
	 */
	private void sendTeacherRequest(boolean isReload, RequestParams params, int type) {
		String cookie = AppPrefs.getCookieTag(context);
		TeacherListHandler handler = new TeacherListHandler(this, isReload, type);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		HttpHelper.setCookie(false, cookie);
		// Types 2, 4 and 6 use the follow-list endpoint, 0 and 3 use the unfollowed-teacher query,
		// and 1 uses the name search. Any other type builds the handler and sets the cookie but
		// sends nothing, so no callback follows.
		if (type == 2 || type == 4 || type == 6) {
			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/follow/getFollowListByUserId", params, responseHandler);
		} else if (type == 0 || type == 3) {
			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/student/queryUnFollowedTeachers", params, responseHandler);
		} else if (type == 1) {
			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/student/queryTeacherWithUserId", params, responseHandler);
		}
	}

	/**
	 * Nearby teachers use their own handler, fixed to type 5, instead of sendTeacherRequest, and
	 * that handler reshapes the reply into a TeacherListModel.
	 */
	public final void loadNearbyTeachers(boolean isMore, double latitude, double longitude, double minDistance, boolean onlyShowUnfollowed) {
		RequestParams params = new RequestParams();

		String cookie = AppPrefs.getCookieTag(context);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("minDistance", minDistance);
		// Coordinates and minDistance come from the caller, while maxDistance and count are fixed.
		// The numeric values are put without converting them to strings, unlike pageNo elsewhere.
		params.put("maxDistance", 50000.0);
		params.put("count", "10");
		params.put("onlyShowUnfollowed", onlyShowUnfollowed);

		NearbyTeacherHandler handler = new NearbyTeacherHandler(this, isMore);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		HttpHelper.setCookie(false, cookie);
		HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/teacherLocation/getNearTeacherList", params, responseHandler);
	}

	/**
	 * Type 1 posts to the add-follow endpoint and any other value to the cancel endpoint;
	 * FollowResponseHandler receives the same type.
	 */
	public final void followTeacher(String teacherId, int type) {
		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);

		params.put("teacherId", teacherId);
		FollowResponseHandler handler = new FollowResponseHandler(this, type);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		HttpHelper.setCookie(false, cookie);

		if (type == 1) {
			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/follow/add", params, responseHandler);
		} else {
			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/follow/cancel", params, responseHandler);
		}
	}

	/**
	 * Unlike the other calls, no cookie is set here. The handler is also passed to HttpHelper
	 * directly, without an XXBHttpResponseHandler wrapper.
	 */
	public final void loadGradeList() {

		RequestParams params = new RequestParams();

		GradeListHandler2 handler = new GradeListHandler2(this);

		HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/student/getGradeList", params, handler);

	}

	public final void loadRecommendedTeachers(boolean isUpdate, int index) {

		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);

		// This endpoint pages with current rather than pageNo, and index is sent as is.
		params.put("current", String.valueOf(index));
		params.put("pageSize", "10");

		RecommendTeachersHandler handler = new RecommendTeachersHandler(this, isUpdate);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		HttpHelper.setCookie(false, cookie);

		HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/student/getRecommTeacher", params, responseHandler);
	}

	public final void followTeachers(LinkedList<String> teacherIdList) {

		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);

		// Joins the ids with commas and then drops the trailing comma. For example, ["7", "9"]
		// builds "7,9," and sends "7,9", while an empty list sends an empty string.
		StringBuffer teacherIds = new StringBuffer();
		for (String id : teacherIdList) {
			teacherIds.append(id);
			teacherIds.append(',');
		}
		if (teacherIds.length() > 1) {
			teacherIds.deleteCharAt(teacherIds.length() - 1);
		}

		params.put("teacherIds", teacherIds.toString());


		TeacherBatchFollowHandler handler = new TeacherBatchFollowHandler(this);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		HttpHelper.setCookie(false, cookie);
		HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/follow/addAll", params, responseHandler);
	}

	/*
	 * 向老师请求答疑
	 */
	public final void sendFeudQuestion(String questId, String userId, String teacherId) {
		// The userId argument is sent under the key imageId, and questId under questRealId.
		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);

		params.put("questRealId", questId);
		params.put("imageId", userId);
		params.put("teacherId", teacherId);

		RequestTeacherHandler handler = new RequestTeacherHandler(this);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		HttpHelper.setCookie(false, cookie);

		HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/feud/studentFeudQuestToTeacher", params, responseHandler);
	}

	/**
	 * 获取老师消息列表的摘要信息
	 *
	 */
	public final void loadTeacherMessageSummary(String teacherId) {
		// Builds the handler first and sends only when NetworkUtil reports a connection. When
		// offline, the listener gets onError(null) at once and no request is made.
		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		params.put("teacherId", teacherId);

		TeacherMessageHandler2 handler = new TeacherMessageHandler2(this);

		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);

		if(NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.setCookie(false, cookie);

			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/teacherMessage/summaryTeacherMessageForStudent", params, responseHandler);
		} else {
			listener.onError(null);
		}
	}

	/**
	 *
	 * @param teacherId 老师ID
	 * @param isPostMessageAction 是否是 留言操作后 获取的消息列表
	 */
	public final void loadFirstPageTeacherMessages(String teacherId, boolean isPostMessageAction) {
		// isPostMessageAction travels with MessageListHandler to the reply. When offline,
		// onError(null) is called directly.
		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		params.put("teacherId", teacherId);

		MessageListHandler handler = new MessageListHandler(this, isPostMessageAction);

		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);

		if(NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.setCookie(false, cookie);

			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/teacherMessage/firstPageTeacherMessageForStudent", params, responseHandler);
		} else {
			listener.onError(null);
		}
	}

	/*
	 * 老师消息 获取 下一页
	 */
	public final void loadNextPageTeacherMessages(String teacherId, String firstIdOfLastView) {

		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		params.put("teacherId", teacherId);
		// The id of the first item of the last page shown is sent as firstIdOfLastPage only when
		// it is non-empty.
		if(!TextUtils.isEmpty(firstIdOfLastView)) {
			params.put("firstIdOfLastPage", firstIdOfLastView);
		}

		MessageListNextPageHandler handler = new MessageListNextPageHandler(this);

		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		if(NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.setCookie(false, cookie);

			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/teacherMessage/nextPageTeacherMessageForStudent", params, responseHandler);
		} else {
			listener.onError(null);
		}
	}

	/*
	 * 根据 messageId 获取其回复
	 */
	public final void loadFirstPageReplyMessages(String teacherId, String messageId, boolean isPostMessageInThisActivity) {
		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		params.put("teacherId", teacherId);

		// messageId goes out as replyId and is dropped when null or empty, in which case the
		// request carries only teacherId.
		if(!TextUtils.isEmpty(messageId)) {
			params.put("replyId", messageId);
		}

		ReplyListFirstPageHandler handler = new ReplyListFirstPageHandler(this, isPostMessageInThisActivity);

		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);

		// The offline error is reported synchronously, so the listener can be called before this
		// method returns.
		if(NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.setCookie(false, cookie);

			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/teacherMessage/firstPageReplyMessageForStudent", params, responseHandler);
		} else {
			listener.onError(null);
		}
	}

	/**
	 * Combines the replyId filter from loadFirstPageReplyMessages with the firstIdOfLastPage value
	 * from loadNextPageTeacherMessages; each optional value is skipped when empty.
	 */
	public final void loadNextPageReplyMessages(String teacherId, String messageId, String firstIdOfLastView) {

		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		params.put("teacherId", teacherId);

		if(!TextUtils.isEmpty(messageId)) {
			params.put("replyId", messageId);
		}

		if(!TextUtils.isEmpty(firstIdOfLastView)) {
			params.put("firstIdOfLastPage", firstIdOfLastView);
		}

		ReplyListNextPageHandler handler = new ReplyListNextPageHandler(this);

		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		if(NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.setCookie(false, cookie);

			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/teacherMessage/nextPageReplyMessageForStudent", params, responseHandler);
		} else {
			listener.onError(null);
		}
	}

	/**
	 * Posts content to teacherId, as a reply when messageId is non-empty. When offline, the
	 * listener gets a new MessageAddFailedModel, the same type MessageAddHandler reports, so
	 * callers can handle both failure paths alike.
	 */
	public final void addTeacherMessage(String teacherId, String content, String messageId) {
		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);

		params.put("teacherId", teacherId);
		params.put("content", content);
		if(!TextUtils.isEmpty(messageId)) {
			params.put("replyId", messageId);
		}
		MessageAddHandler handler = new MessageAddHandler(this);

		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		if(NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.setCookie(false, cookie);

			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/teacherMessage/addTeacherMessageForStudent", params, responseHandler);
		} else {
			listener.onError(new MessageAddFailedModel());
		}
	}

	public final void removeStudentMessage(String teacherMessageId) {
		RequestParams params = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		params.put("messageId", teacherMessageId);

		// The id goes to the handler as well as to the request so it can be stamped onto the
		// result. The offline failure uses MessageRemoveFailedModel, matching the handler.
		MessageRemoveHandler handler = new MessageRemoveHandler(this, teacherMessageId);

		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		if(NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.setCookie(false, cookie);

			HttpHelper.request(context, false, "http://api.service.example:3000/teacher/api/teacherMessage/removeStudentMessage", params, responseHandler);
		} else {
			listener.onError(new MessageRemoveFailedModel());
		}
	}

	/**
	 * No cookie is set for this request. When offline, it reports the network_error string, which
	 * ExerciseDetailHandler also uses for transport failures, and shows the inherited
	 * network-error toast, but only when a listener is set.
	 */
	public final void loadExerciseDetail(String exerciseId) {
		RequestParams params = new RequestParams();


		params.put("exercises_id", exerciseId);

		ExerciseDetailHandler handler = new ExerciseDetailHandler(this);

		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
		if(NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.request(context, false, "http://api.service.example:3000/api/exercises/detail", params, responseHandler);
		} else {
			if(listener != null) {
				listener.onError(context.getResources().getString(R.string.network_error));
				showNetworkErrorToast();
			}
		}
	}

}
