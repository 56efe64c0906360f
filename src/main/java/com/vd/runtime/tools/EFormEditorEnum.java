/*
 * Drives the visible, enabled, required and read-only state of a bean field group's fields from
 * one enum value. The constructor binds the bean, lets the subclass bind fields, maps them by
 * String property id and runs a first refresh. Listeners added through refreshOnValueChange rerun
 * refresh with a newly computed enum value. Each refresh resets all non-frozen fields to a default
 * in four fixed phases, and the subclass hooks then set single fields. currentSetting makes the
 * phase-specific helpers throw when called outside their phase.
 */
package com.vd.runtime.tools;

import com.vaadin.data.Property;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Field;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Steuert Sichtbarkeit, Aktivierung, Pflicht- und Schreibschutzstatus der
 * Felder eines Formulars abhaengig von einem Enum-Wert. Bei jedem Refresh
 * werden zunaechst alle nicht eingefrorenen Felder zurueckgesetzt und danach
 * die abstrakten refresh-Methoden aufgerufen.
 *
 * @param <BEAN> Typ der Bean
 * @param <E> Typ der Enumeration
 */
public abstract class EFormEditorEnum<BEAN, E extends Enum<E>> {

	/**
	 * the bean
	 */
	private final BEAN bean;

	/**
	 * the field group
	 */
	private final EBeanFieldGroup<BEAN> group;

	/**
	 * the enumeration values
	 */
	private final List<E> enumValues;
	
	/**
	 * Register fields by propertyId
	 */
	private final ConcurrentMap<String, Field<?>> propertyFields = new ConcurrentHashMap<String, Field<?>>();

	/**
	 * Construct with bean
	 * 
	 * @param bean
	 * @param enumType
	 */
	public EFormEditorEnum(BEAN bean, Class<E> enumType) {
		// Defaults to a buffered field group.
		this(bean,true,enumType);
	}

	/**
	 * Construct with bean and buffered flag
	 * 
	 * @param bean
	 * @param buffered
	 * @param enumType
	 */
	public EFormEditorEnum(BEAN bean, boolean buffered, Class<E> enumType) {
		// Types the group by the bean's runtime class, so a null bean fails here with a
		// NullPointerException.
		this(bean, new EBeanFieldGroup<BEAN>((Class<BEAN>) bean.getClass()), buffered, enumType);
	}
	
	
	/**
	 * bindFields, getEnumValue and, through refresh, the four hooks all run before any subclass
	 * constructor body or field initializer, so these overrides must not rely on subclass instance
	 * state.
	 */
	public EFormEditorEnum(BEAN bean, EBeanFieldGroup<BEAN> group, boolean buffered, Class<E> enumType) {
		this.bean = bean;
		this.group = group;
		// Holds every constant of enumType in declaration order; getEnumValues hands out this
		// fixed-size list.
		this.enumValues	= Arrays.asList(enumType.getEnumConstants());
		
		// Prepare fields group
		group.setItemDataSource(bean);
		group.setBuffered(buffered);

		// Bind fields by bean
		bindFields(group);

		// Binden der Feldnamen an Properties
		refreshFieldBindings();

		// NULL-Darstellung initialisieren
		for (String propertyId : propertyFields.keySet()) {
			Field<?> field = propertyFields.get(propertyId);
			// Only fields registered at this point get the null representation; fields picked up
			// later by refreshFieldBindings keep their own.
			if (field instanceof AbstractTextField) {
				AbstractTextField casted = (AbstractTextField) field;
				casted.setNullRepresentation("");
			}
		}

		// First refresh execution
		refresh(getEnumValue());
	}
	
	/**
	 * Bestimmt den aktuellen Eigenschaftenwert.
	 * Wird beim ersten Refresh und bei jeder beobachteten Wertaenderung aufgerufen.
	 */
	protected abstract E getEnumValue();
	
	/**
	 * Gibt alle statischen Enumerationswerte zurueck.
	 */
	public final List<E> getEnumValues() {
		return enumValues;
	}

