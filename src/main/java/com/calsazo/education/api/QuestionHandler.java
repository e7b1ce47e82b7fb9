package com.calsazo.education.api;

/** The reply of /api/account/question_v2 (feedback). */
final class QuestionHandler extends AuthJsonHandler {

    QuestionHandler(AuthApi api) {
        super(api, null);
    }
}
