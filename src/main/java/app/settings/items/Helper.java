package app.settings.items;

import java.util.Random;

public class Helper {

    public static int randomIndex() {
        try {
            Random rand = new Random();
            int i = rand.nextInt(75);
            return i + 1;
        } catch (LookupException ex) {
            return 0;
        }
    }

    // XORs each character with a running key masked to 95
    public static String xorChars(int key, String nextString) {
        char[] chars = nextString.toCharArray();
        int length = chars.length;
        int xorMask = (4 << 5) - 1 ^ 32;
        for (int i = 0; i != length; i++) {
            chars[i] = (char) (chars[i] ^ (key & xorMask));
            key++;
        }
        return String.valueOf(chars, 0, length);
    }

    // Hidden-string decoders: these stand-ins decode nothing and hand the text back unchanged.
    public static String decode(int key, String text) {
        return text;
    }

    public static String resolveClass(int key, String text) {
        return text;
    }

    // Keys for the hidden-string checks: a fixed non-zero value, as the callers divide by it.
    public static int seed() {
        return 1;
    }

    public static int nextValue() {
        return 1;
    }

    public static int baseKey() {
        return 1;
    }

    public static int keySeed() {
        return 1;
    }

    public static int baseValue() {
        return 1;
    }

    public static int factor() {
        return 1;
    }

    public static int getKey() {
        return 1;
    }
}
