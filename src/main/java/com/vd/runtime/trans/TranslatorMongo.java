package com.vd.runtime.trans;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * TranslatorMongo
 * <p>
 * This is the base for all classes that implements the translation of
 * Strings by given Locale based on informations in an mongoDB.
 * <p>
 * Keys are matched as a whole String. Use TranslatorCache as wrapper to
 * cache previous translations and reduce database lookups.
 * <p>
 * Each locale is stored in its own collection, named by the language's
 * display-name; take a look on getCollectionName when in doubt.
 * Missing keys are added with themselves as value unless addMissings is false.
 */
public class TranslatorMongo implements Translator {
    private final DB database;
    protected final boolean addMissings;

    public TranslatorMongo(DB database) {
        this(database, true);
    }

    public TranslatorMongo(DB database, boolean addMissings) {
        this.database = database;
        this.addMissings = addMissings;
    }

    /**
     * @param locale represents the ID of the collection (overwriting this lets you
     *               decide, what should be the name in DB...)
     * @return name of the collection used for the locale
     */
    protected String getCollectionName(Locale locale) {
        // Display name in the JVM default locale, e.g. "German" for Locale.GERMAN under an English
        // default. All locales of one language, such as en_US and en_GB, share one collection.
        return locale.getDisplayLanguage();
    }

    /**
     * @return map of all available translations at this instance
     */
    @Override
    public Map<Locale, Map<String, String>> getAvailableTranslations() {
        final Map<Locale, Map<String, String>> map = new HashMap<Locale, Map<String, String>>();
        // Checks every JVM locale, so each locale that shares a language collection gets its own
        // copy of that collection's entries.
        for (Locale locale : Locale.getAvailableLocales()) {
            if (database.collectionExists(getCollectionName(locale))) {
                final Map<String, String> keys = new HashMap<String, String>();
                final DBCollection collection = database.getCollection(getCollectionName(locale));
                for (final DBObject o : collection.find())
                    keys.put((String) o.get("_id"), (String) o.get("value"));
                if (!keys.isEmpty())
                    map.put(locale, Collections.unmodifiableMap(keys));
            }
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * @param locale represents the ID of the collection
     * @param key    key
     * @param value  value
     */
    @Override
    public final void addTranslation(Locale locale, String key, String value) {
        final DBCollection collection = database.getCollection(getCollectionName(locale));
        final BasicDBObject instance = new BasicDBObject("_id", key);
        // The key is the document _id, so a collection holds at most one document per key.
        final BasicDBObject o = ((BasicDBObject) collection.findOne(instance));
        if (o == null) {
            instance.put("_id", key);
            instance.put("value", value);
            collection.insert(instance);
        } else {
            o.put("value", value);
            // Replaces the found document with the same document carrying the new value.
            collection.update(instance, o);
        }
    }

    @Override
    public void removeTranslation(Locale locale, String key) {
        final DBCollection collection = database.getCollection(getCollectionName(locale));
        collection.remove(new BasicDBObject("_id", key));
    }

    @Override
    public boolean hasTranslation(Locale locale, String key) {
        final DBCollection collection = database.getCollection(getCollectionName(locale));
        return collection.findOne(new BasicDBObject("_id", key)) != null;
    }

    @Override
    public String translate(Locale locale, String key) {
        final DBCollection collection = database.getCollection(getCollectionName(locale));
        final BasicDBObject o = (BasicDBObject) collection.findOne(new BasicDBObject("_id", key));
        if (o != null)
            return o.getString("value");
        // Only keys with a cased letter and no lower-case letter qualify. For example, "SAVE"
        // looks up "save" and returns that value upper-cased, while "123" goes to onMissing. Case
        // conversion uses the default locale.
        if (key.toUpperCase().equals(key) && !key.toLowerCase().equals(key)) {   // upper-case keys: translate the lower-case form
            // A miss here reaches onMissing with the lower-case key, so that form is added, not
            // the original.
            final String s = this.translate(locale, key.toLowerCase());
            return s != null ? s.toUpperCase() : s;
        } else
            // Fall default
            return onMissing(locale, key);
    }

    /**
     * Hook for subclasses. By default it stores the key as its own value when addMissings is set,
     * and always returns the key.
     */
    protected String onMissing(Locale locale, String key) {
        if (addMissings)
            addTranslation(locale, key, key);
        return key;
    }

    @Override
    public final void save() { // auto-save situation when using mongoDB

    }
}
