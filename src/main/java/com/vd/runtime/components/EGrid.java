package com.vd.runtime.components;

import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Grid;
import com.vd.runtime.EnhancedComponent;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Grid - improved
 */
public class EGrid extends Grid implements EnhancedComponent {

	public EGrid() {
		super();
	}

	public EGrid(Container.Indexed dataSource) {
		super(dataSource);
	}

	public EGrid(String caption, Container.Indexed dataSource) {
		super(caption, dataSource);
	}

	public EGrid(String caption) {
		super(caption);
	}

	/**
	 * Only removes columns whose property is not named. It never adds or reorders columns, and
	 * names missing from the container are ignored.
	 */
	public void setColumns(String... names) {
		Container.Indexed container = getContainerDataSource();
		Collection<?> propertyIds = container.getContainerPropertyIds();
		List<String> namesList = Arrays.asList(names);
		for (Object object : propertyIds) {
			// The getColumn check skips properties that have no column, such as ones already
			// removed.
			if (!namesList.contains(object) && getColumn(object) != null) {
				removeColumn(object);
			}
		}
	}
	
	/**
	 * Each value becomes an item id. All old items are removed first, and column widths are
	 * recalculated after filling.
	 */
	public void reset(List<Object> values) {
		Container.Indexed container = getContainerDataSource();
		container.removeAllItems();
		for (Object value : values) {
			container.addItem(value);
		}
		recalculateColumnWidths();
	}

	
	/**
	 * Returns null when no row is selected.
	 */
	public Item getSelectedItem() {
		Object selected = getSelectedRow();
		if (selected != null) {
			Item item = getContainerDataSource().getItem(selected);
			return item;
		}
		return null;
	}
	
	/**
	 * warning: this is old-style "unsafe cast"; so, if your container is not proper - you will receive ClassCastException<br/>
	 * Just call this method when it is safe. 
	 * 
	 * @return
	 */
	public <T> BeanItemContainer<T> getBeanContainer() {
		// The element type T is not checked here. A wrong T fails only later, where the items are
		// used.
		return (BeanItemContainer<T>) getContainerDataSource(); /* unchecked */
	}
	
	/**
	 * unsafe cast here...
	 * @return
	 */
	public <T> List<T> getBeanContainerValues() {
		BeanItemContainer<T> container = getBeanContainer();
		return container.getItemIds();
	}

	
	/**
	 * works with {@link BeanItemContainer} only; on others - fails<br/>
	 * just use this method only when it is safe
	 * 
	 * @return
	 */
	public <T> T getSelectedBean() {
		Object selected = getSelectedRow();
		if (selected != null) {
			Container.Indexed container = getContainerDataSource();
			if (container instanceof BeanItemContainer<?>) {
				BeanItem<T> item = (BeanItem<T>) container.getItem(selected); /* unchecked - here it is safe */
				return item.getBean();
			} else {
				throw new RuntimeException("container " + container + " is not a " + BeanItemContainer.class.getSimpleName());
			}
		}
		return null;
	}
}
