/*
 * Both static methods ignore the key and return the text they are given, as is.
 */
package app.text;

/**
 * Hidden-string decoder of the app. This stand-in decodes nothing: decode() and transform() hand
 * their text back unchanged.
 */
public class StringCodec {

    public static String decode(int key, String text) {
        return text;
    }

    public static String transform(int key, String text) {
        return text;
    }
}
