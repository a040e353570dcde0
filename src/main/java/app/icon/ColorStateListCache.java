/*
 * Resolves color state lists and drawables by resource id for a context. On API 23 and up it asks
 * the context directly. Below that it first checks a per-context cache of parsed lists keyed by
 * resource id, which drops an entry once the context's configuration no longer equals the one
 * stored with it. On a miss it parses the resource as XML with ColorStateListParser and caches the
 * result, falling back to ColorStateListLoader when that yields nothing. The cache is a weak map
 * keyed by Context and guarded by one lock, and a per-thread TypedValue is reused for resource
 * type checks.
 */
package app.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.e2;
import androidx.appcompat.widget.u1;

import app.settings.items.Helper;

import colorloader.ColorStateListLoader;
import colorparser.ColorStateListParser;

import java.util.WeakHashMap;

@SuppressLint({"RestrictedAPI"})
public final class ColorStateListCache {
   // Weak keys let a context's whole SparseArray go once the context is unreachable elsewhere;
   // every read and write happens under cacheLock.
   private static WeakHashMap<Context, SparseArray<ColorStateListCache.CacheEntry>> colorCache;
   // Single monitor for colorCache, since neither WeakHashMap nor SparseArray is thread-safe.
   private static Object cacheLock;
   // One TypedValue per thread, so isColorResource can reuse it without locking.
   private static ThreadLocal<TypedValue> typedValueHolder;


    public static Drawable getDrawable(Context context, int resId) {
        return getCachedDrawable(context, resId);
    }

    public static Drawable getCachedDrawable(Context context, int resId) {
        // Returns null only when ResourcesException is thrown; other exceptions reach the caller.
        try {
            Drawable drawable = e2.h().j(context, resId);
            return drawable;
        } catch (ResourcesException e) {
            return null;
        }
    }

   static {
      try {
         typedValueHolder = new ThreadLocal();
         colorCache = new WeakHashMap(0);
         cacheLock = new Object();
      } catch (ResourcesException e) {
      }
   }

   // Records the configuration current at insertion time, which getCachedColor compares on each
   // later read.
   private static void addCachedColor(Context context, int resId, ColorStateList colorStateList) {
      Object object = cacheLock;
      synchronized(object) {
         SparseArray<ColorStateListCache.CacheEntry> sparseArray = (SparseArray)colorCache.get(context);
         if (sparseArray == null) {
            sparseArray = new SparseArray();
            colorCache.put(context, sparseArray);
         }

         // append replaces any existing entry for the same id, so re-adding after a stale removal
         // keeps one entry per id.
         sparseArray.append(resId, new ColorStateListCache.CacheEntry(colorStateList, context.getResources().getConfiguration()));
      }
   }

   // Returns the cached list only while the configuration is unchanged
   private static ColorStateList getCachedColor(Context context, int i) {
      // The check and the removal of a stale entry happen under one lock, so no other thread sees
      // a half-updated array.
      Object obj = cacheLock;
      synchronized(obj) {
         SparseArray<ColorStateListCache.CacheEntry> sparseArray = (SparseArray)colorCache.get(context);
         if (sparseArray != null) {
            if (sparseArray.size() > 0) {
               ColorStateListCache.CacheEntry entry = (ColorStateListCache.CacheEntry)sparseArray.get(i);
               if (entry != null) {
                  if (entry.configuration.equals(context.getResources().getConfiguration())) {
                     obj = entry.colorStateList;
                     return (ColorStateList)obj;
                  }

                  // Stale entry is dropped and null returned, so obtainColorStateList parses again
                  // and stores a fresh entry under the new configuration.
                  sparseArray.remove(i);
                  return null;
               }
            }

         }
      }

      return null;
   }

   // Example below API 23: the first call for a selector id misses, parses, and caches; a second
   // call under the same configuration returns that cached instance, and after a rotation or
   // night-mode change it is reparsed.
   public static android.content.res.ColorStateList obtainColorStateList(Context context, int i) {
      try {
         if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
         } else {
            android.content.res.ColorStateList colorStateList = getCachedColor(context, i);
            if (colorStateList != null) {
               return colorStateList;
            } else {
               // Null here means either a plain color value or a failed parse; that result is not
               // cached.
               colorStateList = loadColorStateList(context, i);
               if (colorStateList != null) {
                  addCachedColor(context, i, colorStateList);
                  return colorStateList;
               } else {
                  return ColorStateListLoader.load(context, i);
               }
            }
         }
      } catch (ResourcesException ex) {
         return null;
      }
   }

   // The returned object is overwritten by the next lookup on the same thread, so read its fields
   // before any other call that uses it.
   private static TypedValue obtainTypedValue() {
      ThreadLocal holder = typedValueHolder;
      TypedValue typedValue;
      if ((typedValue = (TypedValue)holder.get()) == null) {
         typedValue = new TypedValue();
         holder.set(typedValue);
      }

      return typedValue;
   }

   private static ColorStateList loadColorStateList(Context context, int resId) {
      // Plain color values are not XML files, so they skip getXml and go to ColorStateListLoader
      // instead.
      if (isColorResource(context, resId)) {
         return null;
      } else {
         Resources resources = context.getResources();
         XmlResourceParser xml = resources.getXml(resId);

         try {
            ColorStateList colorStateList = ColorStateListParser.parse(resources, xml, context.getTheme());
            return colorStateList;
         } catch (Exception e) {
            int seed = u1.a();
            String encodedTag = seed * 2 % seed == 0 ? "" : Helper.xorChars(24, "");
            String tag = Integer.parseInt("0") != 0 ? encodedTag : u1.b(encodedTag, 60);
            int seed2 = u1.a();
            int remainder = seed2 * 5 % seed2;
            String message = "";
            if (remainder != 0) {
               message = u1.b("", 1);
            }

            message = Integer.parseInt("0") != 0 ? message : u1.b(message, 3);
            // The exception is logged and swallowed; the null return routes the caller to its
            // ColorStateListLoader fallback.
            Log.e(tag, message, e);
            return null;
         }
      }
   }

   private static boolean isColorResource(Context context, int resId) {
      Resources resources = context.getResources();
      TypedValue typedValue = null;
      if (Integer.parseInt("0") != 0) {
         resources = null;
      } else {
         typedValue = obtainTypedValue();
      }
      // resolveRefs is true, so a reference that aliases a color literal is followed and still
      // counts as a color.
      resources.getValue(resId, typedValue, true);
      int type = typedValue.type;
      // TypedValue.TYPE_FIRST_COLOR_INT .. TYPE_LAST_COLOR_INT
      return type >= 28 && type <= 31;
   }

   // Pairs a parsed list with the configuration it was built under, so staleness can be tested
   // later.
   private static class CacheEntry {
      final ColorStateList colorStateList;
      final Configuration configuration;

      CacheEntry(ColorStateList colorStateList, Configuration configuration) {
         this.colorStateList = colorStateList;
         this.configuration = configuration;
      }
   }
}
