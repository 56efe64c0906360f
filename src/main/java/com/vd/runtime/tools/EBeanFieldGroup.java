package com.vd.runtime.tools;

import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.data.fieldgroup.FieldGroup;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Field;
import com.vaadin.ui.InlineDateField;
import com.vaadin.ui.ListSelect;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.PopupDateField;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.RichTextArea;
import com.vaadin.ui.Slider;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.TwinColSelect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BeanFieldGroup with buffered and fullWidth attributes, rebind methods and utilities methods.
 * 
 * @param <T>
 *          BeanFieldGroup generic
 */
public class EBeanFieldGroup<T> extends BeanFieldGroup<T> {

  private static final long serialVersionUID = 1L;

  /**
   * Static buffered default attribute. This is the default value if not set.
   */
  public static final AtomicBoolean BUFFERED_DEFAULT = new AtomicBoolean(false);
  /**
   * Static full width default attribute. This is the default value if not set.
   */
  public static final AtomicBoolean FULL_WIDTH_DEFAULT = new AtomicBoolean(false);

  /**
   * Full width attribute.
   */
  private final boolean fullWidth;

  /**
   * Constructor with bean type, using the default buffered and full width attributes.
   * 
   * @param beanType
   *          the type
   */
  public EBeanFieldGroup(final Class<T> beanType) {
    // Defaults are read once, at construction. Changing BUFFERED_DEFAULT or FULL_WIDTH_DEFAULT
    // later does not affect groups already built.
    this(beanType, BUFFERED_DEFAULT.get());
  }

  /**
   * Constructor with bean type and buffered attribute, using the default full width attribute.
   * 
   * @param beanType
   *          the type
   * @param buffered
   *          overrides the buffered default.
   */
  public EBeanFieldGroup(final Class<T> beanType, final boolean buffered) {
    this(beanType, buffered, FULL_WIDTH_DEFAULT.get());
  }

  /**
   * Main constructor with bean type, buffered and full width attributes.
   * 
   * @param beanType
   *          the type
   * @param buffered
   *          overrides the buffered default.
   * @param fullWidth
   *          overrides the full width default.
   */
  public EBeanFieldGroup(final Class<T> beanType, final boolean buffered, final boolean fullWidth) {
    super(beanType);
    // No field is bound yet, so this only sets the mode that fields bound later are given.
    setBuffered(buffered);
    // Fixed for the life of the group. It is read only by initField.
    this.fullWidth = fullWidth;
  }

  /**
   * Throws ClassCastException when the field factory builds something other than a TextField for
   * this property.
   */
  public TextField buildAndBindTextField(final Object propertyId) throws FieldGroup.BindException {
    final TextField field = (TextField) super.buildAndBind(propertyId);
    initField(field);
    return field;
  }

  @Override
  public Field<?> buildAndBind(final Object propertyId) throws FieldGroup.BindException {
    // The field is configured after it is built and bound.
    final Field<?> field = super.buildAndBind(propertyId);
    initField(field);
    return field;
  }

  @Override
  public <T extends Field> T buildAndBind(final String caption, final Object propertyId, final Class<T> fieldType)
    throws BindException {
    final T field = super.buildAndBind(caption, propertyId, fieldType);
    initField(field);
    return field;
  }

  @Override
  public Field<?> buildAndBind(final String caption, final Object propertyId) throws BindException {
    final Field<?> field = super.buildAndBind(caption, propertyId);
    initField(field);
    return field;
  }

  @Override
  public void bind(final Field field, final Object propertyId) {
    // Here the field is configured before binding, while the buildAndBind overloads configure it
    // after super returns.
    initField(field);
    super.bind(field, propertyId);
  }

