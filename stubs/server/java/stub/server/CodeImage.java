// Stand-in for the app's backend: draws the picture code of genVerifyCodeImage.
package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Draws digits with a built-in 3x5 pixel font (no system fonts needed) into a PNG. */
final class CodeImage {

    private static final String[] DIGITS = {
        "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111",
    };
    private static final int SCALE = 5;

    private CodeImage() {
    }

    static byte[] png(String digits) throws IOException {
        int w = (digits.length() * 4 + 1) * SCALE;
        int h = 7 * SCALE;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            String glyph = DIGITS[digits.charAt(i) - '0'];
            for (int gy = 0; gy < 5; gy++) {
                for (int gx = 0; gx < 3; gx++) {
                    if (glyph.charAt(gy * 3 + gx) == '1') {
                        int x0 = (1 + i * 4 + gx) * SCALE;
                        int y0 = (1 + gy) * SCALE;
                        for (int y = y0; y < y0 + SCALE; y++) {
                            for (int x = x0; x < x0 + SCALE; x++) {
                                img.setRGB(x, y, 0x2060A0);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
