// Stand-in for the photo-filter library's ImageProcessor (Zomato's AndroidPhotoFilters, whose
// native half is libNativeImageProcessor): brightness, contrast, hue, saturation and the editor's
// effects, done in Java on the bitmap's pixels (getPixels/setPixels). Each call leaves the input
// bitmap as it is and returns a new mutable ARGB_8888 bitmap of the same size; alpha is kept.
package unnamed;

import android.graphics.Bitmap;

public class ImageProcessor {
    private interface PixelMap {
        // r, g, b in 0..255; x, y the pixel's position; returns the new {r, g, b}
        // (clamped to 0..255 by map).
        int[] apply(int r, int g, int b, int x, int y, int width, int height);
    }

    // Adds value (-255..255) to red, green and blue.
    public static Bitmap doBrightness(int value, Bitmap inputImage) {
        return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {r + value, g + value, b + value});
    }

    // Scales each channel's distance from mid grey by value: 1 keeps the image, 0 makes it grey,
    // above 1 is stronger contrast.
    public static Bitmap doContrast(float value, Bitmap inputImage) {
        return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {
                Math.round((r - 128) * value + 128), Math.round((g - 128) * value + 128), Math.round((b - 128) * value + 128)});
    }

    // Turns the hue by degrees around the colour wheel, keeping luminance.
    public static Bitmap doHue(float degrees, Bitmap inputImage) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        float[] m = {
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb),
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb};
        return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {
                Math.round(m[0] * r + m[1] * g + m[2] * b),
                Math.round(m[3] * r + m[4] * g + m[5] * b),
                Math.round(m[6] * r + m[7] * g + m[8] * b)});
    }

    // Scales each channel's distance from the pixel's luminance by level: 1 keeps the image, 0 is
    // greyscale, above 1 more vivid.
    public static Bitmap doSaturation(float level, Bitmap inputImage) {
        return map(inputImage, (r, g, b, x, y, w, h) -> {
            float lum = luminance(r, g, b);
            return new int[] {Math.round(lum + (r - lum) * level), Math.round(lum + (g - lum) * level), Math.round(lum + (b - lum) * level)};
        });
    }

    // Effect number 0..16 (the editor's list positions): 0 original (a copy), 1 greyscale, 2 sepia, 3 invert, 4 warm,
    // 5 cool, 6 vintage, 7 high contrast, 8 brighten, 9 darken, 10 posterize, 11 solarize,
    // 12 black and white, 13 vivid, 14 fade, 15 green tint, 16 vignette.
    public static Bitmap applyEffect(int effect, Bitmap inputImage) {
        switch (effect) {
            case 0:
                return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {r, g, b});
            case 1:
                return doSaturation(0f, inputImage);
            case 2:
                return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {
                        Math.round(0.393f * r + 0.769f * g + 0.189f * b),
                        Math.round(0.349f * r + 0.686f * g + 0.168f * b),
                        Math.round(0.272f * r + 0.534f * g + 0.131f * b)});
            case 3:
                return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {255 - r, 255 - g, 255 - b});
            case 4:
                return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {r + 30, g + 10, b - 30});
            case 5:
                return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {r - 30, g + 5, b + 30});
            case 6:
                return map(inputImage, (r, g, b, x, y, w, h) -> {
                    float lum = luminance(r, g, b);
                    return new int[] {Math.round(40 + lum * 0.8f + 20), Math.round(30 + lum * 0.75f), Math.round(20 + lum * 0.6f)};
                });
            case 7:
                return doContrast(1.6f, inputImage);
            case 8:
                return doBrightness(50, inputImage);
            case 9:
                return doBrightness(-50, inputImage);
            case 10:
                return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {r / 64 * 85, g / 64 * 85, b / 64 * 85});
            case 11:
                return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {r > 127 ? 255 - r : r, g > 127 ? 255 - g : g, b > 127 ? 255 - b : b});
            case 12:
                return map(inputImage, (r, g, b, x, y, w, h) -> {
                    int v = luminance(r, g, b) >= 128 ? 255 : 0;
                    return new int[] {v, v, v};
                });
            case 13:
                return doSaturation(1.8f, inputImage);
            case 14:
                return map(inputImage, (r, g, b, x, y, w, h) -> {
                    float lum = luminance(r, g, b);
                    return new int[] {Math.round(60 + (lum + (r - lum) * 0.5f) * 0.7f),
                            Math.round(60 + (lum + (g - lum) * 0.5f) * 0.7f), Math.round(60 + (lum + (b - lum) * 0.5f) * 0.7f)};
                });
            case 15:
                return map(inputImage, (r, g, b, x, y, w, h) -> new int[] {Math.round(r * 0.8f), g + 40, Math.round(b * 0.8f)});
            case 16:
                return map(inputImage, (r, g, b, x, y, w, h) -> {
                    // Darkens towards the corners: 1 at the centre, 0.25 at a corner.
                    float dx = (x + 0.5f) / w - 0.5f;
                    float dy = (y + 0.5f) / h - 0.5f;
                    float k = 1f - 1.5f * (dx * dx + dy * dy);
                    return new int[] {Math.round(r * k), Math.round(g * k), Math.round(b * k)};
                });
            default:
                throw new IllegalArgumentException("no effect " + effect);
        }
    }

    private static int luminance(int r, int g, int b) {
        return Math.round(0.299f * r + 0.587f * g + 0.114f * b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static Bitmap map(Bitmap inputImage, PixelMap pixelMap) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int[] rgb = pixelMap.apply((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff, i % width, i / width, width, height);
            pixels[i] = (p & 0xff000000) | (clamp(rgb[0]) << 16) | (clamp(rgb[1]) << 8) | clamp(rgb[2]);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
