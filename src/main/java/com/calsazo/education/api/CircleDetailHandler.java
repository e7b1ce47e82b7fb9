/*
 * Processes the circle detail response, which holds a topic and its replies. The body is parsed
 * into a TopicListModel, and the first topic is inserted or updated in the CircleModel content
 * provider, keyed by postId. Each usable reply is turned into a CircleModel row tagged with
 * replyId and bulk-inserted through CircleDao, and only then is the listener told. When asked, the
 * old reply rows for the same replyId are deleted first so the fresh list replaces them. Network
 * failures, and bodies that parse to null, both produce a TopicListModel carrying the localized
 * network error message.
 */
package com.calsazo.education.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cc.senior.oe.st.edy.R;

import com.google.gson.Gson;
import com.calsazo.education.data.CircleDao;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.Author;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.Post;
import com.calsazo.education.model.PostItem;
import com.calsazo.education.model.TopicListModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

final class CircleDetailHandler extends AsyncHttpResponseHandler {
    final CircleApi manager;
    /**
     * When true, rows stored earlier under replyId are deleted before the new replies are
     * inserted.
     */
    final boolean removeOldReply;
    /**
     * Written into every saved reply row and used as the delete filter; the topic row itself is
     * stored with an empty replyId.
     */
    final String replyId;
    /**
     * The only constructor sets this to true, so the topic upsert below is gated only by whether
     * any topics came back.
     */
    final boolean topicEnabled;

    CircleDetailHandler(CircleApi api,boolean tRemoveOldReply,String tReplyId) {
      manager = api;
        removeOldReply = tRemoveOldReply;
        replyId = tReplyId;
        topicEnabled = true;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] content) {
        String responseString = content == null ? "" : new String(content);
        Logger.debug("circle api getCircleDetailList", responseString);
        // Nothing is parsed or stored while no listener is registered, so the database is only
        // touched when someone will hear the outcome.
        if (manager.listener != null) {
            TopicListModel model = new Gson().fromJson(responseString, TopicListModel.class);
            Logger.info("responseString", responseString);
            // Gson returns null for an empty string, for example when content was null, and this
            // case is reported as a network error rather than as a server status.
            if (model == null) {
                model = new TopicListModel();
                model.msg = this.manager.context2.getString(R.string.network_error);
                manager.listener.onError(model);
                return;
            }
            // Work goes on only for status 0 with a replies list; any other status sends the
            // parsed model, with its server msg, to onError unchanged.
            if (model.status == 0 && model.result.replies != null) {
                //删除以前老的回帖信息并且取出新的插入
                if (removeOldReply) {
                    // The delete must run before the inserts below; in the other order it would
                    // wipe the freshly inserted replies, since they carry the same replyId.
                    Context context = manager.context;
                    String[] whereArgs = new String[1];
                    whereArgs[0] = String.valueOf(replyId);
                    context.getContentResolver().delete(CircleModel.Columns.URI, "replyId = ?", whereArgs);
                }
                // Only the first topic is stored; topic.content fills both postTitle and
                // postContent, and topic.title goes to the separate title column.
                if (model.result.topics.size() > 0 && topicEnabled) {
                    //取出帖子对应的用户
                    PostItem t = model.result.topics.get(0);
                    Context context = this.manager.context2;
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("postId", t.topic._id);
                    contentvalues.put("postTitle", t.topic.content);
                    contentvalues.put("postContent", t.topic.content);
                    contentvalues.put("postPic", t.topic.image_url);
                    contentvalues.put("postCreateTime", Long.valueOf(t.topic.createtime));
                    contentvalues.put("postUpCount", Integer.valueOf(t.topic.support_count));
                    contentvalues.put("postCommentCount", Integer.valueOf(t.topic.reply_count));
                    contentvalues.put("circle_tag_id", Integer.valueOf(t.topic.tag_id));
                    contentvalues.put("userId", t.author._id);
                    contentvalues.put("userAvatar", t.author.profile_image_url);
                    contentvalues.put("userName", t.author.loginname);
                    contentvalues.put("imageUrls", t.topic.image_urls.toString());
                    contentvalues.put("userSchool", t.author.edu_school);
                    // The topic row gets an empty replyId, so the replyId delete above leaves it
                    // in place unless replyId is itself empty.
                    contentvalues.put("replyId", "");
                    contentvalues.put("isSupport", Integer.valueOf(t.support ? 1 : 0));
                    contentvalues.put("topType", Integer.valueOf(t.topic.top_type));
                    contentvalues.put("lastmodify", Long.valueOf(t.topic.lastmodify));
                    contentvalues.put("title", t.topic.title);
                    contentvalues.put("is_friend", t.author.is_friend);


                    // A lookup by postId decides between insert and update; isTemp is set to 0
                    // only on insert, so an update keeps whatever isTemp value the row already
                    // has.
                    Cursor cursor = context.getContentResolver().
                            query(CircleModel.Columns.URI, null, "postId = ?", new String[]{String.valueOf(t.topic._id)},
                                    "postCreateTime DESC");
                    if (cursor.getCount() <= 0) {
                        contentvalues.put("isTemp", Integer.valueOf(0));
                        context.getContentResolver().insert(CircleModel.Columns.URI, contentvalues);
                    } else {
                        context.getContentResolver().update(CircleModel.Columns.URI, contentvalues, "postId = ?", new String[]{String.valueOf(t.topic._id)});
                    }
                    if (cursor != null)
                        cursor.close();
                }
                //保存回帖信息
                ArrayList<CircleModel> list = new ArrayList<CircleModel>();
                Post tPost;
                Author tAuthor;
                // Replies missing either the reply body or the author are skipped without notice,
                // so fewer rows than replies.size() may be stored.
                for (int i = 0, N = model.result.replies.size(); i < N; i++) {
                    tPost = model.result.replies.get(i).reply;
                    tAuthor = model.result.replies.get(i).author;
                    if(null==tPost || null==tAuthor)continue;
                    CircleModel circleModel = new CircleModel();
                    circleModel.postId = tPost._id;
                    circleModel.postTitle = tPost.content;
                    circleModel.postContent = tPost.content;
                    circleModel.postCreateTime = tPost.createtime;
                    circleModel.postPic = tPost.image_url;
                    circleModel.postUpCount = tPost.support_count;
                    circleModel.postCommentCount = tPost.reply_count;
                    circleModel.userAvatar = tAuthor.profile_image_url;
                    circleModel.userGrade = tAuthor.edu_grade;
                    circleModel.userId = tAuthor._id;
                    circleModel.userName = tAuthor.loginname;
                    circleModel.userGender = tAuthor.gender;
                    circleModel.is_friend = tAuthor.is_friend;
                    // Each reply row gets status 4 and the request's replyId, which ties it to the
                    // delete filter used when removeOldReply is set.
                    circleModel.status = 4;
                    circleModel.replyId = replyId;
                    circleModel.topType = tPost.top_type;
                    list.add(circleModel);
                }
                // Rows are written before onResult, so a listener that reloads from the provider
                // sees the new replies.
                CircleDao.insertAll(manager.context, list);
                manager.listener.onResult(model);
            } else {
                manager.listener.onError(model);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (manager.listener != null) {
            // A failure reports a fresh model holding only the localized network error message;
            // statusCode and the body are ignored.
            TopicListModel tFailureTopicListModel = new TopicListModel();
            tFailureTopicListModel.msg = this.manager.context2.getString(R.string.network_error);
            manager.listener.onError(tFailureTopicListModel);
        }
    }

}
