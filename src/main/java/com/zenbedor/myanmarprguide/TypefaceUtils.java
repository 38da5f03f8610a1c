package com.zenbedor.myanmarprguide;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtils
{
	
	/**
	 * Replaces a static Typeface field by name, such as "SERIF", with a font from assets, so every
	 * view using that family draws the asset font. An empty or unknown name, a missing asset or a
	 * field that cannot be set throws inside the try, and the default font stays.
	 */
	public static void overrideFont(Context context,String defaultFontNameToOverride,String customFontFileNameInAssets)
	{
		try
		{
			Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(),customFontFileNameInAssets);

			// Replace the static default typeface field with the asset font
			Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			defaultFontTypefaceField.setAccessible(true);
			defaultFontTypefaceField.set(null,customFontTypeface);
		}
		catch (Exception e)
		{
			// Font override is best-effort; failures are ignored
		}
	}
}
