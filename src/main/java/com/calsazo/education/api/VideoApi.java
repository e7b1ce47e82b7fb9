/*
 * Builds and sends the video, knowledge-tree, chapter and exercise-book requests through
 * HttpHelper. Each request gets its own handler, which holds this instance and reports to the
 * listener and context that VideoApi inherits from ApiBase. Every method only fills RequestParams,
 * picks an endpoint and creates the handler with the values it must echo back, such as list type,
 * level or page number. Responses arrive later through that handler. getVideoList also sets the
 * stored cookie tag before sending, and getBdExerciseBookList wraps its handler in
 * XXBHttpResponseHandler.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public final class VideoApi extends ApiBase {

    public VideoApi(Context context) {
        super(context);
    }

    /** recommend : 0, knowledge : 1 */
    public final void getVideoList(long chapterId, int type) {
        RequestParams params = new RequestParams();
        String auth = AppPrefs.getCookieTag(context);
        // chapter_id is sent only for knowledge lists. A chapterId of -1 omits it.
        if (type == 1 && chapterId != -1) {
            params.put("chapter_id", String.valueOf(chapterId));
        }

        VideoListHandler handler = new VideoListHandler(this, type);
        // The cookie tag read from AppPrefs is applied before the request is issued.
        HttpHelper.setCookie(false, auth);

        // A type other than 0 or 1 sends no request, so the handler never fires.
        if (type == 0/* recommend */) {
            HttpHelper.request(context, false, "http://server.example:3000/api/video/list", params, handler);
        } else if (type == 1/* knowledge */) {
            HttpHelper.request(context, false, "http://server.example:3000/api/knowledge/video", params, handler);
        }
    }

    /** level : 0 年级, 1 科目, 2 出版社, 3 课本 */
    public final void getKnowledgeList(int gradeId, int subjectId, int pressId, int level) {
        // Each level adds the ids of every level above it. For example, level 2 sends grade_id and
        // subject_id, and level 3 adds press_id.
        RequestParams requestMap = new RequestParams();
        // The level goes to the handler, which returns it with the result or error.
        KnowledgeHandler handler = new KnowledgeHandler(this, level);

        String url = "";
        if (level == 0) {
            url = "http://server.example:3000/api/knowledge/grade";
        }

        if (level == 1) {
            requestMap.add("grade_id", String.valueOf(gradeId));
            url = "http://server.example:3000/api/knowledge/subject";
        }

        if (level == 2) {
            requestMap.add("grade_id", String.valueOf(gradeId));
            requestMap.add("subject_id", String.valueOf(subjectId));
            url = "http://server.example:3000/api/knowledge/press";
        }

        if (level == 3) {
            requestMap.add("grade_id", String.valueOf(gradeId));
            requestMap.add("subject_id", String.valueOf(subjectId));
            requestMap.add("press_id", String.valueOf(pressId));
            url = "http://server.example:3000/api/knowledge/book";
        }

        HttpHelper.request(context, false, url, requestMap, handler);
        Logger.e("VideoApi", "requestMap : " + requestMap.toString());
    }

    public final void getChapters(int bookId, int pid, boolean isBook, int parentId) {
        RequestParams requestMap = new RequestParams();
        ChapterHandler handler = new ChapterHandler(this, isBook, parentId);
        requestMap.add("book_id", String.valueOf(bookId));
        // Book-level calls send only book_id; other calls add pid. parentId is never sent and only
        // travels with the handler.
        if (!isBook) {
            requestMap.add("pid", String.valueOf(pid));
        }
        HttpHelper.request(context, false, "http://server.example:3000/api/knowledge/chapter", requestMap, handler);
    }

    public final void getBdExerciseBookList(int type, int pageNo, String subjectIds, String gradeIds) {
        RequestParams params = new RequestParams();

        params.put("pageno", pageNo);
        params.put("type", type);
        // The page size is fixed at 20.
        params.put("count", 20);
        params.put("subjectIds", subjectIds);
        params.put("gradeIds", gradeIds);
        Logger.debug("getBdExerciseBookList params", params.toString());

        // The page number becomes the handler's refreshType, so only page 1 is flagged as a
        // refresh.
        BdExerciseBookHandler handler = new BdExerciseBookHandler(this, pageNo);
        // HttpHelper is given the XXBHttpResponseHandler wrapper, not the handler itself.
        HttpHelper.request(
                context,
                false,
                "http://server.example:3000/teacher/api/student/queryAudioSetBySortType",
                params,
                new XXBHttpResponseHandler(context, handler)
        );

    }
}
