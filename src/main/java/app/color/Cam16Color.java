/*
 * Converts colors between packed ARGB ints and a model of hue, chroma, lightness and a/b
 * coordinates. It reads its viewing conditions from a PlaceDatabase (the default instance in both
 * factories) and its matrices from ColorMatrices. fromArgb runs the forward path: linearize the
 * sRGB channels, map them to XYZ and then to responses, scale by the adaptation gains, compress
 * each response and combine the results. fromJch builds an instance directly from lightness,
 * chroma and hue. toXyz undoes the forward steps for the given conditions and returns the ARGB int
 * from ColorFactory.xyzToArgb.
 */
package app.color;

import android.graphics.Color;

import app.colorspace.ColorFactory;

/**
 * Immutable value: every field is final and is set only by the constructor, which does no range
 * checks.
 */
public final class Cam16Color {
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * Both factories store 1.7·J/(1 + 0.007·J) here, where J is lightness; for example J = 50
     * gives 85 / 1.35 ≈ 62.96.
     */
    public final float brightness;
    public final float aStar;
    public final float bStar;

    /**
     * Arguments are positional in the order hue, chroma, lightness, brightness, aStar, bStar, so
     * callers must keep that order.
     */
    public Cam16Color(float f, float f2, float f3, float f4, float f5, float f6) {
        this.hue = f;
        this.chroma = f2;
        this.lightness = f3;
        this.brightness = f4;
        this.aStar = f5;
        this.bStar = f6;
    }

