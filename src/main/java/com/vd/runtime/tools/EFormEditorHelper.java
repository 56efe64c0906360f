/*
 * Manages the visible, enabled, required, read-only and constant state of a bean field group's
 * fields through a per-property status number, and applies it to the fields on each refresh. The
 * constructor binds the bean, lets the subclass bind fields, starts every property as visible,
 * enabled, optional and writable, and runs a first refresh. The flag helpers only change the
 * status map; refresh lets refreshStatus adjust the flags, rebinds the fields, then copies each
 * flag onto its field and writes stored constants. Listeners added by refreshOnValueChange rerun
 * refresh.
 */
package com.vd.runtime.tools;

import com.vaadin.data.Property;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Field;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Verwaltet Sichtbarkeit, Aktivierung, Pflicht-, Schreibschutz- und
 * Konstantenstatus der Felder eines Formulars ueber syntaxfreundliche Methoden.
 *
 * @param <BEAN>
 */
public abstract class EFormEditorHelper<BEAN> {

	/**
	 * the bean
	 */
	private final BEAN bean;

	/**
	 * the field group
	 */
	private final EBeanFieldGroup<BEAN> group;

	/**
	 * Register fields by propertyId
	 */
	private final ConcurrentMap<String, Field<?>> propertyFields = new ConcurrentHashMap<String, Field<?>>();

	/**
	 * Construct with bean
	 * 
	 * @param bean
	 */
	public EFormEditorHelper(BEAN bean) {
		this(bean, true);
	}

	/**
	 * Construct with bean and buffered flag
	 * 
	 * @param bean
	 * @param buffered
	 */
	public EFormEditorHelper(BEAN bean, boolean buffered) {
		this(bean, new EBeanFieldGroup<BEAN>((Class<BEAN>) bean.getClass()), buffered);
	}
	
	/**
	 * bindFields and the first refreshStatus run before any subclass constructor body or field
	 * initializer, so these overrides cannot rely on subclass instance state.
	 */
	public EFormEditorHelper(BEAN bean, EBeanFieldGroup<BEAN> group, boolean buffered) {
		this.bean = bean;
		this.group = group;
		
		// Prepare fields group
		group.setItemDataSource(bean);
		group.setBuffered(buffered);

		// Bind fields by bean
		bindFields(group);

		// Binden der Feldnamen an Properties und Initialisieren des Status
		refreshFieldBindings();

		// NULL-Darstellung initialisieren
		for (String propertyId : propertyFields.keySet()) {
			Field<?> field = propertyFields.get(propertyId);
			if (field instanceof AbstractTextField) {
				AbstractTextField casted = (AbstractTextField) field;
				casted.setNullRepresentation("");
			}
			// Status starts at 1; visible and enabled make it 3*5 = 15, while optional and
			// writable leave it unchanged.
			visible(propertyId);
			enabled(propertyId);
			optional(propertyId);
			writable(propertyId);
		}

		// First refresh execution
		refresh();
	}

	/**
	 * Bind fields by bean and group
	 * 
	 * @param group
	 */
	protected abstract void bindFields(EBeanFieldGroup<BEAN> group);

	public final BEAN getBean() {
		return bean;
	}

	public final EBeanFieldGroup<BEAN> getGroup() {
		return group;
	}

	private void refreshFieldBindings() {
		// Rebind fields
		propertyFields.clear();
		for (Field<?> field : group.getFields()) {
			Object propertyId = group.getPropertyId(field);
			if (propertyId instanceof String) {
				// putIfAbsent keeps the flags of ids seen before; an id first bound after
				// construction starts at 1, which means hidden, disabled, optional, writable and
				// not constant.
				status.putIfAbsent((String) propertyId, 1);
				propertyFields.put((String) propertyId, field);
			}
		}
	}

	/**
	 * Refresh on all fields value change
	 */
	public final void refreshOnAllFieldsValueChange() {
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
		// An id with no registered field yields null and the listener registration then fails with
		// a NullPointerException.
		Field<?> field = propertyFields.get(propertyId);
		refreshOnValueChange(field);
	}

	/**
	 * Refresh on field value change
	 * 
	 * @param field
	 */
	public final void refreshOnValueChange(Field<?> field) {
		if (field instanceof AbstractComponent) {
			AbstractComponent casted = (AbstractComponent) field;
			casted.setImmediate(true);
		}
		// listener
		field.addValueChangeListener(new Property.ValueChangeListener() {

			private static final long serialVersionUID = 1L;

			public void valueChange(Property.ValueChangeEvent event) {
				// Any change in a watched field reruns refreshStatus and reapplies every field's
				// flags.
				refresh();
			}
		});
	}

