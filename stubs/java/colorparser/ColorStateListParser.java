package colorparser;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

/**
 * Stand-in for the compat library's colour-state-list inflater: parses the XML with the framework.
 */
public final class ColorStateListParser {

    public static ColorStateList parse(Resources resources, XmlResourceParser parser, Resources.Theme theme)
            throws Exception {
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
