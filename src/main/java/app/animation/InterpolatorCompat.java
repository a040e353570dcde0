/*
 * Builds a cubic Bézier easing interpolator from two control points. It uses the platform
 * PathInterpolator on API 21 and newer, and the sampled PathInterpolatorCompat below that.
 */
package app.animation;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InterpolatorCompat {

  public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
    // Stays null, and null is returned, if construction throws the caught exception type.
    Interpolator interpolator=null;
    try {
      if (Build.VERSION.SDK_INT >= 21) {
        interpolator= new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
      } else {
        interpolator= new PathInterpolatorCompat(controlX1, controlY1, controlX2, controlY2);
      }
    } catch(PacketLogger pe){

    }
    return interpolator;
  }

}
