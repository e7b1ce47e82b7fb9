// Stand-in for the Bokecc (CC video) SDK: the player's error codes.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    INVALID_REQUEST(102), NETWORK_ERROR(103), PROCESS_FAIL(104);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
