package com.vd.runtime.trans;

import java.util.Locale;
import java.util.Map;

/**
 * Translator
 * <p>
 * This is the "base" for all classes that implements the translation of
 * Strings by given Locale as the "root".
 * <p>
 * Keys are matched as a whole String. Use TranslatorCache as wrapper to
 * cache previous translations.
 */
public interface Translator {

    /**
     * @return map of all available translations at this instance
     */
    Map<Locale, Map<String, String>> getAvailableTranslations();

    /**
     * @param locale key
     * @param key    key
     * @param value  value
     */
    void addTranslation(Locale locale, String key, String value);

    /**
     * @param locale key
     * @param key    key
     */
    void removeTranslation(Locale locale, String key);

    /**
     * @param locale key
     * @param key    key
     * @return true, if a translation is available by the given parameters
     */
    boolean hasTranslation(Locale locale, String key);

    /**
     * @param locale key to use
     * @param key    key to translate, will return the String again if not translatable
     * @return new String (translated)
     */
    String translate(Locale locale, String key);

    /**
     * Persists changes from addTranslation and removeTranslation where the implementation keeps
     * them in memory. An implementation that writes immediately may do nothing here.
     */
    void save();
}
