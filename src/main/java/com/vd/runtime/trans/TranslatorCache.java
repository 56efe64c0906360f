/*
 * Wraps another translator and memoizes found translations per locale in nested concurrent maps,
 * while listing, existence checks and saving go straight to the wrapped translator. Writes reach
 * the wrapped translator first and then update or evict the cached entry, so later lookups through
 * this wrapper reflect them.
 */
package com.vd.runtime.trans;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * TranslatorCache
 * <p>
 * This is simple a wrapper for all Translators to cache all previous translated keys
 * to avoid repeated lookups in the underlying translator.
 */
public final class TranslatorCache implements Translator {
    private final Translator translator;
    /**
     * Locale to key-to-text maps; holds lookups that yielded a non-null text different from the
     * key, plus values written through addTranslation.
     */
    private final ConcurrentMap<Locale, ConcurrentMap<String, String>> cache;

    /**
     * @param translator underlying translator to wrap--do not provide another TranslatorCache!
     */
    public TranslatorCache(Translator translator) {
        cache = new ConcurrentHashMap<Locale, ConcurrentMap<String, String>>();
        this.translator = translator;
        if (translator instanceof TranslatorCache)
            throw new RuntimeException("invalid usage: translation is already a TranslatorCache");
    }

    /**
     * clear underlying cache
     */
    public void clear() {
        cache.clear();
    }

    @Override
    public Map<Locale, Map<String, String>> getAvailableTranslations() {
        return translator.getAvailableTranslations();
    }

    @Override
    public void addTranslation(Locale locale, String key, String value) {
        translator.addTranslation(locale, key, value);
        // putIfAbsent followed by get ensures a locale map exists without replacing one created
        // concurrently.
        cache.putIfAbsent(locale, new ConcurrentHashMap<String, String>());
        cache.get(locale).put(key, value);
    }

    @Override
    public void removeTranslation(Locale locale, String key) {
        translator.removeTranslation(locale, key);
        cache.putIfAbsent(locale, new ConcurrentHashMap<String, String>());
        cache.get(locale).remove(key);
    }

    @Override
    public boolean hasTranslation(Locale locale, String key) {
        return translator.hasTranslation(locale, key);
    }

    @Override
    public String translate(Locale locale, String key) {
        cache.putIfAbsent(locale, new ConcurrentHashMap<String, String>());
        // Misses are not cached: if the wrapped translator returns null or the key itself, the key
        // is returned and the next call asks again. Example: 'Save' giving 'Speichern' is stored,
        // while 'OK' giving 'OK' is looked up every time.
        if (!cache.get(locale).containsKey(key)) {
            String value = translator.translate(locale, key);
            if (value != null && !value.equals(key)) {
                cache.get(locale).put(key, value);
                return value;
            } else return key;
        } else {
            return cache.get(locale).get(key);
        }
    }

    @Override
    public void save() {
        translator.save();
    }
}
