package l0;

import android.os.Parcelable;
import android.view.View;

/**
 * Stand-in for the R8-renamed AndroidX PagerAdapter (not served by any registry here), with the
 * short names the app's adapter overrides: e() count, g() instantiate item, a() destroy item,
 * i() is the view the key's, c()/o() start/finish an update, l()/k() save/restore state.
 */
public abstract class b_2 {
    public abstract int e();

    public abstract Object g(View container, int position);

    public abstract void a(View container, int position, Object object);

    public abstract boolean i(View view, Object object);

    /**
     * Abstract here, while PagerAdapter gives the update and state hooks default bodies.
     */
    public abstract void c(View container);

    public abstract void o(View container);

    public abstract Parcelable l();

    public abstract void k(Parcelable state, ClassLoader loader);
}
