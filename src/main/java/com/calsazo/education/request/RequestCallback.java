package com.calsazo.education.request;

import com.calsazo.education.api.ApiListener;

/**
 * A screen's callback for one API call; it is handed to the API with setListener.
 */
public interface RequestCallback extends ApiListener {
}
