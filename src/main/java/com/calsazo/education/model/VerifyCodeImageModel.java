/*
 * Pairs a verification image as a Bitmap with its ciphered_code string.
 */
package com.calsazo.education.model;

import android.graphics.Bitmap;

public class VerifyCodeImageModel {
    public Bitmap image;
    public String ciphered_code;
}