	/**
	 * Bind fields by bean and group
	 * 
	 * @param group
	 */
	protected abstract void bindFields(EBeanFieldGroup<BEAN> group);

	/**
	 * Der aktuelle Status, in den Felder gesetzt werden sollen
	 */
	private static int UNSET = -1;
	private static int VISIBILITY = 1;
	private static int ENABLEDS = 2;
	private static int REQUIREDS = 3;
	private static int READONLIES = 4;
	/**
	 * Set only by refreshStatus, which restores UNSET in its finally block even when a hook
	 * throws, so a phase-checked helper called outside a refresh always throws.
	 */
	private int currentSetting = UNSET;
	/**
	 * The value passed to the latest refresh; the per-field helpers test their listed values
	 * against it.
	 */
	private E currentValue;
	
	/**
	 * Refresh of all field bounds
	 */
	protected final synchronized void refreshStatus() {
		// Phases run in a fixed order: visibility, enabled, required, read-only. Each phase first
		// resets all non-frozen fields to the permissive default, so a hook only states exceptions
		// and nothing carries over from the previous enum value.
		try {
			// visibility
			currentSetting = VISIBILITY;
			allVisible();
			// Example: with currentValue B, hidden(id, A, B) here hides the field, while with C it
			// stays visible from allVisible.
			refreshHiddens();
			// enabled state
			currentSetting = ENABLEDS;
			allEnabled();
			refreshDisableds();
			// optional state
			currentSetting = REQUIREDS;
			allOptional();
			refreshRequireds();
			// writable state
			currentSetting = READONLIES;
			allWritable();
			refreshReadonlies();
		} finally {
			currentSetting = UNSET;
		}
	}
	
	/**
	 * Muss die folgenden Element sichtbar machen
	 * allVisible();
	 * hidden(inputValue1, ENUM.A);
     * hidden(inputValue2, ENUM.B, ENUM.B);
     * ...
	 */
	protected abstract void refreshHiddens();
	
	/**
	 * Muss die folgenden Element aktiviert machen
	 * allEnabled();
	 * disabled(inputValue1, ENUM.A);
     * disabled(inputValue2, ENUM.B, ENUM.B);
     * ...
	 */
	protected abstract void refreshDisableds();

	/**
	 * Muss die folgenden Element optional machen
	 * allOptional();
	 * required(inputValue1, ENUM.A);
     * required(inputValue2, ENUM.B, ENUM.B);
     * ...
	 */
	protected abstract void refreshRequireds();
	
	/**
	 * Muss die folgenden Element schreibfaehig machen
	 * allWritable();
	 * readonly(inputValue1, ENUM.A);
     * readonly(inputValue2, ENUM.B, ENUM.B);
     * ...
	 */
	protected abstract void refreshReadonlies();
	
	public final BEAN getBean() {
		return bean;
	}

	public final EBeanFieldGroup<BEAN> getGroup() {
		return group;
	}

	/**
	 * Clears and rebuilds the id-to-field map from the group's current fields; a field whose
	 * property id is not a String is left out and no helper here can reach it.
	 */
	private void refreshFieldBindings() {
		// Rebind fields
		propertyFields.clear();
		for (Field<?> field : group.getFields()) {
			Object propertyId = group.getPropertyId(field);
			if (propertyId instanceof String) {
				propertyFields.put((String) propertyId, field);
			}
		}
	}

	/**
	 * Refresh on all fields value change
	 */
	public final void refreshOnAllFieldsValueChange() {
		// Adds one listener per field registered now; calling it again adds a second listener to
		// each field.
		for (String propertyId : propertyFields.keySet()) {
			refreshOnValueChange(propertyId);
		}
	}

	/**
	 * Refresh on field value change by property id
	 * 
	 * @param propertyId
	 */
	public final void refreshOnValueChange(String propertyId) {
		// An id with no registered field yields null, and the listener registration below then
		// fails with a NullPointerException.
		Field<?> field = propertyFields.get(propertyId);
		refreshOnValueChange(field);
	}

