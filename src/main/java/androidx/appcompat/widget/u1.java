/*
 * Two stateless static calls: b returns its text argument untouched and ignores the key, and a
 * always returns 1.
 */
package androidx.appcompat.widget;

/**
 * Hidden-string decoder of the app. This stand-in decodes nothing: b() hands its text back
 * unchanged, and a() gives the fixed non-zero key that the callers' checks divide by.
 */
public class u1 {

    public static String b(String text, int key) {
        return text;
    }

    public static int a() {
        return 1;
    }
}
