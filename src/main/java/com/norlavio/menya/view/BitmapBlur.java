/*
 * Blurs a bitmap by shrinking it to a quarter of its width and height, running three rounds of
 * horizontal-then-vertical box blur on its pixel array, and returning the shrunken bitmap.
 */
package com.norlavio.menya.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊的近似: 缩小后做三次方框模糊
 */
public class BitmapBlur {

    private static final int SCALE = 4;

    public static Bitmap blur(Context context, Bitmap source, float radius) {
        // Sizes never drop to 0: a 400x300 source gives 100x75, and a 3x3 source gives 1x1.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius shrinks with the image: 20 becomes 5, and anything under 8 gives 1.
        int r = Math.max(1, (int) (radius / SCALE));
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass reads pixels into buffer, and the vertical pass writes buffer
            // back into pixels, so each round ends with the result in pixels.
            boxBlur(pixels, buffer, width, height, r, 1, width);
            boxBlur(buffer, pixels, height, width, r, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 沿一个方向的方框模糊: 每行 length 个像素, 行内相邻像素隔 step, 相邻行隔 lineStep
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // Near the edges the window is cut at the bounds and count shrinks with it: at i =
                // 0 with r = 5, only k = 0..5 are summed and divided by 6.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha within 0..255 instead of turning negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
            }
        }
    }
}