  /**
   * Initiate (pre-configure) fields.
   * @param field new Field to set pre-configuration.
   */
  private void initField(final Field<?> field) {
    // A null property value shows as an empty box instead of the default null representation.
    if (field instanceof TextField) ((TextField) field).setNullRepresentation("");
    if (field instanceof TextArea) ((TextArea) field).setNullRepresentation("");
    // Immediate mode sends value changes to the server as they happen.
    if (field instanceof AbstractComponent) ((AbstractComponent) field).setImmediate(true);
    // When fullWidth is false, the field's own width is left untouched.
    if (fullWidth) {
      field.setWidth("100%");
    }

  }

  /**
   * Unbinds all fields.
   */
  public void unbindAll() {
    // A copy is iterated so that unbinding, which changes the bound fields, does not alter the
    // collection being looped over.
    for (final Field<?> f : new ArrayList<Field<?>>(getFields()))
      unbind(f);
  }

  /**
   * Unbind a field by field, only if it is bound.
   */
  @Override
  public void unbind(final Field field) {
    // A field not bound in this group has no property id and is skipped, so unbinding it, or
    // unbinding twice, does nothing.
    final Object p = getPropertyId(field);
    if (p != null) super.unbind(field);
  }

  /**
   * Rebinds a field to an existing property even if already bound.
   * 
   * @param field
   *          the new field
   * @param propertyId
   *          the property id
   */
  public void rebind(final Field field, final Object propertyId) {
    // Nothing happens when the field already holds this property. propertyId must not be null.
    if (!propertyId.equals(getPropertyId(field))) {
      // A property holds only one field, so whichever field holds propertyId now is released
      // first.
      if (getBoundPropertyIds().contains(propertyId)) super.unbind(getField(propertyId));
      // A field bound to another property is unbound from it before taking the new one.
      if (getPropertyId(field) == null) super.bind(field, propertyId);
      else {
        super.unbind(field);
        super.bind(field, propertyId);
      }
    }
  }

  /**
   * Rebinds a field to an existing property even if already bound.
   * 
   * @param field
   *          the new field
   * @param propertyId
   *          the property id
   * @param resetValue
   *          the new value if field is bound to a new propertyId if field already bind to the propertyId value is only
   *          reset to the reset value.
   */
  public void rebind(final Field field, final Object propertyId, final Object resetValue) {
    // When the field already holds propertyId, only the value is reset, in the else branch below.
    if (!propertyId.equals(getPropertyId(field))) {
      if (getBoundPropertyIds().contains(propertyId)) super.unbind(getField(propertyId));
      if (getPropertyId(field) == null) {
        super.bind(field, propertyId);
        // The value is set after binding so it is not replaced by the property value that binding
        // loads into the field.
        field.setValue(resetValue);
      } else {
        super.unbind(field);
        super.bind(field, propertyId);
        field.setValue(resetValue);
      }
    } else field.setValue(resetValue);
  }

  /**
   * Utility, bulk call of {@link AbstractField#setImmediate(boolean)} for all fields, with explicit controls calls.
   * 
   * @param immediate
   *          the immediate mode
   */
  public void setAllFieldsImmediate(final boolean immediate) {
    // Fields that are not AbstractField are skipped.
    for (final Field<?> field : getFields())
      if (field instanceof AbstractField) {
        final AbstractField casted = (AbstractField) field;
        casted.setImmediate(immediate);
      }
  }

  /**
   * Utility, bulk call of {@link AbstractField#setRequiredError(String)} for ALL fields, with explicit controls calls.
   * 
   * @param requiredError
   *          the required error message
   */
  public void setAllFieldsRequiredError(final String requiredError) {
    // Overwrites every message, including ones set field by field. ensureRequiredError fills only
    // blank ones.
    for (final Field<?> field : getFields())
      if (field instanceof AbstractField) {
        final AbstractField casted = (AbstractField) field;
        casted.setRequiredError(requiredError);
      }
  }

  /**
   * Utility, bulk call of {@link AbstractField#setValidationVisible(boolean)} for all fields, with explicit controls
   * calls.
   * 
   * @param validationVisible
   *          the validation visiblity
   */
  public void setAllFieldsValidationVisible(final boolean validationVisible) {
    for (final Field<?> field : getFields())
      if (field instanceof AbstractField) {
        final AbstractField casted = (AbstractField) field;
        casted.setValidationVisible(validationVisible);
      }
  }

