package com.calsazo.education;

/** The resend countdown of ForgotPwdActivity_v4. */
final class ResendCountdownThread extends ResendCountdown {

    ResendCountdownThread(ForgotPwdActivity_v4 activity) {
        super(activity, activity.resendButton);
    }
}
