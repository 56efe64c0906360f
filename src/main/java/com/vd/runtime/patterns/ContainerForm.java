/*
 * Binds a component's fields to a bean through a Vaadin bean field group. The constructor records
 * each field's enabled and read-only state, lets the subclass bind, then restores those states and
 * marks required fields with an error.
 */
package com.vd.runtime.patterns;

import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Window;
import com.vd.runtime.VCComponent;
import com.vd.runtime.components.EPopUpWindow;
import com.vd.runtime.tools.EBeanFieldGroup;
import com.vd.runtime.tools.EFieldsTraversers;

import java.util.HashMap;
import java.util.Map;

public abstract class ContainerForm<PROTOTYPE extends VCComponent, BEAN extends ContainerFormBean> {

	protected final PROTOTYPE container;
	protected final BEAN bean;
	protected final EBeanFieldGroup<BEAN> group;

	/**
	 * These maps hold the field states only between beforeBinding and afterBinding, and are empty
	 * otherwise.
	 */
	private final Map<Field, Boolean> enableds;
	private final Map<Field, Boolean> readOnlys;

	protected ContainerForm(PROTOTYPE container, BEAN bean, boolean buffered) {
		this.container = container;
		this.bean = bean;
		// The group is typed by the bean's runtime class, so it finds properties declared on
		// subclasses too.
		this.group = new EBeanFieldGroup<BEAN>((Class<BEAN>) bean.getClass());
		this.group.setBuffered(buffered);
		this.group.setItemDataSource(bean);
		{
			enableds = new HashMap<Field, Boolean>();
			readOnlys = new HashMap<Field, Boolean>();
			// The order matters: states are recorded and read-only is cleared before binding, and
			// afterBinding restores them, so binding cannot permanently change a field's enabled
			// or read-only state.
			beforeBinding();
			bindFields(container, group);
			afterBinding();
			// Applies the message "value required" as the error for required fields.
			group.ensureRequiredError("value required");
		}
	}

	protected void beforeBinding() {
		enableds.clear();
		readOnlys.clear();
		for (Field<?> field : EFieldsTraversers.getAllFields(container.getRootComponent(), true)) {
			enableds.put(field, field.isEnabled());
			readOnlys.put(field, field.isReadOnly());
			// Read-only is lifted so that binding can write the bean's values into the fields.
			field.setReadOnly(false);
		}
	}

	protected abstract void bindFields(PROTOTYPE container, EBeanFieldGroup<BEAN> group);

	protected void afterBinding() {
		// Only fields found before binding are restored; fields that binding creates keep whatever
		// state it gave them.
		for (Field<?> field : enableds.keySet()) {
			Boolean enabled = enableds.get(field);
			if (field.isEnabled() != enabled) {
				field.setEnabled(enabled);
			}
			Boolean readOnly = readOnlys.get(field);
			// Comparison unboxes the stored Boolean, which is always present for keys taken from
			// enableds.
			if (field.isReadOnly() != readOnly) {
				field.setReadOnly(readOnly);
			}
		}
		enableds.clear();
		readOnlys.clear();
	}

	public final PROTOTYPE getContainer() {
		return container;
	}

	public final BEAN getBean() {
		return bean;
	}

	public final EBeanFieldGroup<BEAN> getBeanFieldGroup() {
		return group;
	}

	public Window popUp() {
		Component content = container.getRootComponent();
		// A Panel root uses the Panel constructor; any other component uses the generic one.
		EPopUpWindow window = content instanceof Panel ? new EPopUpWindow((Panel) content) : new EPopUpWindow(content);
		window.show();
		return window;
	}
}
