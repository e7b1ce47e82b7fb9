/*
 * Turns a topic-list response into local rows. On status 0 it clears the cached rows for the given
 * status when refreshing, converts each complete PostItem into a CircleModel and its
 * ContentValues, bulk-inserts them through the content resolver of CircleApi's context, and then
 * passes the parsed TopicListModel to the listener. The status stored on each row comes from the
 * list type and course type that loadTopics passed in, so different lists share one table and are
 * told apart by that column. A parse or server failure reaches onError with a model and writes
 * nothing.
 */
package com.calsazo.education.api;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.PostItem;
import com.calsazo.education.model.TopicListModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

final class TopicListHandler extends AsyncHttpResponseHandler {
    final CircleApi api;
    final boolean refresh;
    /**
     * The status whose rows are deleted on refresh; it is not the status written to the new rows.
     */
    final int status;
    /**
     * listType from loadTopics, which selects the reply content, the avatar and the written
     * status.
     */
    final int topic_tag_id;
    /**
     * courseType from loadTopics, consulted only when listType is 0.
     */
    final int source;

    @Override
    public void onSuccess(int code, Header headers[], byte content[]) {
    	// A missing body becomes empty text, which Gson parses to null and so ends in onError.
    	String resultContent = content == null ? "" : new String(content);
        Logger.info("CircleApi", "getTopicList onSuccess :" + resultContent);
        // Without a listener, nothing is parsed or written to the local table.
        if (api.listener != null) {
            TopicListModel info = null;
            try {
                info = new Gson().fromJson(resultContent, TopicListModel.class);
            } catch (JsonParseException e) {
                Logger.warn(CircleApi.TAG, "get list failed");
            }
            if (info == null) {
                api.listener.onError(new TopicListModel());
                return;
            }
            // The refresh flag travels in the model so the listener can tell a reload from an
            // appended page.
            info.isRefresh = refresh;
            if (info.status == 0) {
                // Old rows are removed before the new page is inserted, so a refresh replaces the
                // cached list rather than duplicating it.
                if (refresh) {
                    api.context2.getContentResolver().delete(com.calsazo.education.model.CircleModel.Columns.URI, "status = ?", new String[] { String.valueOf(this.status) });
                }
                ArrayList<CircleModel> models = new ArrayList<CircleModel>();
                int count = info.result.topics.size();
                ContentValues arr[] = new ContentValues[count];
                for (int i = 0; i < count; i++) {
                    CircleModel model = new CircleModel();
					PostItem postItem = info.result.topics.get(i);
                    // Items lacking a topic or an author are skipped: no row is stored and no
                    // model is built.
                    if (postItem != null && postItem.topic != null && postItem.author != null) {
						// Only rows for listType 2 carry the reply's text; all other lists store
						// an empty string.
						if (topic_tag_id == 2) {//我的回复列表-添加回复内容
							if(info.result.topics.get(i).reply != null) {
                    			model.myReplyContent = info.result.topics.get(i).reply.content;
							}

                    	} else {
                    	    model.myReplyContent = "";
                        }
                    	postItem = info.result.topics.get(i);
                       	model.postId = postItem.topic._id;
						model.postTitle = postItem.topic.content;
						model.postContent = postItem.topic.content;
						model.postCreateTime = postItem.topic.createtime;
						model.lastmodify = postItem.topic.lastmodify;
						model.postPic = postItem.topic.image_url;
						// The image URL list is stored as its toString() text in a single column.
						if(postItem.topic.image_urls != null)
							model.imageUrls = postItem.topic.image_urls.toString();
						else
							model.imageUrls = "";
						model.userGrade = postItem.author.edu_grade;
						model.postUpCount = postItem.topic.support_count;
						model.postCommentCount = postItem.topic.reply_count;
						model.topType = postItem.topic.top_type;
						model.title = postItem.topic.title;
						model.is_friend = postItem.author.is_friend;
						model.userSchool = postItem.author.edu_school;
                       	// Written status by list: listType 0 maps courseType 1, 2 and 3 to 1, 2
                       	// and 7 (any other courseType leaves the model default), listType 1 writes
                       	// 3, 3 writes 5 and 2 writes 6. Example: listType 0 with courseType 3
                       	// stores status 7. Only listTypes 0 and 1 set an avatar.
                       	if (topic_tag_id == 0) {
                            model.userAvatar = info.result.topics.get(i).author.profile_image_url;
                            model.tag_id = info.result.topics.get(i).topic.tag_id;
                            if (source == 1) {
                                model.status = 1;
                            } else if (source == 2) {
                                model.status = 2;
                            }else if (source == 3) {
                                model.status = 7;
                            }
                       		model.userId = info.result.topics.get(i).topic.author_id;
							model.userName = info.result.topics.get(i).author.loginname;
                       		model.userGender = info.result.topics.get(i).author.gender;
                        } else if (topic_tag_id == 1) {
                        	model.tag_id = info.result.topics.get(i).topic.tag_id;
                       		model.status = 3; //我的话题
							model.userAvatar = postItem.author.profile_image_url;
							model.userId = postItem.topic.author_id;
							model.userName = postItem.author.loginname;
							model.userGender = postItem.author.gender;
                        } else if (topic_tag_id == 3) {
                        	model.tag_id = info.result.topics.get(i).topic.tag_id;
                        	model.status = 5; //我喜欢的话题
							model.userId = info.result.topics.get(i).topic.author_id;
							model.userName = info.result.topics.get(i).author.loginname;
                        	model.userGender = info.result.topics.get(i).author.gender;
                        } else if (topic_tag_id == 2){
                            model.status = 6; //我回复的话题
                            model.tag_id = info.result.topics.get(i).topic.tag_id;
							model.userId = info.result.topics.get(i).topic.author_id;
							model.userName = info.result.topics.get(i).author.loginname;
                        	model.userGender = info.result.topics.get(i).author.gender;
                        }
                       	// replyId is always empty for list rows, and the support flag is stored as
                       	// 1 or 0.
                       	model.replyId = "";
                       	model.isSupport = info.result.topics.get(i).support ? 1 : 0;
                       	models.add(model);
						// Keys must match the provider's column names; tag_id is stored under
						// circle_tag_id.
						ContentValues cv = null;
							cv = new ContentValues();
							cv.put("postId", model.postId);
							cv.put("postTitle", model.postTitle);
							cv.put("postContent", model.postContent);
							cv.put("postPic", model.postPic);
							cv.put("postCreateTime", model.postCreateTime);
							cv.put("postUpCount", model.postUpCount);
							cv.put("postCommentCount", model.postCommentCount);
							cv.put("userId", model.userId);
							cv.put("userAvatar", model.userAvatar);
							cv.put("userName", model.userName);
							cv.put("userGender", model.userGender);
							cv.put("userGrade", model.userGrade);
							cv.put("status", model.status);
							cv.put("isSupport", model.isSupport);
							cv.put("replyId", model.replyId);
							cv.put("circle_tag_id", model.tag_id);
							cv.put("topType", model.topType);
							cv.put("lastmodify", model.lastmodify);
							cv.put("myReplyContent", model.myReplyContent);
							cv.put("title", model.title);
							cv.put("is_friend", model.is_friend);
							cv.put("imageUrls", model.imageUrls);
							cv.put("userSchool", model.userSchool);
							arr[i] = cv;
                    } 
           		}	
                // The whole page goes in one bulkInsert, and only afterwards is the listener told,
                // so it can read the fresh rows.
                api.context2.getContentResolver().bulkInsert(com.calsazo.education.model.CircleModel.Columns.URI, arr); 
                api.listener.onResult(info);
            } else {
            	api.listener.onError(info);
            	Logger.warn(CircleApi.TAG, "get list failed");
            }
       	}
    }

    @Override
    public void onFailure(int code, Header headers[], byte content[], Throwable error) {
       	// Transport failures give onError an empty TopicListModel.
       	if (api.listener != null) {
           	TopicListModel info = new TopicListModel();
        	api.listener.onError(info);
       	}
    }

    TopicListHandler(CircleApi api, boolean refresh, int status, int topic_tag_id, int source) {
        super();
        this.api = api;
        this.refresh = refresh;
        this.status = status;
        this.topic_tag_id = topic_tag_id;
        this.source = source;
    }
}
