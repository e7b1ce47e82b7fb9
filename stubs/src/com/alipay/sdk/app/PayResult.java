// Stand-in for the Alipay SDK's result parser: the parts of a PayTask.pay answer.
package com.alipay.sdk.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResult {

    private final String resultStatus;
    private final String memo;

    /** Reads "resultStatus={..};memo={..};result={..}". */
    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        memo = valueOf(rawResult, "memo");
    }

    private static String valueOf(String rawResult, String key) {
        Matcher matcher = Pattern.compile("(?:^|;)" + key + "=\\{(.*?)\\}(?:;|$)").matcher(rawResult);
        return matcher.find() ? matcher.group(1) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