    public static Cam16Color fromArgb(int i) {

        PlaceDatabase vc = PlaceDatabase.defaultInstance;

        // Each 0–255 channel is linearized first because the matrix products below are linear
        // sums.
        float red = ColorMatrices.linearize(Color.red(i));
        float green = ColorMatrices.linearize(Color.green(i));
        float blue = ColorMatrices.linearize(Color.blue(i));
        // Each matrix row dotted with (r, g, b) yields one of X, Y and Z.
        float[][] fArr = ColorMatrices.rgbToXyz;
        float[] fArr2 = fArr[0];
        float f11 = (fArr2[0] * red) + (fArr2[1] * green) + (fArr2[2] * blue);
        float[] fArr3 = fArr[1];
        float f12 = (fArr3[0] * red) + (fArr3[1] * green) + (fArr3[2] * blue);
        float[] fArr4 = fArr[2];
        float f13 = (red * fArr4[0]) + (green * fArr4[1]) + (blue * fArr4[2]);
        float[][] fArr6 = ColorMatrices.xyzToResponse;
        float[] fArr7 = fArr6[0];
        float f14 = (fArr7[0] * f11) + (fArr7[1] * f12) + (fArr7[2] * f13);
        float[] fArr8 = fArr6[1];
        float f15 = (fArr8[0] * f11) + (fArr8[1] * f12) + (fArr8[2] * f13);
        float[] fArr9 = fArr6[2];
        float f16 = (f11 * fArr9[0]) + (f12 * fArr9[1]) + (f13 * fArr9[2]);
        // Per-channel gains taken from the viewing conditions.
        float[] fArr5 = vc.rgbAdaptation;
        float f17 = fArr5[0] * f14;
        float f18 = fArr5[1] * f15;
        float f19 = fArr5[2] * f16;
        float absf = Math.abs(f17);
        float adaptation = vc.luminanceAdaptation;
        // The power uses the absolute value because a negative base to 0.42 would give NaN; signum
        // restores the sign below.
        float pow1 = (float) Math.pow(absf * adaptation / 100.0d, 0.42d);
        float pow2 = (float) Math.pow(Math.abs(f18) * adaptation / 100.0d, 0.42d);
        float pow3 = (float) Math.pow(Math.abs(f19) * adaptation / 100.0d, 0.42d);
        // Compression 400·p/(p + 27.13) keeps each magnitude below 400; p = 27.13 gives exactly
        // 200.
        float a = Math.signum(f17) * 400.0f * pow1 / (pow1 + 27.13f);
        float a2 = Math.signum(f18) * 400.0f * pow2 / (pow2 + 27.13f);
        float a3 = Math.signum(f19) * 400.0f * pow3 / (pow3 + 27.13f);
        double d = a3;
        // Opponent a = (11R − 12G + B)/11 and b = (R + G − 2B)/9. f23 feeds the chroma
        // denominator, and f24 is the achromatic sum 2R + G + 0.05B.
        float f20 = (float) (a2 * -12.0d + a * 11.0d + d) / 11.0f;
        float f21 = (float) (a + a2 - d * 2.0d) / 9.0f;
        float f22 = a2 * 20.0f;
        float f23 = (21.0f * a3 + (a * 20.0f + f22)) / 20.0f;
        float f24 = (a * 40.0f + f22 + a3) / 20.0f;


        // atan2 returns −180..180 degrees, so a result of −90 becomes 270 below.
        float f28 = (float) Math.atan2(f21, f20) * 180.0f / 3.1415927f;
        if (f28 < 0.0f) {
            f28 += 360.0f;
        } else if (f28 >= 360.0f) {
            f28 -= 360.0f;
        }
        float f29 = (3.1415927f * f28) / 180.0f;
        // The achromatic signal A is f24 scaled by backgroundFactor.
        float f25 = f24 * vc.backgroundFactor;
        float whitePoint = vc.achromaticWhite;
        float surround = vc.surroundFactor;
        // J = 100·(A/Aw)^(c·z); an A equal to achromaticWhite gives J = 100.
        float f31 = (float) Math.pow(f25 / whitePoint, vc.exponentZ * surround) * 100.0f;
        Math.sqrt(f31 / 100.0f);
        float f30 = whitePoint + 4.0f;
        // The eccentricity term is 0.25·(cos(h + 2 rad) + 3.8). Hues below 20.14 use h + 360, so
        // hue 10 is evaluated as 370. The opponent magnitude is divided by f23 + 0.305.
        float cos = (float) (Math.cos((f28 < 20.14d ? 360.0f + f28 : f28) * 3.141592653589793d / 180.0d + 2.0d) + 3.8d)
                * 0.25f * 3846.1538f * vc.inductionFactor * vc.chromaFactor * (float) Math.sqrt(f21 * f21 + f20 * f20) / (f23 + 0.305f);
        // alpha = (1.64 − 0.29^n)^0.73 · t^0.9. Chroma is alpha·√(J/100).
        float sqrt2 = (float) Math.pow(1.64d - Math.pow(0.29d, vc.backgroundRatio), 0.73d) * (float) Math.pow(cos, 0.9d);
        float f32 = sqrt2 * (float) Math.sqrt(f31 / 100.0d);
        float colorfulness = vc.luminanceAdaptationRoot * f32;
        Math.sqrt(sqrt2 * surround / f30);
        // M* = ln(1 + 0.0228·M)/0.0228; 43.85965 is 1/0.0228.
        float sqrt5 = (float) Math.log(colorfulness * 0.0228f + 1.0f) * 43.85965f;
        double d2 = f29;
        return new Cam16Color(f28, f32, f31,
                1.7f * f31 / (0.007f * f31 + 1.0f),
                sqrt5 * ((float) Math.cos(d2)),
                sqrt5 * ((float) Math.sin(d2)));
    }

    public static Cam16Color fromJch(float f, float f2, float f3) {

        PlaceDatabase vc = PlaceDatabase.defaultInstance;
        float surround = vc.surroundFactor;
        double d = f / 100.0d;
        Math.sqrt(d);
        float f4 = vc.achromaticWhite + 4.0f;
        float f5 = vc.luminanceAdaptationRoot * f2;
        Math.sqrt(f2 / (float) Math.sqrt(d) * vc.surroundFactor / f4);
        float f6 = (float) Math.log(f5 * 0.0228d + 1.0d) * 43.85965f;
        double d2 = 3.1415927f * f3 / 180.0f;
        float cos = f6 * (float) Math.cos(d2);
        float sin = f6 * (float) Math.sin(d2);
        return new Cam16Color(f3, f2, f, (f * 1.7f) / ((0.007f * f) + 1.0f), cos, sin);
    }

