package com.vd.runtime.tools;

import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.data.util.GeneratedPropertyContainer;
import com.vaadin.data.util.PropertyValueGenerator;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.ButtonRenderer;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ProgressBarRenderer;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Enhanced Vaadin Grid wrapper with support of BeanItemContainer and GeneratedPropertyContainer. <br>
 * <br>
 * This component includes the Grid and all collections of beans managed.
 * 
 * @param <B>
 *          The type of Beans managed.
 */
public class EBeanGrid<B> {

  /** The grid. */
  private final Grid grid;

  /** The container. */
  private final BeanItemContainer<B> beanContainer;

  /** The generated property container. */
  private final GeneratedPropertyContainer generatedPropertyContainer;

  /**
   * Wrapper constructor with a Grid.
   * 
   * @param grid
   *          the grid
   * @param type
   *          the bean type
   */
  public EBeanGrid(final Grid grid, final Class<? super B> type) {
    this.grid = grid;
    // The raw container lets type be a supertype of B. Properties come from type, so properties
    // that exist only in a subclass get no column.
    this.beanContainer = new BeanItemContainer(type);
    // The grid reads through the generated container so generated columns sit beside bean
    // properties. Beans are still added to beanContainer.
    this.generatedPropertyContainer = new GeneratedPropertyContainer(this.beanContainer);
    // The grid takes its columns from this container.
    grid.setContainerDataSource(this.generatedPropertyContainer);
  }

  /**
   * Main constructor.
   * 
   * @param grid
   *          the grid
   * @param type
   *          the bean type
   * @param values
   *          the collection of beans
   */
  public EBeanGrid(final Grid grid, final Class<? super B> type, final Collection<B> values) {
    this.grid = grid;
    this.beanContainer = new BeanItemContainer(type, values);
    this.generatedPropertyContainer = new GeneratedPropertyContainer(this.beanContainer);
    grid.setContainerDataSource(this.generatedPropertyContainer);
  }

  /**
   * Gets the grid.
   * 
   * @return the grid
   */
  public final Grid getGrid() {
    return this.grid;
  }

  /**
   * Gets the container.
   * 
   * @return the container
   */
  public final BeanItemContainer<B> getBeanContainer() {
    return this.beanContainer;
  }

  /**
   * Gets the generated property container.
   * 
   * @return the generated property container
   */
  public final GeneratedPropertyContainer getGeneratedPropertyContainer() {
    return this.generatedPropertyContainer;
  }

  /**
   * Gets the container values.
   * 
   * @return the container values
   */
  public final List<B> getContainerValues() {
    // In a BeanItemContainer the beans are their own item ids.
    return this.beanContainer.getItemIds();
  }

  /**
   * 
   * @return the selected row bean.
   */
  public final B getSelectedRow() {
    // Unchecked cast, which holds because item ids are the beans. Returns null when nothing is
    // selected.
    return (B) this.grid.getSelectedRow();
  }

  /**
   * 
   * @param bean
   *          selection changed to bean.
   */
  public final EBeanGrid<B> select(final B bean) {
    this.grid.select(bean);
    return this;
  }

  /**
   * Gets the column.
   * 
   * @param name
   *          the name
   * @return the column
   */
  public final Grid.Column getColumn(final String name) {
    return this.grid.getColumn(name);
  }

  /**
   * Sets the column order.
   * 
   * @param names
   *          the names in order
   * @return the grid
   */
  public final EBeanGrid<B> setColumnOrder(final String... names) {
    // The cast passes the names as the varargs array itself rather than as one element.
    this.grid.setColumnOrder((Object[]) names);
    return this;
  }

  /**
   * Sets the columns and removed not defined columns from columns names list.
   * 
   * @param names
   *          the names
   * @return the e grid
   */
  public final EBeanGrid<B> setColumns(final String... names) {
    // Only bean properties are checked. Generated columns missing from names are not removed.
    final Collection<?> ps = this.beanContainer.getContainerPropertyIds();
    final List<String> list = Arrays.asList(names);
    for (final Object p : ps)
      if (!list.contains(p) && this.grid.getColumn(p) != null) this.grid.removeColumn(p);
    return setColumnOrder(names);
  }

  /**
   * Sets the expand ratio.
   * 
   * @param name
   *          the name
   * @param expandRatio
   *          the expand ratio
   * @return the grid
   */
  public final EBeanGrid<B> setColumnExpandRatio(final String name, final int expandRatio) {
    // name must be an existing column.
    this.grid.getColumn(name).setExpandRatio(expandRatio);
    return this;
  }

  /**
   * Add a new button Renderer to a grid column.
   * 
   * @param column
   *          the column
   * @param listener
   *          the listener
   */
  public void newButtonRenderer(final Grid.Column column, final ClickableRenderer.RendererClickListener listener) {
    this.grid.getColumn(column.getPropertyId()).setRenderer(new ButtonRenderer(listener));
  }

