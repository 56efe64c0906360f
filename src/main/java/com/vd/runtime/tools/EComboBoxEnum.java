package com.vd.runtime.tools;

import com.vaadin.ui.ComboBox;

import java.util.Collection;
import java.util.Map;

/**
 * Utility for com.vaadin.ui.ComboBox with enum items.
 */
public class EComboBoxEnum<E extends Enum<E>> {

  /** The field. */
  protected final ComboBox field;

  /**
   * Instantiates a new enum combo box wrapper.
   * 
   * @param field
   *          the field
   */
  public EComboBoxEnum(final ComboBox field) {
    this.field = field;
  }
  
  /**
   * Instantiates a new enum combo box wrapper with initial value.
   * 
   * @param field
   *          the combo box
   * @param value
   *          the value
   */
  public EComboBoxEnum(final ComboBox field, final E value) {
    this.field = field;
    // No items are added here, so value should already be an item of field.
    field.setValue(value);
  }

  /**
   * Creation method with enum values.
   * 
   * @param field
   *          the field
   * @param itemsEnum
   *          the items enum
   */
  public EComboBoxEnum(final ComboBox field, final Class<E> itemsEnum) {
    this.field = field;
    addItems(itemsEnum);
  }
  
  /**
   * Creation method with enum values and an initial hardcoded value. <br>
   * <br>
   * Don't let non-valued combo-box in your GUI, set one if possible.
   * 
   * @param field
   *          the field
   * @param itemsEnum
   *          the items enum
   * @param value
   *          the initial value
   */
  public EComboBoxEnum(final ComboBox field, final Class<E> itemsEnum, final E value) {
    this.field = field;
    // Items are added before the value is set so the initial value is one of them.
    addItems(itemsEnum);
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
   * @param item
   *          the Item ID(itemId) of the new item.
   * @param caption
   *          Caption of the item.
   */
  public void addItem(final E item, final String caption) {
    this.field.addItem(item);
    this.field.setItemCaption(item, caption);
  }

  /**
   * Add an enum item into the container with its string form as caption.
   * 
   * @param item
   *          Enum the Item ID(itemId) of the new item.
   */
  public void addItem(final E item) {
    this.field.addItem(item);
    // Caption from toString(), while addItems(Class) uses name(). The two differ when the enum
    // overrides toString.
    this.field.setItemCaption(item, item.toString());
  }

  /**
   * Add all enum items into the container, each with its name as caption.
   * 
   * @param clse
   *          the enum class whose constants are added.
   */
  public void addItems(final Class<E> clse) {
    // Constants are added in declaration order, each captioned with name().
    for (final Enum<E> en : clse.getEnumConstants()) {
      this.field.addItem(en);
      this.field.setItemCaption(en, en.name());
    }
  }
  
  /**
   * Adds the items pare object - caption.
   * 
   * @param items
   *          the items
   */
  public void addItems(final Map<E, String> items) {
    // Order follows the map's keys. An EnumMap gives declaration order.
    for (final E object : items.keySet()) {
      this.field.addItem(object);
      this.field.setItemCaption(object, items.get(object));
    }
  }
  
  /**
   * Adds the items.
   * 
   * @param items
   *          the items
   */
  public void addItems(final E... items) {
    for (final E object : items)
      addItem(object);
  }
  
  /**
   * Adds the items.
   * 
   * @param items
   *          the items
   */
  public void addItems(final Collection<E> items) {
    for (final E object : items)
      addItem(object);
  }

  /**
   * Gets the value.
   * 
   * @return the value
   */
  public E getValue() {
    // Unchecked cast of whatever item the box currently holds.
    return (E) this.field.getValue();
  }

  /**
   * 
   * @param enm
   *          enum value to bind.
   */
  public void setValue(final E enm) {
    this.field.setValue(enm);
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
