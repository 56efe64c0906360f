/*
 * Table column generator that treats the row's item id as the bean itself and builds a field bound
 * to the column's property. Vaadin's BeanFieldGroup picks the field type.
 */
package com.vd.runtime.generators;

import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Field;
import com.vaadin.ui.Table;

public class CGFieldBinded extends AbstractColumnGenerator {
	private static final long serialVersionUID = 1L;

	private final String caption;

	public CGFieldBinded() {
		this(null);
	}

	public CGFieldBinded(String caption) {
		this.caption = caption;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Field<?> generateCell(Table source, Object itemId, Object propertyId) {
		if (itemId != null) {
			// A new group is built for each cell, using the item's runtime class to find the
			// property.
			BeanFieldGroup group = new BeanFieldGroup(itemId.getClass());
			// Unbuffered, so each edit goes straight to the bean without a commit.
			group.setBuffered(false);
			group.setItemDataSource(itemId);
			return group.buildAndBind(caption, propertyId);
		} else {
			// A null item id gets no cell component.
			return null;
		}
	}
}