  /**
   * Add a new progress bar Renderer to a grid column; the listener is not used.
   * 
   * @param column
   *          the column
   * @param listener
   *          the listener
   */
  public void newProgressBarRenderer(final Grid.Column column, final ClickableRenderer.RendererClickListener listener) {
    this.grid.getColumn(column.getPropertyId()).setRenderer(new ProgressBarRenderer());
  }

  /**
   * Adds the generated column for name with a value. The values is under generator pattern.
   * 
   * @param <T>
   *          the generic type
   * @param name
   *          the name
   * @param value
   *          the value
   * @return the column
   */
  public final <T> Grid.Column addGeneratedColumn(final String name, final T value) {
    // Every row gets the same captured value, making a constant column. getType uses the runtime
    // class, so value must not be null; for example, 5L gives a Long column.
    this.generatedPropertyContainer.addGeneratedProperty(name, new PropertyValueGenerator<T>() {
      @Override
      public T getValue(final Item item, final Object itemId, final Object propertyId) {
        return value;
      }

      @Override
      public Class<T> getType() {
        return (Class<T>) value.getClass();
      }
    });
    // The new generated property appears as a grid column, found here by name.
    return this.grid.getColumn(name);
  }

  /**
   * Adds the generated column for name with a value. The values is under generator pattern.
   * 
   * @param <T>
   *          the generic type
   * @param name
   *          the name
   * @param value
   *          the value
   * @param expandRatio
   *          the expand ratio
   * @return the column
   */
  public final <T> Grid.Column addGeneratedColumn(final String name, final T value, final int expandRatio) {
    final Grid.Column column = addGeneratedColumn(name, value);
    column.setExpandRatio(expandRatio);
    return column;
  }

  /**
   * Adds the generated column for name with a value. The values is under generator pattern.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   * @return the column
   */
  public final Grid.Column addGeneratedColumn(final String name, final String value) {
    // Unlike the generic overload, the type is fixed to String, so it does not depend on the
    // value's runtime class.
    this.generatedPropertyContainer.addGeneratedProperty(name, new PropertyValueGenerator<String>() {
      @Override
      public String getValue(final Item item, final Object itemId, final Object propertyId) {
        return value;
      }

      @Override
      public Class<String> getType() {
        return String.class;
      }
    });
    return this.grid.getColumn(name);
  }

  /**
   * Adds the generated column for name with a value. The values is under generator pattern.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   * @param expandRatio
   *          the expand ratio
   * @return the column
   */
  public final Grid.Column addGeneratedColumn(final String name, final String value, final int expandRatio) {
    final Grid.Column column = addGeneratedColumn(name, value);
    column.setExpandRatio(expandRatio);
    return column;
  }

  /**
   * Adds the generated column for name with a value. The values is under generator pattern.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   * @return the column
   */
  public final Grid.Column addGeneratedColumn(final String name, final Integer value) {
    this.generatedPropertyContainer.addGeneratedProperty(name, new PropertyValueGenerator<Integer>() {
      @Override
      public Integer getValue(final Item item, final Object itemId, final Object propertyId) {
        return value;
      }

      @Override
      public Class<Integer> getType() {
        return Integer.class;
      }
    });
    return this.grid.getColumn(name);
  }

  /**
   * Adds the generated column for name with a value. The values is under generator pattern.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   * @param expandRatio
   *          the expand ratio
   * @return the column
   */
  public final Grid.Column addGeneratedColumn(final String name, final Integer value, final int expandRatio) {
    final Grid.Column column = addGeneratedColumn(name, value);
    column.setExpandRatio(expandRatio);
    return column;
  }

  /**
   * Adds the generated column for name with a value. The values is under generator pattern.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   * @return the column
   */
  public final Grid.Column addGeneratedColumn(final String name, final Double value) {
    this.generatedPropertyContainer.addGeneratedProperty(name, new PropertyValueGenerator<Double>() {
      @Override
      public Double getValue(final Item item, final Object itemId, final Object propertyId) {
        return value;
      }

      @Override
      public Class<Double> getType() {
        return Double.class;
      }
    });
    return this.grid.getColumn(name);
  }

  /**
   * Adds the generated column for name with a value. The values is under generator pattern.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   * @param expandRatio
   *          the expand ratio
   * @return the column
   */
  public final Grid.Column addGeneratedColumn(final String name, final Double value, final int expandRatio) {
    final Grid.Column column = addGeneratedColumn(name, value);
    column.setExpandRatio(expandRatio);
    return column;
  }

  /**
   * Reset collection with new collection.
   * 
   * @param values
   *          the collection
   */
  public EBeanGrid<B> reset(final Collection<? extends B> values) {
    // Clears, then refills one by one. A bean equal to one already added is not added again, since
    // it is its own id.
    this.beanContainer.removeAllItems();
    for (final B b : values)
      this.beanContainer.addItem(b);
    // Widths are recomputed for the new rows.
    this.grid.recalculateColumnWidths();
    return this;
  }

}
