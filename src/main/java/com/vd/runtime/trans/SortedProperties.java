/*
 * Properties whose keys() enumeration lists the current keys in sorted order, case-insensitively
 * unless the flag says otherwise.
 */
package com.vd.runtime.trans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class SortedProperties extends Properties {
    /**
     * Set once per instance; the constructors without the flag use true.
     */
    private final boolean ignoreCase;

    public SortedProperties() {
        ignoreCase = true;
    }

    public SortedProperties(Properties defaults) {
        super(defaults);
        ignoreCase = true;
    }

    public SortedProperties(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public SortedProperties(Properties defaults, boolean ignoreCase) {
        super(defaults);
        this.ignoreCase = ignoreCase;
    }

    /*
     Überschreibt Methode keys aus Klasse Properties
      */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized Enumeration<Object> keys() {
        // Sorts a fresh snapshot of the key set on every call; every key must be a String, since
        // each is cast while copying into the list.
        Set<?> set = keySet();
        return (Enumeration<Object>) sort((Set<String>) set);
    }

    /*
     Sortiert die Eigenschaften
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Enumeration<?> sort(Set<String> set) {
        List<String> list = new ArrayList<>();
        Enumeration<?> keys;
        //Eigenschaften in ArrayList speichern
        for (keys = Collections.enumeration(set); keys.hasMoreElements(); ) {
            list.add((String) keys.nextElement());
        }
        //Eigenschaften sortieren
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // With ignoreCase, 'apple' sorts before 'Banana'; with plain compareTo uppercase
                // letters come first, so 'Banana' precedes 'apple'.
                return ignoreCase ? o1.compareToIgnoreCase(o2) : o1.compareTo(o2);
            }
        });
        return Collections.enumeration(list);
    }
}
