/*
 * Decodes the JSON reply to VideoApi.getBdExerciseBookList and hands it to the owner's shared
 * listener. A reply with status 0 goes to onResult after its isRefresh flag is set from the page
 * number the request carried. Any other reply, or one that does not parse, goes to onError(null),
 * and the server message is shown as a toast when the body parsed. Transport failures are logged
 * and also end in onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class BdExerciseBookHandler extends AsyncHttpResponseHandler {
    final VideoApi owner;
    /**
     * Holds the page number VideoApi passes in, so the value 1 means the first page.
     */
    final int refreshType;

    BdExerciseBookHandler(VideoApi owner, int refreshType) {
        this.owner = owner;
        this.refreshType = refreshType;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // With no listener registered, the reply is dropped without being parsed.
        if (owner.listener != null) {
            String response = "";
            if (bytes != null) {
                response = new String(bytes);
            }
            Logger.debug("getBdExerciseBookList onSuccess", "response : " + response);

            BdExerciseBookModel bdExerciseBookModel;
            Gson gson = new Gson();
            try {
                // Parse failures become null, so they fall into the error branch below.
                bdExerciseBookModel = gson.fromJson(response, BdExerciseBookModel.class);
            } catch (JsonParseException e) {
                bdExerciseBookModel = null;
            }

            if (bdExerciseBookModel != null && bdExerciseBookModel.status == 0) {
                // Page 1 sets isRefresh true. Page 2, or any other page, sets it false.
                if (refreshType == 1) {
                    bdExerciseBookModel.isRefresh = true;
                } else {
                    bdExerciseBookModel.isRefresh = false;
                }
                owner.listener.onResult(bdExerciseBookModel);
            } else {
                // msg is shown only when the body parsed but carried a non-zero status. An
                // unparseable body shows no toast.
                if (bdExerciseBookModel != null) {
                    ToastUtil.show(owner.context, bdExerciseBookModel.msg);
                }
                owner.listener.onError(null);
            }

        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        Logger.e("VideoApi", "statusCode : " + statusCode + " error : " + throwable.toString());

        owner.listener.onError(null);
    }
}