	/**
	 * Refresh on field value change
	 * 
	 * @param field
	 */
	public final void refreshOnValueChange(Field<?> field) {
		// Immediate mode makes the client send each value change to the server when it happens
		// rather than with a later request.
		if (field instanceof AbstractComponent) {
			AbstractComponent casted = (AbstractComponent) field;
			casted.setImmediate(true);
		}
		// listener
		field.addValueChangeListener(new Property.ValueChangeListener() {

			private static final long serialVersionUID = 1L;

			public void valueChange(Property.ValueChangeEvent event) {
				// Asks getEnumValue again on every change instead of reusing currentValue.
				refresh(getEnumValue());
			}
		});
	}

	/**
	 * Avoids receiving endless recursive refresh events
	 */
	private final AtomicBoolean updating = new AtomicBoolean(false);

	
	/**
	 * Refresh by value
	 * 
	 * @param value
	 */
	public final synchronized void refresh(E value) {
		// A refresh requested while one is running, for example from a value listener fired by
		// set() inside a hook, is dropped, not queued; synchronized alone would let the same
		// thread re-enter.
		if (!updating.getAndSet(true)) {
			try {
				// Feldzuweisungen aktualisieren
				currentValue = value;
				// Rebinding first lets the hooks address fields added to the group since the last
				// refresh.
				refreshFieldBindings();
				// Feldstatus nachziehen
				refreshStatus();
			} finally {
				updating.set(false);
			}
		}
	}

	// Freeze-Status

	/**
	 * List of freezed properties which are not changed by refresh any more
	 */
	private final Set<String> freezeds = Collections
			.synchronizedSet(new HashSet<String>());

	/**
	 * Freezes only ids registered now; fields bound later stay unfrozen.
	 */
	protected final void freezeAll() {
		freezeds.addAll(propertyFields.keySet());
	}

	protected final void unfreezeAll() {
		freezeds.clear();
	}

	/**
	 * Accepts any id, registered or not.
	 */
	protected final void freeze(String... propertyIds) {
		freezeds.addAll(Arrays.asList(propertyIds));
	}

	/**
	 * Matches the given fields by equals against the registered ones; a field not in the map is
	 * ignored.
	 */
	protected final void freeze(Field<?>... fields) {
		for (String propertyId : propertyFields.keySet()) {
			if (Arrays.asList(fields).contains(propertyFields.get(propertyId))) {
				freezeds.add(propertyId);
			}
		}
	}

	protected final void unfreeze(String... propertyIds) {
		freezeds.removeAll(Arrays.asList(propertyIds));
	}

	protected final void unfreeze(Field<?>... fields) {
		for (String propertyId : propertyFields.keySet()) {
			if (Arrays.asList(fields).contains(propertyFields.get(propertyId))) {
				freezeds.remove(propertyId);
			}
		}
	}

	protected final boolean isFreezed(String propertyId) {
		return freezeds.contains(propertyId);
	}

	// Zuweisung

	protected final void set(String propertyId, Object value) {
		// A frozen id makes this call throw rather than being skipped.
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		Field<?> field = propertyFields.get(propertyId);
		// Compares by reference, so an equal but distinct value object is still written, while the
		// same instance is skipped.
		if (value != field.getValue()) {
			// A read-only field rejects setValue, so it is unlocked for the write and locked again
			// afterwards.
			if (field.isReadOnly()) {
				field.setReadOnly(false);
				@SuppressWarnings("unchecked")
				Property<Object> dataSource = (Property<Object>) field;
				dataSource.setValue(value);
				field.setReadOnly(true);
			} else {
				@SuppressWarnings("unchecked")
				Property<Object> dataSource = (Property<Object>) field;
				dataSource.setValue(value);
			}
		}
	}

	protected final void setDefault(String propertyId, Object value) {
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		Field<?> field = propertyFields.get(propertyId);
		// Writes only into an empty field; a null default never changes it.
		if (field.getValue() == null && value != null) {
			if (field.isReadOnly()) {
				field.setReadOnly(false);
				@SuppressWarnings("unchecked")
				Property<Object> dataSource = (Property<Object>) field;
				dataSource.setValue(value);
				field.setReadOnly(true);
			} else {
				@SuppressWarnings("unchecked")
				Property<Object> dataSource = (Property<Object>) field;
				dataSource.setValue(value);
			}
		}
	}