	/**
	 * Avoids receiving endless recursive refresh events
	 */
	private final AtomicBoolean updating = new AtomicBoolean(false);

	
	/**
	 * Refresh the state of all fields
	 */
	public final void refresh() {
		// A call made while a refresh is running, such as from a value listener fired by a
		// constant write below, is dropped, not queued; no lock is taken, so a call from another
		// thread at that moment is dropped too.
		if (!updating.getAndSet(true)) {

			try {
				// Statusbeschreibung
				refreshStatus();

				// Feldzuweisungen aktualisieren
				refreshFieldBindings();

				// Feldstatus nachziehen
				for (String propertyId : propertyFields.keySet()) {
					Field<?> field = propertyFields.get(propertyId);

					field.setVisible(isVisible(propertyId));
					field.setEnabled(isEnabled(propertyId));
					field.setRequired(isRequired(propertyId));
					// Constants are compared by reference, so an equal but distinct instance is
					// written again. The write comes before setReadOnly below, so a field that
					// ends up read-only still receives its constant.
					if (isConstant(propertyId) && getConstant(propertyId) != field.getValue()) {
						if (field.isReadOnly()) {
							field.setReadOnly(false);
							@SuppressWarnings("unchecked")
							Property<Object> dataSource = (Property<Object>) field;
							dataSource.setValue(getConstant(propertyId));
							field.setReadOnly(true);
						} else {
							@SuppressWarnings("unchecked")
							Property<Object> dataSource = (Property<Object>) field;
							dataSource.setValue(getConstant(propertyId));
						}
					}
					field.setReadOnly(isReadOnly(propertyId));
				}
			} finally {
				// Observer-Reset
				updating.set(false);
			}

		}
	}

	/**
	 * Muss die folgenden Element sichtbar machen
	 * visible(inputValue1, mode!=EMode.A);
     * visible(inputValue2, mode!=EMode.B);
     * ...
	 */
	protected abstract void refreshStatus();
	
	/**
	 * Each property's flags as a product of primes: a flag is set when its prime divides the
	 * value. Example: 15 = 3*5 is visible and enabled, not required, read-only or constant.
	 */
	private final ConcurrentMap<String, Integer> status = new ConcurrentHashMap<String, Integer>();
	/**
	 * ConcurrentHashMap rejects null values, so a null constant is stored as the NULL marker.
	 */
	private final ConcurrentMap<String, Object> constants = new ConcurrentHashMap<String, Object>();

