/*
 * Parses the reply to one level of VideoApi.getKnowledgeList and passes it on wrapped in a
 * KnowledgeResultWithType carrying that level. Malformed JSON and transport failures both call
 * onError with the level. A body that decodes to null, or to a model without a result list,
 * produces no callback.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.KnowledgeResult;
import com.calsazo.education.model.KnowledgeResultWithType;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class KnowledgeHandler extends AsyncHttpResponseHandler {

    final VideoApi owner;
    /**
     * Level 0 to 3, as chosen by getKnowledgeList. It is echoed to both onResult and onError, so
     * the caller can tell which query the reply belongs to.
     */
    final int type;
    KnowledgeHandler(VideoApi owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        if (owner.listener != null) {
            String response = "";
            if (bytes != null) {
                response = new String(bytes);
            }
            Logger.e("VideoApi", "response : " + response);

            KnowledgeResult result;
            try {
                Gson gson = new Gson();
                result = gson.fromJson(response, KnowledgeResult.class);

                if (result != null) {
                    if (result.result != null) {
                        owner.listener.onResult(new KnowledgeResultWithType(result, type));
                    }
                }
            } catch (JsonSyntaxException e) {
                // Syntax errors report only the level, not the exception.
                owner.listener.onError(type);
            } catch (Exception e) {
                // Other exceptions, including any thrown from inside the listener's onResult, are
                // only logged.
                Logger.info("VideoApi", e + "");
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        Logger.e("VideoApi", "statusCode : " + statusCode + " error : " + throwable.toString());

        owner.listener.onError(type);
    }
}