	/**
	 * Stops at the first frozen id, after the ids before it have already been cleared.
	 */
	protected final void unset(String... propertyIds) {
		for (String propertyId : propertyIds) {
			if (isFreezed(propertyId)) {
				throw new RuntimeException(propertyId + " is freezed");
			}
			set(propertyId, null);
		}
	}

	protected final void setCaption(String propertyId, String caption) {
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		Field<?> field = propertyFields.get(propertyId);
		field.setCaption(caption);
	}

	protected final void setNullSelectionAllowed(String propertyId,
			boolean allowed) {
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		Field<?> field = propertyFields.get(propertyId);
		// Throws ClassCastException unless the field is an AbstractSelect.
		AbstractSelect casted = (AbstractSelect) field;
		casted.setNullSelectionAllowed(allowed);
		if (!allowed) {
			optional(propertyId);
		}
	}

	protected final void setInputPrompt(String propertyId, String inputPrompt) {
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		Field<?> field = propertyFields.get(propertyId);
		// Throws ClassCastException unless the field is an AbstractTextField.
		AbstractTextField casted = (AbstractTextField) field;
		casted.setInputPrompt(inputPrompt);
	}

	/**
	 * Valid only in the visibility phase, that is from refreshHiddens; frozen fields are skipped
	 * here rather than rejected.
	 */
	protected final void allVisible() {
		if (currentSetting != VISIBILITY) {
			throw new RuntimeException("invalid usage: currentSetting = VISIBILITY, not "+currentSetting);
		}
		Set<String> all = propertyFields.keySet();
		for (String propertyId : all) {
			if (!isFreezed(propertyId)) {
				propertyFields.get(propertyId).setVisible(true);
			}
		}
	}

	/**
	 * Lets refreshHiddens invert the default, after which visible(id, ...) can show single fields.
	 */
	protected final void allHidden() {
		if (currentSetting != VISIBILITY) {
			throw new RuntimeException("invalid usage: currentSetting = VISIBILITY, not "+currentSetting);
		}
		Set<String> all = propertyFields.keySet();
		for (String propertyId : all) {
			if (!isFreezed(propertyId)) {
				propertyFields.get(propertyId).setVisible(false);
			}
		}
	}

	protected final void allEnabled() {
		if (currentSetting != ENABLEDS) {
			throw new RuntimeException("invalid usage: currentSetting = ENABLEDS, not "+currentSetting);
		}
		Set<String> all = propertyFields.keySet();
		for (String propertyId : all) {
			if (!isFreezed(propertyId)) {
				propertyFields.get(propertyId).setEnabled(true);
			}
		}
	}

	protected final void allDisabled() {
		if (currentSetting != ENABLEDS) {
			throw new RuntimeException("invalid usage: currentSetting = ENABLEDS, not "+currentSetting);
		}
		Set<String> all = propertyFields.keySet();
		for (String propertyId : all) {
			if (!isFreezed(propertyId)) {
				propertyFields.get(propertyId).setEnabled(false);
			}
		}
	}

	/**
	 * Like the other whole-form resets this checks the phase, unlike required and optional below.
	 */
	protected final void allRequired() {
		if (currentSetting != REQUIREDS) {
			throw new RuntimeException("invalid usage: currentSetting = REQUIREDS, not "+currentSetting);
		}
		Set<String> all = propertyFields.keySet();
		for (String propertyId : all) {
			if (!isFreezed(propertyId)) {
				propertyFields.get(propertyId).setRequired(true);
			}
		}
	}

	protected final void allOptional() {
		if (currentSetting != REQUIREDS) {
			throw new RuntimeException("invalid usage: currentSetting = REQUIREDS, not "+currentSetting);
		}
		Set<String> all = propertyFields.keySet();
		for (String propertyId : all) {
			if (!isFreezed(propertyId)) {
				propertyFields.get(propertyId).setRequired(false);
			}
		}
	}

