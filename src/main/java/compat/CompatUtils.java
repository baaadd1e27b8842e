/*
 * Static wrappers around platform calls that exist only from certain Android API levels, each
 * grouped in a nested holder whose @RequiresApi states the minimum level. Callers must check the
 * device's API level before using a holder; @DoNotInline keeps each body inside its holder so the
 * newer call is not merged into code running on older devices. @RestrictTo limits use to the same
 * library.
 */
package compat;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CompatUtils {

    /**
     * Private constructors here and in each holder prevent instantiation; every member is static.
     */
    private CompatUtils() {
    }

    @RequiresApi(15)
    public static class DensityResourcesHelper {
        private DensityResourcesHelper() {
        }

        @DoNotInline
        public static void getValueForDensity(@NonNull Resources resources,
                                              int id, int density,
                                              @NonNull TypedValue outValue,
                                              boolean resolveRefs) {
            // Writes the density-specific resource into outValue instead of returning it;
            // resolveRefs follows references to their final value.
            resources.getValueForDensity(id, density, outValue,
                    resolveRefs);
        }
    }

    @RequiresApi(18)
    public static class AnimatorHelper {
        private AnimatorHelper() {
        }

        @DoNotInline
        public static void setAutoCancel(@NonNull ObjectAnimator animator,
                                         boolean cancel) {

            // When cancel is true, starting this animator cancels other running ObjectAnimators
            // with the same target and properties.
            animator.setAutoCancel(cancel);
        }
    }

    @RequiresApi(21)
    public static class DrawableHelper {
        private DrawableHelper() {}

        @NonNull
        @DoNotInline
        public static Drawable createFromXmlInner(
                @NonNull Resources r, @NonNull XmlPullParser parser,
                @NonNull AttributeSet attrs, @Nullable Resources.Theme theme)
                throws IOException, XmlPullParserException {

            // Parse failures surface as IOException or XmlPullParserException; theme may be null.
            return Drawable.createFromXmlInner(r, parser, attrs, theme);
        }

        @DoNotInline
        public static int getChangingConfigurations(@NonNull TypedArray a) {
            // Returns the bitmask of configuration changes that invalidate values read from this
            // TypedArray.
            return a.getChangingConfigurations();
        }

        @DoNotInline
        public static void inflate(@NonNull Drawable d, @NonNull Resources r,
                                   @NonNull XmlPullParser parser,
                                   @NonNull AttributeSet attrs,
                                   @Nullable Resources.Theme theme)
                throws IOException, XmlPullParserException {

            // Fills the existing drawable d in place from XML rather than creating a new one.
            d.inflate(r, parser, attrs, theme);
        }

    }

}
