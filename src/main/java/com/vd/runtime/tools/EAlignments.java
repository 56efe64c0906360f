package com.vd.runtime.tools;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Table;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Alignments utilities.
 */
public final class EAlignments {

  /**
   * Get all {@link com.vaadin.ui.Table.Align} of the enum {@link com.vaadin.ui.Table.Align}.
   * @return a list of all aligns.
   * @see Table.Align#values()
   * @see EAlignments#getAllAlignsAsMap()
   */
  public static List<Table.Align> getAllAligns() {
    // Arrays.asList gives a fixed-size list over the array from values(), so add and remove throw
    // UnsupportedOperationException.
    return Arrays.asList(Table.Align.values());
  }

  /**
   * Get all {@link com.vaadin.ui.Table.Align} of the enum {@link com.vaadin.ui.Table.Align} with their name.
   * @return a map of all aligns with the align name.
   * @see Table.Align#values()
   * @see EAlignments#getAllAligns()
   */
  public static Map<Table.Align, String> getAllAlignsAsMap() {
    // LinkedHashMap keeps declaration order, so this map iterates like getAllAligns().
    final Map<Table.Align, String> map = new LinkedHashMap<Table.Align, String>();
    for (final Table.Align aln : Table.Align.values())
      map.put(aln, aln.name());
    return map;
  }

  /**
   * Get all {@link com.vaadin.ui.Alignment}.
   * @return a list of all aligns.
   * @see Alignment
   */
  public static List<Alignment> getAllAlignments() {
    // Alignment constants are static fields rather than enum values, so they are listed by hand.
    // Keep this order in step with getAllAlignmentsAsMap().
    final List<Alignment> list = new LinkedList<Alignment>();
    list.add(Alignment.BOTTOM_CENTER);
    list.add(Alignment.BOTTOM_LEFT);
    list.add(Alignment.BOTTOM_RIGHT);
    list.add(Alignment.MIDDLE_CENTER);
    list.add(Alignment.MIDDLE_LEFT);
    list.add(Alignment.MIDDLE_RIGHT);
    list.add(Alignment.TOP_CENTER);
    list.add(Alignment.TOP_LEFT);
    list.add(Alignment.TOP_RIGHT);
    return list;
  }

  /**
   * Get all {@link com.vaadin.ui.Alignment} with a name.
   * @return a map of all aligns with the align name.
   * @see Alignment
   */
  public static Map<Alignment, String> getAllAlignmentsAsMap() {
    // The names are literal strings and must match the constant names above. LinkedHashMap keeps
    // the same order as getAllAlignments().
    final Map<Alignment, String> map = new LinkedHashMap<Alignment, String>();
    map.put(Alignment.BOTTOM_CENTER, "BOTTOM_CENTER");
    map.put(Alignment.BOTTOM_LEFT, "BOTTOM_LEFT");
    map.put(Alignment.BOTTOM_RIGHT, "BOTTOM_RIGHT");
    map.put(Alignment.MIDDLE_CENTER, "MIDDLE_CENTER");
    map.put(Alignment.MIDDLE_LEFT, "MIDDLE_LEFT");
    map.put(Alignment.MIDDLE_RIGHT, "MIDDLE_RIGHT");
    map.put(Alignment.TOP_CENTER, "TOP_CENTER");
    map.put(Alignment.TOP_LEFT, "TOP_LEFT");
    map.put(Alignment.TOP_RIGHT, "TOP_RIGHT");
    return map;
  }

  /**
   * This class is non-instantiable, private constructor.
   */
  private EAlignments() {}

}
