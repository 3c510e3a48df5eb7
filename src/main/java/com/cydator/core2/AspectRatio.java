/*
 * Computes the greatest common divisor of two ints by Euclid's remainder loop; for example, 1920
 * and 1080 give 120.
 */
package com.cydator.core2;

public final class AspectRatio {
    public static final AspectRatio INSTANCE = new AspectRatio();

    public static int gcd(int width, int height) {
        while (height != 0) {
            int temp = width;
            width = height;
            height = temp % height;
        }
        return width;
    }
}
