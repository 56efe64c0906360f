/*
 * Orders table item property values for a DefaultItemSorter, reading the value a component shows
 * instead of the component itself. The constructor hands the shared COMPARATOR to the superclass.
 * compare picks a branch by the runtime types of both operands. It unwraps layouts and fields by
 * calling itself again on their inner component or value, and ends in _compare or a numeric
 * comparison. Pairs that match no typed branch fall through to Comparable order, or finally to
 * toString order.
 */
package com.vd.runtime.tools;

import com.vaadin.data.util.DefaultItemSorter;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.Link;
import com.vd.runtime.components.ECssLayout;

import java.util.Comparator;

/**
 * 
 * Sorteur custom d'items/éléments.<p>
 * 
 * ajout des tri custom pour les données 
 * 			CheckBox, 
 * 			Button, 
 * 			Label, 
 * 			Link, 
 * 			CssLayout, 
 * 			Field
 * ainsi que pour les nombres
 * 
 * a partir de leur value encodée/field éditée 
 *
 */
public final class EItemSorter extends DefaultItemSorter {

	private static final long serialVersionUID = 1L;

	public EItemSorter() {
		super(COMPARATOR);
	}

	/**
	 * Stateless and shared by every EItemSorter; although it is declared after the constructor,
	 * static initialization sets it before any instance exists.
	 */
	public static final Comparator<Object> COMPARATOR = new Comparator<Object>() {

		@Override
		public int compare(Object o1, Object o2) {

			// At this level a null value sorts before any non-null one, whereas _compare, used for
			// the unwrapped values below, puts null last.
			if (o1==null) return o2==null ? 0 : -1;
			if (o2==null) return o1==null ? 0 : 1;
			
			if (o1 instanceof CheckBox && o2 instanceof CheckBox) {
				Boolean c1 = ((CheckBox) o1).getValue();
				Boolean c2 = ((CheckBox) o2).getValue();
				return _compare(c1, c2);
			}

			if (o1 instanceof Button && o2 instanceof Button) {
				String c1 = ((Button) o1).getCaption();
				String c2 = ((Button) o2).getCaption();
				return _compare(c1, c2);
			}

			if (o1 instanceof Link && o2 instanceof Link) {
				String c1 = ((Link) o1).getCaption();
				String c2 = ((Link) o2).getCaption();
				return _compare(c1, c2);
			}

			if (o1 instanceof Label && o2 instanceof Label) {
				String c1 = ((Label) o1).getValue();
				String c2 = ((Label) o2).getValue();
				return _compare(c1, c2);
			}

			if (o1 instanceof CssLayout && o2 instanceof CssLayout) {
				try {
					// Only the first child is compared, through this same method, so a layout
					// wrapping a CheckBox sorts by the box value; if reading that child throws,
					// the layouts' toString text is compared instead.
					Component c1 = ((CssLayout) o1).getComponent(0);
					Component c2 = ((CssLayout) o2).getComponent(0);
					return compare(c1, c2);
				} catch (Exception e) {
					return _compare(o1.toString(), o2.toString());
				}
			}
			
			if (o1 instanceof ECssLayout && o2 instanceof ECssLayout) {
				try {
					Component c1 = ((CssLayout) o1).getComponent(0);
					Component c2 = ((CssLayout) o2).getComponent(0);
					return compare(c1, c2);
				} catch (Exception e) {
					return _compare(o1.toString(), o2.toString());
				}
			}
			
			if (o1 instanceof Field<?> && o2 instanceof Field<?>) {
				Object c1 = ((Field<?>) o1).getValue();
				Object c2 = ((Field<?>) o2).getValue();
				// The field values go back through compare, so two fields holding 3 and 10L end up
				// in the Number branch.
				return compare(c1, c2);
			}

			if (o1 instanceof String && o2 instanceof String) {
				return _compare((String) o1, (String) o2);
			}

			if (o1 instanceof Number && o2 instanceof Number) {
				// Both numbers are widened to Double first, so Integer 3 against Long 10 becomes
				// 3.0 against 10.0 and returns -1.
				return toDouble((Number) o1).compareTo(toDouble((Number) o2));
			}
			
			if (o1 instanceof Comparable && o2 instanceof Comparable) {
				return _compare((Comparable) o1, (Comparable) o2);
			}
			
			return _compare(o1.toString(), o2.toString());
			
		}

		private int _compare(Comparable c1, Comparable c2) {

			// can check for null since they are objects
			if (c1 == null && c2 == null) {
				return 0;
			} else if (c1 == null && c2!=null) {
				// Here a null sorts after a non-null value: _compare(null, "a") returns 1.
				return 1;
			} else if (c1!=null && c2==null) {
				return -1;
			}
			
			return c1.compareTo(c2);
			
		}

		private Double toDouble(Number n) {

			if (n != null) {
				if (n instanceof Double)
					return (Double) n;
				else if (n instanceof Byte)
					return ((Byte) n).doubleValue();
				else if (n instanceof Integer)
					return ((Integer) n).doubleValue();
				else if (n instanceof Short)
					return ((Short) n).doubleValue();
				else if (n instanceof Float)
					return ((Float) n).doubleValue();
				else if (n instanceof Long)
					return ((Long) n).doubleValue();
			}
			// Number subclasses not listed above, such as BigDecimal, are converted by their own
			// doubleValue().
			return n == null ? 0d : n.doubleValue();
		}


	};
	
}
