package com.vd.runtime.tools;

import com.vaadin.ui.ComboBox;

import java.util.Collection;
import java.util.Map;

/**
 * Utility for com.vaadin.ui.ComboBox.
 */
public final class EComboBox<T> {

  /** The field. */
  private final ComboBox field;

  /**
   * The caption is name() here, while the instance addItem uses toString().
   */
  public static void addItems(final ComboBox field, final Class<? extends Enum<?>> clse) {
    for (final Enum<?> en : clse.getEnumConstants()) {
      field.addItem(en);
      field.setItemCaption(en, en.name());
    }
  }

  /**
   * Each caption is the object's toString(), so elements must not be null.
   */
  public static void addItems(final ComboBox field, final Object... objects) {
    for (final Object object : objects) {
      field.addItem(object);
      field.setItemCaption(object, object.toString());
    }
  }

  public static void addItems(final ComboBox field, final Collection<Object> collection) {
    for (final Object object : collection) {
      field.addItem(object);
      field.setItemCaption(object, object.toString());
    }
  }

  /**
   * Items are added in map.keySet() order. Use a LinkedHashMap to control it.
   */
  public static void addItems(final ComboBox field, final Map<Object, String> map) {
    for (final Object object : map.keySet()) {
      field.addItem(object);
      field.setItemCaption(object, map.get(object));
    }
  }

  /**
   * Instantiates a new combo box wrapper.
   * 
   * @param field
   *          the combo box
   */
  public EComboBox(final ComboBox field) {
    this.field = field;
  }

  /**
   * Instantiates a new combo box wrapper with value.
   * 
   * @param field
   *          the combo box
   * @param value
   *          the value
   */
  public EComboBox(final ComboBox field, final T value) {
    this.field = field;
    // No items are added here, so value should already be an item of field.
    field.setValue(value);
  }

  /**
   * Instantiates a new combo box wrapper from a collection of items.
   * 
   * @param field
   *          the field
   * @param values
   *          the items
   */
  public EComboBox(final ComboBox field, final Collection<T> values) {
    this.field = field;
    // Resolves to the instance Collection overload, since the static ones take a ComboBox first.
    addItems(values);
  }

  /**
   * Instantiates a new combo box wrapper.
   * 
   * @param field
   *          the combo box
   * @param map
   *          the map key value
   */
  public EComboBox(final ComboBox field, final Map<T, String> map) {
    this.field = field;
    addItems(map);
  }

  /**
   * Instantiates a new combo box wrapper from a collection.
   * 
   * @param field
   *          the field
   * @param collection
   *          the collection
   * @param value
   *          the value
   */
  public EComboBox(final ComboBox field, final Collection<T> collection, final T value) {
    this.field = field;
    // Items are added before the value is set so the value can match one of them.
    addItems(collection);
    field.setValue(value);
  }

  /**
   * Instantiates a new combo box wrapper from a map of items and captions.
   * 
   * @param field
   *          the field
   * @param map
   *          the map key value
   * @param value
   *          the value
   */
  public EComboBox(final ComboBox field, final Map<T, String> map, final T value) {
    this.field = field;
    addItems(map);
    field.setValue(value);
  }

  /**
   * Gets the field.
   * 
   * @return the field
   */
  public ComboBox get() {
    return this.field;
  }

  /**
   * Add an item into the container and set its caption.
   * 
   * @param object
   *          the Item ID(itemId) of the new item.
   * @param caption
   *          Caption of the item.
   */
  public void addItem(final T object, final String caption) {
    this.field.addItem(object);
    this.field.setItemCaption(object, caption);
  }

  /**
   * Add an item into the container with its string form as caption.
   * 
   * @param item
   *          the Item ID(itemId) of the new item.
   */
  public void addItem(final T item) {
    this.field.addItem(item);
    // Caption from toString(). An enum passed here may show differently than with the static enum
    // addItems, which uses name().
    this.field.setItemCaption(item, item.toString());
  }

  /**
   * Add all items into the container, each with its string form as caption.
   * 
   * @param items
   *          the items
   * @see EComboBoxEnum
   */
  public void addItems(final T... items) {
    for (final T object : items)
      addItem(object);
  }

  /**
   * Adds the items.
   * 
   * @param items
   *          the items
   */
  public void addItems(final Collection<T> items) {
    for (final T object : items)
      addItem(object);
  }

  /**
   * Adds the items pare object - caption.
   * 
   * @param items
   *          the items
   */
  public void addItems(final Map<T, String> items) {
    // Items are added in the map's key iteration order.
    for (final T object : items.keySet())
      addItem(object, items.get(object));
  }

  /**
   * Gets the value.
   * 
   * @return the value
   */
  public T getValue() {
    // Unchecked cast of whatever item the box currently holds.
    return (T) this.field.getValue();
  }

  public void setValue(final T object) {
    this.field.setValue(object);
  }

  /**
   * Checks if is set.
   * 
   * @return true, if is set
   */
  public boolean isSet() {
    // A null value means nothing is selected.
    return this.field.getValue() != null;
  }

}
