package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsazo.education.model.ExerciseItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * friendExercisesList: one page of the friend's exercise books, as a list of ExerciseItem.
 */
final class FriendExercisesHandler extends FriendResponseHandler {

    FriendExercisesHandler(FriendRequest host) {
        super(host, null);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        return new Gson().fromJson(json.getJSONArray("result").toString(), new TypeToken<ArrayList<ExerciseItem>>() { }.getType());
    }
}
