package com.vd.runtime.trans;

import com.vaadin.ui.Component;

import java.util.Locale;
import java.util.TreeSet;

/**
 * ComponentTranslator
 * <p>
 * Translates the texts of given components using an underlying Translator and a fixed Locale
 * (texts without a translation keep the original String), and collects the translation keys
 * of components.
 */
public interface ComponentTranslator {
    Translator getTranslator();

    Locale getLocale();

    String translate(String oldText);

    void translate(Component component, boolean recursively);

    /**
     * Collects the keys without changing the component's texts.
     */
    TreeSet<String> getAllTranslationKeys(Component component, boolean recursively);

    /**
     * Stores keys for the given locale, which may differ from getLocale().
     */
    void addAllTranslationKeys(Locale locale, Component component, boolean recursively);
}
