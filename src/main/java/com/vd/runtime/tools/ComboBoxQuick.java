package com.vd.runtime.tools;

import com.vaadin.data.Container;
import com.vaadin.ui.ComboBox;
import com.vd.runtime.EnhancedComponent;

import java.util.Collection;

/**
 * Quick creation of ComboBox. See constructors or with tools.EComboBox.
 */
public class ComboBoxQuick extends ComboBox implements EnhancedComponent {

  /**
   * Constructs an empty combo box without a caption. Sets the text input allowed property to true default. See
   * ComboBox.ComboBox().
   * 
   * @see ComboBox#ComboBox()
   */
  public ComboBoxQuick() {
    super();
  }

  /**
   * Constructs an empty combo box with a caption and a collection of items. The text input property for the combo box
   * is set to false, which causes its value to be a reference to the correct item object instance. See
   * ComboBox.ComboBox(String, Collection).
   * 
   * @param caption
   *          the caption of the combo box.
   * @param options
   *          the collection of items to populate the combo box with.
   * @see ComboBox#ComboBox(String, Collection)
   */
  public ComboBoxQuick(final String caption, final Collection<?> options) {
    super(caption, options);
  }

  /**
   * Constructs an empty combo box with a caption and a container data source. The text input property for the combo
   * box is set to false, which causes its value to be a reference to the correct item object instance. See
   * com.vaadin.ui.ComboBox#ComboBox(String caption, Container dataSource).
   * 
   * @param caption
   *          the caption of the combo box.
   * @param dataSource
   *          the container to be used to get the contents of the combo box.
   * @see ComboBox#ComboBox(String, Container)
   */
  public ComboBoxQuick(final String caption, final Container dataSource) {
    super(caption, dataSource);
  }

  /**
   * Constructs an empty combo box with a caption. Sets the text input allowed property to true default. See
   * ComboBox.ComboBox(String).
   * 
   * @param caption
   *          the caption of the combo box.
   * @see ComboBox#ComboBox(String)
   */
  public ComboBoxQuick(final String caption) {
    super(caption);
  }

  /**
   * Add an item into the container and set its caption.
   * 
   * @param object
   *          the Item ID(itemId) of the new item.
   * @param caption
   *          Caption of the item.
   */
  public void addItem(final Object object, final String caption) {
    // The id is added first so the caption is attached to an item that is in the container.
    super.addItem(object);
    super.setItemCaption(object, caption);
  }

  /**
   * Add an enum item into the container and set its name as caption.
   * 
   * @param enm
   *          Enum the Item ID(itemId) of the new item.
   */
  public void addItem(final Enum<?> enm) {
    // The caption is name(), not toString(), so an enum that overrides toString still shows its
    // constant name.
    super.addItem(enm);
    super.setItemCaption(enm, enm.name());
  }

  /**
   * Add all enum items into the container, each with its name as caption.
   * 
   * @param clse
   *          the enum class whose constants are added.
   */
  public void addItems(final Class<? extends Enum<?>> clse) {
    // getEnumConstants returns constants in declaration order, so the items appear in that order.
    for (final Enum<?> en : clse.getEnumConstants())
      addItem(en);
  }

}
