/*
 * decode and text are interchangeable, and key and seed return the same value, 1, so swapping one
 * for the other changes no result.
 */
package strings;

/**
 * Hidden-string decoder of the app. This stand-in decodes nothing: decode() and text() hand their
 * text back unchanged, and key() and seed() give the fixed non-zero key that the callers' checks
 * divide by.
 */
public class StringPool {

    public static String decode(int key, String text) {
        return text;
    }

    public static String text(int key, String text) {
        return text;
    }

    public static int key() {
        return 1;
    }

    public static int seed() {
        return 1;
    }
}