  /**
   * Ensure all field to have Required Error defined.
   * 
   * @param requiredError
   *          the message required when the field have no required error.
   */
  public void ensureRequiredError(final String requiredError) {
    for (final Field<?> field : getFields())
      if (field instanceof AbstractField) {
        final AbstractField casted = (AbstractField) field;
        // Null, empty or whitespace-only messages count as missing. For example, "  " is replaced
        // and "Required" is kept.
        if (casted.getRequiredError() == null || casted.getRequiredError().trim().isEmpty()) casted.setRequiredError(requiredError);
      }
  }

  /** areImmediate field */
  private boolean fieldsImmediate = true;

  /**
   * Check if fields are immediate.
   * 
   * @return true, if checks if are fields immediate
   */
  public final synchronized boolean areFieldsImmediate() {
    return this.fieldsImmediate;
  }

  /**
   * Sets all fields immediate.
   * 
   * @param areImmediate
   *          the new areImmediate
   */
  public final synchronized void setFieldsImmediate(final boolean areImmediate) {
    // Only stores a default for initValidations. Fields already bound keep their current mode
    // until it runs.
    this.fieldsImmediate = areImmediate;
  }

  /** validationVisible field */
  private boolean validationsVisible = true;

  /**
   * Checks if are validations visible.
   * 
   * @return true, if checks if are validations visible
   */
  public final synchronized boolean areValidationsVisible() {
    return this.validationsVisible;
  }

  /**
   * Sets all fields validationVisible.
   * 
   * @param validationVisible
   *          the new validationVisible
   */
  public final synchronized void setValidationsVisible(final boolean validationVisible) {
    this.validationsVisible = validationVisible;
  }

  /**
   * Inits the validations with default settings.
   */
  public void initValidations() {
    // A null message leaves each field's existing required error as it is.
    initValidations((String) null);
  }

  /**
   * Inits the validations with default settings.
   * 
   * @param requiredError
   *          the required error
   */
  public void initValidations(final String requiredError) {
    initValidations(areFieldsImmediate(), areValidationsVisible(), requiredError);
  }

  /**
   * Inits the validations with field's immediate attribute and default validationsVisible.
   * 
   * @param immediate
   *          the immediate
   * @see #areFieldsImmediate()
   */
  public void initValidations(final boolean immediate) {
    initValidations(immediate, areValidationsVisible(), null);
  }

  /**
   * Inits the validations with default validationsVisible.
   * 
   * @param immediate
   *          the immediate
   * @param requiredError
   *          the required error
   * @see #areValidationsVisible()
   */
  public void initValidations(final boolean immediate, final String requiredError) {
    initValidations(immediate, areValidationsVisible(), requiredError);
  }

  /**
   * Inits the validations with the given immediate and validation visibility attributes.
   * 
   * @param immediate
   *          the immediate
   * @param validationVisible
   *          the validations visible
   */
  public void initValidations(final boolean immediate, final boolean validationVisible) {
    initValidations(immediate, validationVisible, null);
  }

  /**
   * Inits the validations for all fields; the required error is only set when not null.
   * 
   * @param immediate
   *          the immediate
   * @param validationVisible
   *          the validations visible
   * @param requiredError
   *          the required error
   */
  public void initValidations(final boolean immediate, final boolean validationVisible, final String requiredError) {
    for (final Field<?> field : getFields())
      if (field instanceof AbstractField) {
        final AbstractField casted = (AbstractField) field;
        casted.setImmediate(immediate);
        casted.setValidationVisible(validationVisible);
        // A null requiredError keeps each field's own message, unlike setAllFieldsRequiredError.
        if (requiredError != null) casted.setRequiredError(requiredError);
      }
  }

