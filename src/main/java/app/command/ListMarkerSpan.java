package app.command;

import android.text.style.BulletSpan;

/**
 * Marks the start of a list item that HtmlListTagHandler closes: draws the item's bullet.
 */
public class ListMarkerSpan extends BulletSpan {
}
