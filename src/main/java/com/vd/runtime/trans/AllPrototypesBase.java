/*
 * Collects the translation keys of each prototype's root component tree into the translator under
 * one locale, then saves the underlying translator once after all prototypes.
 */
package com.vd.runtime.trans;

import com.vd.runtime.VCComponent;

import java.util.Collection;
import java.util.Locale;

public abstract class AllPrototypesBase {

    public static void addAllTranslationKeys(ComponentTranslator translator, Locale locale, Collection<VCComponent> prototypes) {
        for (VCComponent vcc : prototypes)
            translator.addAllTranslationKeys(locale, vcc.getRootComponent(), true);
        translator.getTranslator().save();
    }
}
