/*
 * b ignores its key and returns text exactly as given.
 */
package d1;

/**
 * Hidden-string decoder of the app. This stand-in decodes nothing: b() hands its text back unchanged.
 */
public class r_2 {

    public static String b(int key, String text) {
        return text;
    }
}
