// Stand-in for the blur helper graphics.blur.util.Blur, a library no registry this build can use serves:
// blur(bitmap, radius) returns a blurred copy (a box blur, horizontal then vertical).
package graphics.blur.util;

import android.graphics.Bitmap;

public final class Blur {
    private Blur() {}

    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius);
        int[] pass = new int[w * h];
        boxPass(pixels, pass, w, h, r, 1, w);
        boxPass(pass, pixels, h, w, r, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each channel over 2r+1 neighbours along lines of n pixels (step between pixels, stride between lines). */
    private static void boxPass(int[] in, int[] out, int n, int lines, int r, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < n; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                out[base + i * step] = (int) ((a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count));
            }
        }
    }
}