	// Eigenschaften der Elemente
	private static final int CONSTANT = 2;
	/**
	 * Setters multiply only when the prime is absent and divide only when present, so each prime
	 * occurs at most once and the largest value is 2*3*5*7*11 = 2310.
	 */
	private static final int VISIBLE = 3;
	private static final int ENABLED = 5;
	private static final int REQUIRED = 7;
	private static final int READONLY = 11;

	
	/**
	 * Zuweisung Managen
	 * @param propertyId
	 * @param value
	 */
	protected final void set(String propertyId, Object value) {
		Field<?> field = propertyFields.get(propertyId);
		// Reference comparison: an equal but distinct value is still written; a read-only field is
		// unlocked for the write and locked again.
		if (value != field.getValue()) {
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
	 * Zuweisung mit Default
	 * @param propertyId
	 * @param value
	 */
	protected final void setDefault(String propertyId, Object value) {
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
	
	protected final void unset(String propertyId) {
		set(propertyId,null);
	}
	
	protected final void setCaption(String propertyId, String caption) {
		Field<?> field = propertyFields.get(propertyId);
		field.setCaption(caption);
	}

	/**
	 * The selection setting takes effect at once, while the optional call only changes the status
	 * until the next refresh.
	 */
	protected final void setNullSelectionAllowed(String propertyId, boolean allowed) {
		Field<?> field = propertyFields.get(propertyId);
		// Throws ClassCastException unless the field is an AbstractSelect.
		AbstractSelect casted = (AbstractSelect) field;
		casted.setNullSelectionAllowed(allowed);
		if (!allowed) {
			optional(propertyId);
		}
	}
	
	protected final void setInputPrompt(String propertyId, String inputPrompt) {
		Field<?> field = propertyFields.get(propertyId);
		// Throws ClassCastException unless the field is an AbstractTextField.
		AbstractTextField casted = (AbstractTextField) field;
		casted.setInputPrompt(inputPrompt);
	}
	
	public final boolean isConstant(String propertyId) {
		// For an id never bound the missing status is unboxed and throws a NullPointerException;
		// the other flag checks behave the same.
		return status.get(propertyId) % CONSTANT == 0;
	}
	
	public final boolean isVisible(String propertyId) {
		return status.get(propertyId) % VISIBLE == 0;
	}
	
	public final boolean isEnabled(String propertyId) {
		return status.get(propertyId) % ENABLED == 0;
	}
	
	public final boolean isRequired(String propertyId) {
		return status.get(propertyId) % REQUIRED == 0;
	}
	
	public final boolean isReadOnly(String propertyId) {
		return status.get(propertyId) % READONLY == 0;
	}
	
	/**
	 * Marker kept for a null constant; getConstant maps it back to null, so a real constant equal
	 * to this string also comes back as null.
	 */
	private static final String NULL = "<NULL>";
	
	public final Object getConstant(String propertyId) {
		// An id without a stored constant makes this throw.
		if (constants.containsKey(propertyId)) {
			Object value = constants.get(propertyId);
			return value.equals(NULL) ? null : value;	
		} else {
			throw new RuntimeException(propertyId+" is not constant");
		}
	}
	
	/**
	 * Marks the id constant, stores the value and disables the field; the next refresh writes the
	 * value into the field, and a second call only replaces the value.
	 */
	protected final void constant(String propertyId, Object value) {
		if (!isConstant(propertyId)) {
			status.put(propertyId, status.get(propertyId)*CONSTANT);
		}
		constants.put(propertyId, (value==null) ? NULL : value);
		disabled(propertyId);
	}
	
	/**
	 * Drops the constant flag and value, then enables the field, which also clears read-only if it
	 * was disabled.
	 */
	protected final void variable(String propertyId) {
		if (status.get(propertyId) % CONSTANT == 0) {
			status.put(propertyId, status.get(propertyId)/CONSTANT);
			constants.remove(propertyId);
		}		
		enabled(propertyId);
	}
	
	protected final void visible(String propertyId, boolean visible) {
		if (visible) {
			visible(propertyId);
		} else {
			hidden(propertyId);
		}
	}
	
	protected final void visible(String propertyId) {
		if (!isVisible(propertyId)) {
			// Example: status 5 (enabled only) becomes 15; a second call leaves 15.
			status.put(propertyId, status.get(propertyId)*VISIBLE);
		}		
	}

	protected final void hidden(String propertyId, boolean hidden) {
		// The flag is inverted: hidden(id, false) shows the field.
		if (!hidden) {
			visible(propertyId);
		} else {
			hidden(propertyId);
		}
	}

	protected final void hidden(String propertyId) {
		if (status.get(propertyId) % VISIBLE == 0) {
			// Divides only when the factor is present, so hiding twice leaves the status as it is.
			status.put(propertyId, status.get(propertyId)/VISIBLE);
		}		
	}
	
	protected final void enabled(String propertyId, boolean enabled) {
		if (enabled) {
			enabled(propertyId);
		} else {
			disabled(propertyId);
		}
	}
	
	protected final void enabled(String propertyId) {
		if (!isEnabled(propertyId)) {
			status.put(propertyId, status.get(propertyId)*ENABLED);
			// Only a field that was disabled becomes writable here; an already enabled field keeps
			// its read-only flag.
			writable(propertyId);
		}		
	}

	protected final void disabled(String propertyId, boolean disabled) {
		if (!disabled) {
			enabled(propertyId);
		} else {
			disabled(propertyId);
		}
	}
	
	protected final void disabled(String propertyId) {
		if (status.get(propertyId) % ENABLED == 0) {
			status.put(propertyId, status.get(propertyId)/ENABLED);
		}		
	}

	protected final void required(String propertyId, boolean required) {
		if (required) {
			required(propertyId);
		} else {
			optional(propertyId);
		}
	}
	
	protected final void required(String propertyId) {
		if (!isRequired(propertyId)) {
			status.put(propertyId, status.get(propertyId)*REQUIRED);
		}
	}

	protected final void optional(String propertyId, boolean optional) {
		if (!optional) {
			required(propertyId);
		} else {
			optional(propertyId);
		}
	}

	protected final void optional(String propertyId) {
		if (status.get(propertyId) % REQUIRED == 0) {
			status.put(propertyId, status.get(propertyId)/REQUIRED);
		}		
	}

	protected final void readonly(String propertyId, boolean readonly) {
		if (readonly) {
			readonly(propertyId);
		} else {
			writable(propertyId);
		}
	}

	protected final void readonly(String propertyId) {
		if (!isReadOnly(propertyId)) {
			status.put(propertyId, status.get(propertyId)*READONLY);
		}
	}

	protected final void writable(String propertyId, boolean writable) {
		if (!writable) {
			readonly(propertyId);
		} else {
			writable(propertyId);
		}
	}

	protected final void writable(String propertyId) {
		if (status.get(propertyId) % READONLY == 0) {
			status.put(propertyId, status.get(propertyId)/READONLY);
		}		
	}
}
