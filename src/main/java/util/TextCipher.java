/*
 * decode ignores its key argument and returns the text exactly as given, and key always returns 1.
 */
package util;

/**
 * Hidden-string decoder of the app. This stand-in decodes nothing: decode() hands its text back
 * unchanged, and key() gives the fixed non-zero key that the callers' checks divide by.
 */
public class TextCipher {

    public static String decode(int key, String text) {
        return text;
    }

    public static int key() {
        return 1;
    }
}
