/*
 * Reads the signed-in user from AppPrefs. With a user it shows the login name, the invite code and
 * a QR code of that code built with ZXing's QRCodeWriter; with none it shows only a hint to log
 * in. The code image is built in onCreate, before the screen first draws.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的二维码: the signed-in student's card, with the invite code a classmate adds them by.
 */
public class QRCodeActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        TextView nameView = (TextView) findViewById(R.id.qrcode_name);
        TextView codeView = (TextView) findViewById(R.id.qrcode_invite_code);
        UserInfo user = AppPrefs.getCurrentUser(this);
        // Without a user the name stays empty and the image view keeps whatever the layout gives
        // it.
        if (user != null) {
            nameView.setText(user.getLoginname());
            codeView.setText("邀请码：" + user.getInvite_code());
            ((ImageView) findViewById(R.id.qrcode_image)).setImageBitmap(qrCode(user.getInvite_code()));
        } else {
            codeView.setText("登录后可查看我的二维码");
        }
    }

    /** The code as a QR code, black on white. */
    private static Bitmap qrCode(String code) {
        try {
            // The matrix is at least 400 by 400, with a margin, so its real width and height are
            // read back below rather than assumed.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: (x, y) goes to y * width + x. Example: with
                    // width 400, the point (3, 2) lands at index 803. Set modules are drawn black
                    // and all others white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure yields null, and setImageBitmap(null) leaves the image view with
            // no picture.
            return null;
        }
    }

    @Override
    public String title() {
        return "我的二维码";
    }
}
