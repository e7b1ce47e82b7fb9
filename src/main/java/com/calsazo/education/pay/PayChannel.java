package com.calsazo.education.pay;

/**
 * What a payment is for: it picks the pay screen and the server calls that check the result.
 */
public enum PayChannel {
    VIP, COURSE_WARE, XXB_MEMBER, WALLET
}
