package cn.seldenor.elhcsfc.client.apublic.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money and distances.
 */
public class BigDecimalUtil {

    private BigDecimalUtil() {
    }

    /**
     * a / b rounded half up to scale decimals, e.g. div(12340, 1000, 1) is 12.3.
     */
    public static double div(double a, double b, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));
        BigDecimal b2 = new BigDecimal(Double.toString(b));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * a + b computed on the decimal values as printed, so 0.1f + 0.2f is 0.3f.
     */
    public static float add(float a, float b) {
        BigDecimal b1 = new BigDecimal(Float.toString(a));
        BigDecimal b2 = new BigDecimal(Float.toString(b));
        return b1.add(b2).floatValue();
    }
}
