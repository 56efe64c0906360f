/*
 * Keeps translations in memory as one SortedProperties per locale in a concurrent map. The
 * directory constructor loads every *.properties file there, taking the locale from the file name
 * as a language tag, and save() writes each locale back as <tag>.properties into the same
 * directory. Lookups of unknown keys return the key itself, and without a directory save() writes
 * nothing.
 */
package com.vd.runtime.trans;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * TranslatorProperties
 * <p>
 * This is the base for all classes that implements the translation of
 * Strings by given Locale based on SortedProperties, one per locale.
 * <p>
 * Keys are matched as a whole String. Use TranslatorCache as wrapper to
 * cache previous translations.
 * <p>
 * When created with a directory, the properties are loaded from it and
 * save() writes them back there.
 */
public class TranslatorProperties implements Translator {
    /**
     * Locale to entries; a map passed to the constructor is stored as is, not copied.
     */
    private final ConcurrentMap<Locale, SortedProperties> properties;
    /**
     * Target directory for save(); null means in-memory only.
     */
    private final File dir;

    public TranslatorProperties() {
        properties = new ConcurrentHashMap<Locale, SortedProperties>();
        dir = null;
    }

    public TranslatorProperties(ConcurrentMap<Locale, SortedProperties> properties) {
        this.properties = properties;
        dir = null;
    }

    public TranslatorProperties(File dir) {
        if (!dir.isDirectory()) throw new RuntimeException("invalid usage, " + dir + " must be a directory");
        this.dir = dir;
        properties = new ConcurrentHashMap<Locale, SortedProperties>();
        // Only regular files ending in .properties are loaded; others are ignored, and a file that
        // fails to read is reported and skipped.
        for (File file : dir.listFiles())
            if (file.isFile() && file.getName().endsWith(".properties")) {
                try (FileInputStream in = new FileInputStream(file)) {
                    final SortedProperties localeProperties = new SortedProperties();
                    localeProperties.load(in);
                    // The name without its extension is parsed as a language tag, e.g.
                    // de-AT.properties gives the German (Austria) locale.
                    final Locale locale = Locale.forLanguageTag(file.getName().substring(0,
                            file.getName().length() - (".properties").length()));
                    properties.put(locale, localeProperties);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Read-only view of the live map: later additions show through it, but callers cannot modify
     * it.
     */
    public final Map<Locale, SortedProperties> getPropertiesMap() {
        return Collections.unmodifiableMap(properties);
    }

    @Override
    public Map<Locale, Map<String, String>> getAvailableTranslations() {
        final Map<Locale, Map<String, String>> map = new HashMap<Locale, Map<String, String>>();
        // Only locales listed by Locale.getAvailableLocales() with at least one entry are
        // reported, so entries under any other locale are left out.
        for (Locale locale : Locale.getAvailableLocales())
            if (properties.containsKey(locale) && !properties.get(locale).isEmpty()) {
                final Map<String, String> keys = new HashMap<String, String>();
                for (Object key : properties.get(locale).keySet())
                    if (key instanceof String)
                        keys.put((String) key, properties.get(locale).getProperty((String) key));
                map.put(locale, Collections.unmodifiableMap(keys));
            }
        return Collections.unmodifiableMap(map);
    }

    @Override
    public void addTranslation(Locale locale, String key, String value) {
        // Creates the locale's properties on first use; putIfAbsent keeps an existing one.
        properties.putIfAbsent(locale, new SortedProperties());
        properties.get(locale).setProperty(key, value);
    }

    @Override
    public void removeTranslation(Locale locale, String key) {
        if (properties.containsKey(locale))
            properties.get(locale).remove(key);
    }

    @Override
    public boolean hasTranslation(Locale locale, String key) {
        if (properties.containsKey(locale))
            return properties.get(locale).containsKey(key);
        return false;
    }

    @Override
    public String translate(Locale locale, String key) {
        // A missing locale or key returns the key unchanged.
        if (properties.containsKey(locale) && properties.get(locale).containsKey(key))
            return properties.get(locale).getProperty(key);
        else return key;
    }

    @Override
    public void save() {
        if (dir != null)
            for (Locale locale : getPropertiesMap().keySet())
                try {
                    // Uses toLanguageTag, the form the directory constructor parses, and
                    // overwrites any existing file of that name.
                    final FileOutputStream fos = new FileOutputStream(new File(dir, locale.toLanguageTag() + ".properties"));
                    getPropertiesMap().get(locale).store(fos, "saved " + Calendar.getInstance().getTime());
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    // A failure stops the save at that locale as an unchecked exception; files
                    // already written stay as written.
                    throw new RuntimeException(e);
                }
    }
}