  /**
   * Gets the fields map.
   * 
   * @return the fields map
   */
  public final Map<Class<? extends Field>, List<Field>> getFieldsMap() {
    // Fields are grouped by exact runtime class, so a subclass gets its own key. The map is built
    // anew on each call, so changing it does not affect the group.
    final ConcurrentHashMap<Class<? extends Field>, List<Field>> map = new ConcurrentHashMap<Class<? extends Field>, List<Field>>();
    for (final Field<?> field : getFields()) {
      // The list is created the first time a class is seen. Later fields of that class append to
      // it in getFields() order.
      map.putIfAbsent(field.getClass(), new ArrayList<Field>());
      map.get(field.getClass()).add(field);
    }
    return map;
  }

  /**
   * Gets the bounds field map.
   * 
   * @return the bounds field map
   */
  public final Map<Object, Field> getBoundPropertyIdsFieldMap() {
    // LinkedHashMap keeps the order of getBoundPropertyIds().
    final Map<Object, Field> map = new LinkedHashMap<Object, Field>();
    for (final Object propertyId : getBoundPropertyIds()) {
      final Field field = getField(propertyId);
      map.put(propertyId, field);
    }
    return map;
  }

  /**
   * Gets the casted field.
   * 
   * @param <F>
   *          the generic type
   * @param propertyId
   *          the property id
   * @return the casted field
   */
  public final <F extends Field> F getCastedField(final String propertyId) {
    // F is erased to Field, so a wrong type is not caught here. The ClassCastException comes where
    // the caller receives the result, as in the typed getters below.
    return (F) getField(propertyId);
  }

  /**
   * Gets the final text field.
   * 
   * @param propertyId
   *          the property id
   * @return the final text field
   */
  public final TextField getTextField(final String propertyId) {
    // A field of another type fails here with ClassCastException, since the return type fixes F.
    return getCastedField(propertyId);
  }

  /**
   * Gets the final date field.
   * 
   * @param propertyId
   *          the property id
   * @return the final date field
   */
  public final DateField getDateField(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final InlineDateField.
   * 
   * @param propertyId
   *          the property id
   * @return the final InlineDateField
   */
  public final InlineDateField getInlineDateField(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final PopupDateField.
   * 
   * @param propertyId
   *          the property id
   * @return the final PopupDateField
   */
  public final PopupDateField getPopupDateField(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final ComboBox.
   * 
   * @param propertyId
   *          the property id
   * @return the final ComboBox
   */
  public final ComboBox getComboBox(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final CheckBox.
   * 
   * @param propertyId
   *          the property id
   * @return the final CheckBox
   */
  public final CheckBox getCheckBox(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final TextArea.
   * 
   * @param propertyId
   *          the property id
   * @return the final TextArea
   */
  public final TextArea getTextArea(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final RichTextArea.
   * 
   * @param propertyId
   *          the property id
   * @return the final RichTextArea
   */
  public final RichTextArea getRichTextArea(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final PasswordField.
   * 
   * @param propertyId
   *          the property id
   * @return the final PasswordField
   */
  public final PasswordField getPasswordField(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final Slider.
   * 
   * @param propertyId
   *          the property id
   * @return the final Slider
   */
  public final Slider getSlider(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final ListSelect.
   * 
   * @param propertyId
   *          the property id
   * @return the final ListSelect
   */
  public final ListSelect getListSelect(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final NativeSelect.
   * 
   * @param propertyId
   *          the property id
   * @return the final NativeSelect
   */
  public final NativeSelect getNativeSelect(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final OptionGroup.
   * 
   * @param propertyId
   *          the property id
   * @return the final OptionGroup
   */
  public final OptionGroup getOptionGroup(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final TwinColSelect.
   * 
   * @param propertyId
   *          the property id
   * @return the final TwinColSelect
   */
  public final TwinColSelect getTwinColSelect(final String propertyId) {
    return getCastedField(propertyId);
  }

  /**
   * Gets the final ProgressBar.
   * 
   * @param propertyId
   *          the property id
   * @return the final ProgressBar
   */
  public final ProgressBar getProgressBar(final String propertyId) {
    return getCastedField(propertyId);
  }

}
