/*
 * Loads a font from assets and, by reflection, writes it into the static Typeface field with the
 * given name, such as "SERIF", so later uses of that field get the custom font; any failure is
 * swallowed, leaving the default.
 */
package com.zenbedor.mymasterchefmm;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtils {

    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);

        }
        catch (Exception e) {

        }
    }
}
