/*
 * Checks the combo-box helpers and the alignment lists against plain Vaadin selects and enums.
 * Each combo test fills a select through ComboBoxQuick, EComboBox or EComboBoxEnum, then reads the
 * captions back through the captions helper to check both caption text and insertion order. The
 * alignment test compares what EAlignments returns with the Table.Align constants and with named
 * Alignment constants.
 */
package com.vd.runtime.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CombosAndAlignmentsTest {

	/**
	 * Two-constant item source; the expected captions "SMALL" and "LARGE" show that enum items are
	 * captioned by constant name.
	 */
	enum Size { SMALL, LARGE }

	/**
	 * Reads the captions in the select's item-id order. An item added without an explicit caption
	 * is expected under its id's text, so 1 reads as "1" and 2.5 as "2.5".
	 */
	private static List<String> captions(AbstractSelect select) {
		List<String> captions = new ArrayList<>();
		for (Object itemId : select.getItemIds()) captions.add(select.getItemCaption(itemId));
		return captions;
	}

	@Test
	public void comboBoxQuickAddsItemsWithCaptions() {
		ComboBoxQuick combo = new ComboBoxQuick("size");
		// The enum constants come first in declaration order, then id 7 with its explicit caption
		// "seven".
		combo.addItems(Size.class);
		combo.addItem(7, "seven");
		assertEquals(Arrays.asList("SMALL", "LARGE", "seven"), captions(combo));
	}

	@Test
	public void eComboBoxStaticAndInstanceAdds() {
		ComboBox box = new ComboBox();
		// The static overloads take an enum class, varargs, a collection, or a map whose values
		// become captions, so key 'c' shows as "see".
		EComboBox.addItems(box, Size.class);
		EComboBox.addItems(box, "a", 1);
		EComboBox.addItems(box, Collections.<Object> singletonList(2.5));
		EComboBox.addItems(box, Collections.<Object, String> singletonMap('c', "see"));
		assertEquals(Arrays.asList("SMALL", "LARGE", "a", "1", "2.5", "see"), captions(box));

		// The list passed to the constructor fills the box before the later adds, giving the
		// leading "1" and "2".
		EComboBox<Integer> numbers = new EComboBox<>(new ComboBox(), Arrays.asList(1, 2));
		numbers.addItem(3, "three");
		numbers.addItems(4, 5);
		numbers.addItems(Collections.singletonMap(6, "six"));
		assertEquals(Arrays.asList("1", "2", "three", "4", "5", "six"), captions(numbers.get()));
		// isSet is false before any selection; after setValue(3) it is true and getValue returns
		// the value as an Integer.
		assertFalse(numbers.isSet());
		numbers.setValue(3);
		assertEquals(Integer.valueOf(3), numbers.getValue());
		assertTrue(numbers.isSet());
	}

	@Test
	public void eComboBoxEnumHoldsEnumValues() {
		// The third argument is the selected value, and every constant of the enum class is
		// listed.
		EComboBoxEnum<Size> sizes = new EComboBoxEnum<>(new ComboBox(), Size.class, Size.LARGE);
		assertEquals(Arrays.asList("SMALL", "LARGE"), captions(sizes.get()));
		assertEquals(Size.LARGE, sizes.getValue());
		// Adding an existing constant again is expected to change only its caption.
		sizes.addItem(Size.SMALL, "small");
		assertEquals("small", sizes.get().getItemCaption(Size.SMALL));
		sizes.setValue(null);
		assertFalse(sizes.isSet());
	}

	@Test
	public void alignmentsAreListedWithTheirNames() {
		assertEquals(Arrays.asList(Table.Align.values()), EAlignments.getAllAligns());
		assertEquals("CENTER", EAlignments.getAllAlignsAsMap().get(Table.Align.CENTER));
		// Nine alignments are expected, and the map's key order must match the list's order.
		assertEquals(9, EAlignments.getAllAlignments().size());
		assertEquals(new ArrayList<>(EAlignments.getAllAlignments()), new ArrayList<>(EAlignments.getAllAlignmentsAsMap().keySet()));
		assertEquals("MIDDLE_LEFT", EAlignments.getAllAlignmentsAsMap().get(Alignment.MIDDLE_LEFT));
	}
}