    /**
     * Inverts fromArgb step by step using the passed conditions rather than the default instance.
     */
    public final int toXyz(PlaceDatabase vc) {

        float chroma = this.chroma;
        float lightness = this.lightness;
        float alpha;
        // Zero chroma or zero lightness forces alpha to 0, which avoids dividing by √0. The
        // opponent vector then vanishes and the result is achromatic.
        if (chroma != 0.0d && lightness != 0.0d) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0d);
        } else {
            alpha = 0.0f;
        }
        // t = (alpha/(1.64 − 0.29^n)^0.73)^(1/0.9), undoing the forward alpha formula.
        float pow = (float) Math.pow(alpha / Math.pow(1.64d - Math.pow(0.29d, vc.backgroundRatio), 0.73d), 1.1111111111111112d);
        double hueRadians = hue * 3.1415927f / 180.0f;
        float cos = (float) (Math.cos(2.0d + hueRadians) + 3.8d) * 0.25f;
        // A = Aw·(J/100)^(1/(c·z)), undoing the forward lightness formula.
        float f = (float) Math.pow(lightness / 100.0d, 1.0d / vc.surroundFactor / vc.exponentZ);
        float f2 = vc.achromaticWhite * f;
        float f3 = cos * 3846.1538f * vc.inductionFactor * vc.chromaFactor;
        // Dividing by backgroundFactor undoes the scaling applied to f24 in fromArgb.
        float f4 = f2 / vc.backgroundFactor;
        float sinHue = (float) Math.sin(hueRadians);
        float cosHue = (float) Math.cos(hueRadians);
        // Solves for the opponent magnitude; cos2 and sin2 are its a and b components at the hue
        // angle.
        float sin = (0.305f + f4) * 23.0f * pow / (pow * 108.0f * sinHue + (11.0f * pow * cosHue + f3 * 23.0f));
        float cos2 = cosHue * sin;
        float sin2 = sin * sinHue;
        float f5 = f4 * 460.0f;
        // Recovers the three compressed responses from the achromatic value and a, b through a
        // fixed matrix with divisor 1403.
        float f6 = (288.0f * sin2 + (451.0f * cos2 + f5)) / 1403.0f;
        float f7 = (f5 - 891.0f * cos2 - 261.0f * sin2) / 1403.0f;
        float f8 = (f5 - cos2 * 220.0f - sin2 * 6300.0f) / 1403.0f;


        // Inverts the compression: |r|·27.13/(400 − |r|) raised to 1/0.42 (2.380952…). For
        // example, r = 200 gives 27.13 as in the forward trace. A magnitude above 400 makes the
        // ratio negative, and it is clamped to 0.
        float max = (float) Math.max(0.0d, Math.abs(f6) * 27.13d / (400.0d - Math.abs(f6)));
        float signum = Math.signum(f6);
        // Undoes the luminanceAdaptation/100 factor applied before the forward power.
        float scale = 100.0f / vc.luminanceAdaptation;
        float pow2 = signum * scale * ((float) Math.pow(max, 2.380952380952381d));
        float max2 = (float) Math.max(0.0d, Math.abs(f7) * 27.13d / (400.0d - Math.abs(f7)));
        float pow3 = Math.signum(f7) * scale * ((float) Math.pow(max2, 2.380952380952381d));
        float max3 = (float) Math.max(0.0d, Math.abs(f8) * 27.13d / (400.0d - Math.abs(f8)));
        float signum2 = Math.signum(f8) * scale * ((float) Math.pow(max3, 2.380952380952381d));
        float[] adaptation = vc.rgbAdaptation;
        // Dividing by the gains undoes the per-channel adaptation.
        float f9 = pow2 / adaptation[0];
        float f10 = pow3 / adaptation[1];
        float f11 = signum2 / adaptation[2];
        float[][] fArr = ColorMatrices.responseToXyz;
        float[] fArr2 = fArr[0];
        float f12 = (fArr2[0] * f9) + (fArr2[1] * f10) + (fArr2[2] * f11);
        float[] fArr3 = fArr[1];
        float f13 = (fArr3[0] * f9) + (fArr3[1] * f10) + (fArr3[2] * f11);
        float[] fArr4 = fArr[2];
        return ColorFactory.xyzToArgb(f12, f13, (f9 * fArr4[0]) + (f10 * fArr4[1]) + (f11 * fArr4[2]));
    }
}
