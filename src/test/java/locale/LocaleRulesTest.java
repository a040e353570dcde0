/*
 * Checks two locale rules under Robolectric: ScriptLookup.getScript2 gives a language's likely
 * script (Cyrillic for Serbian, Latin for English), and LayoutDirectionUtil.getLayoutDirection
 * gives 1 (right to left) for Arabic and 0 (left to right) for German, Android's own
 * layout-direction values.
 */
package locale;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleRulesTest {

    @Test
    public void scriptComesFromTheLikelySubtags() {
        assertEquals("Cyrl", ScriptLookup.getScript2(new Locale("sr")));
        assertEquals("Latn", ScriptLookup.getScript2(Locale.ENGLISH));
    }

    @Test
    public void rightToLeftLanguagesLayOutRightToLeft() {
        assertEquals(1, LayoutDirectionUtil.getLayoutDirection(new Locale("ar")));
        assertEquals(0, LayoutDirectionUtil.getLayoutDirection(Locale.GERMAN));
    }
}