	protected final void allReadonly() {
		if (currentSetting != READONLIES) {
			throw new RuntimeException("invalid usage: currentSetting = READONLIES, not "+currentSetting);
		}
		Set<String> all = propertyFields.keySet();
		for (String propertyId : all) {
			if (!isFreezed(propertyId)) {
				propertyFields.get(propertyId).setReadOnly(true);
			}
		}
	}

	protected final void allWritable() {
		if (currentSetting != READONLIES) {
			throw new RuntimeException("invalid usage: currentSetting = READONLIES, not "+currentSetting);
		}
		Set<String> all = propertyFields.keySet();
		for (String propertyId : all) {
			if (!isFreezed(propertyId)) {
				propertyFields.get(propertyId).setReadOnly(false);
			}
		}
	}

	/**
	 * Shows the field only when currentValue is among values, so with no values it is always
	 * hidden. Example: visible(id, A) shows it for A and hides it for B.
	 */
	protected final synchronized void visible(String propertyId, E... values) {
		if (currentSetting != VISIBILITY) {
			throw new RuntimeException("invalid usage: currentSetting = VISIBILITY, not "+currentSetting);
		}
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		propertyFields.get(propertyId).setVisible(
				Arrays.asList(values).contains(currentValue));
	}

	/**
	 * Inverse of visible: hidden(id, A, B) hides for A or B and shows for any other value, null
	 * included.
	 */
	protected final void hidden(String propertyId, E... values) {
		if (currentSetting != VISIBILITY) {
			throw new RuntimeException("invalid usage: currentSetting = VISIBILITY, not "+currentSetting);
		}
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		propertyFields.get(propertyId).setVisible(
				!Arrays.asList(values).contains(currentValue));
	}

	/**
	 * Same membership test on the enabled flag; with no values the field is disabled, and disabled
	 * is its inverse.
	 */
	protected final void enabled(String propertyId, E... values) {
		if (currentSetting != ENABLEDS) {
			throw new RuntimeException("invalid usage: currentSetting = ENABLEDS, not "+currentSetting);
		}
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		propertyFields.get(propertyId).setEnabled(
				Arrays.asList(values).contains(currentValue));
	}

	protected final void disabled(String propertyId, E... values) {
		if (currentSetting != ENABLEDS) {
			throw new RuntimeException("invalid usage: currentSetting = ENABLEDS, not "+currentSetting);
		}
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		propertyFields.get(propertyId).setEnabled(
				!Arrays.asList(values).contains(currentValue));
	}

	/**
	 * Has no phase check, so it also runs outside refreshStatus; with no values the field ends up
	 * not required.
	 */
	protected final void required(String propertyId, E... values) {
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		propertyFields.get(propertyId).setRequired(
				Arrays.asList(values).contains(currentValue));
	}

	/**
	 * Required unless currentValue is listed, so calling it with no values makes the field
	 * required.
	 */
	protected final void optional(String propertyId, E... values) {
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		propertyFields.get(propertyId).setRequired(
				!Arrays.asList(values).contains(currentValue));
	}

	/**
	 * Read-only exactly for the listed values; writable below is the inverse.
	 */
	protected final void readonly(String propertyId, E... values) {
		if (currentSetting != READONLIES) {
			throw new RuntimeException("invalid usage: currentSetting = READONLIES, not "+currentSetting);
		}
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		propertyFields.get(propertyId).setReadOnly(
				Arrays.asList(values).contains(currentValue));
	}

	protected final void writable(String propertyId, E... values) {
		if (currentSetting != READONLIES) {
			throw new RuntimeException("invalid usage: currentSetting = READONLIES, not "+currentSetting);
		}
		if (isFreezed(propertyId)) {
			throw new RuntimeException(propertyId + " is freezed");
		}
		propertyFields.get(propertyId).setReadOnly(
				!Arrays.asList(values).contains(currentValue));
	}

}
