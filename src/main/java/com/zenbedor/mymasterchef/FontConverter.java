package com.zenbedor.mymasterchef;

import com.google.myanmartools.TransliterateU2Z;
import com.google.myanmartools.TransliterateZ2U;

/**
 * Converts Myanmar text between its Unicode and Zawgyi forms for the post viewers; text in other
 * scripts passes unchanged.
 */
public class FontConverter {

    private static final TransliterateU2Z UNI_TO_ZAWGYI = new TransliterateU2Z("Unicode to Zawgyi");
    private static final TransliterateZ2U ZAWGYI_TO_UNI = new TransliterateZ2U("Zawgyi to Unicode");

    public static String uni2zg(String input) {
        return UNI_TO_ZAWGYI.convert(input);
    }

    public static String zg2uni(String input) {
        return ZAWGYI_TO_UNI.convert(input);
    }
}
