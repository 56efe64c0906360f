/*
 * Tests for the runtime helper utilities: compressing strings and bytes, prettifying JSON and
 * writing it to a file and back, mapping between primitive and wrapper classes, the item
 * comparator's ordering, re-laying a grid, posting notifications to the current page, and printing
 * the build report. Each test stands alone and only checks results through public calls, apart
 * from the notification test, which reads a private page field.
 */
package com.vd.runtime.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mongodb.BasicDBObject;
import com.vaadin.server.Page;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;
import com.vd.runtime.JaVaDeHash;
import com.vd.runtime.TestUI;
import com.vd.runtime.json.JSONTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {

	/**
	 * JUnit creates a fresh directory before each test and deletes it afterwards, so the JSON dump
	 * never outlives its test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void stringCompressorRoundTrips() throws Exception {
		// The repeated phrase and the umlauts check both repetition and non-ASCII characters
		// through the round trip.
		String text = "vd-runtime vd-runtime vd-runtime äöü";
		String compressed = EStringCompressor.compress(text);
		assertEquals(text, EStringCompressor.uncompress(compressed));
		// Zero and a negative byte are included so the byte round trip cannot drop or re-sign
		// them.
		byte[] bytes = { 1, 2, 3, 0, -1 };
		assertArrayEquals(bytes, EStringCompressor.uncompressAsByteArray(EStringCompressor.compress(bytes)));
	}

	@Test
	public void jsonPrettifiesAndRoundTripsThroughAFile() throws Exception {
		assertEquals("{\n  \"one\": \"two\"\n}", JSONTools.prettify("{\"one\":\"two\"}"));
		BasicDBObject dump = new BasicDBObject("name", "Ada").append("age", 36);
		File file = new File(folder.getRoot(), "dump.json");
		JSONTools.jsonToFile(dump, file);
		// Only a line break is checked, which shows the file is written pretty-printed rather than
		// on one line.
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("\n"));
		assertEquals(dump, JSONTools.fileToJson(file));
	}

	@Test
	public void javaPrimitivesBoxAndUnbox() {
		assertEquals(Integer.class, EJavaPrimitives.toNotPrimitiveType(int.class));
		assertEquals(Character.class, EJavaPrimitives.toNotPrimitiveType(char.class));
		// A class that is not primitive comes back unchanged.
		assertEquals(String.class, EJavaPrimitives.toNotPrimitiveType(String.class));
		assertEquals(boolean.class, EJavaPrimitives.toPrimitiveType(Boolean.class));
		assertEquals(long.class, EJavaPrimitives.toPrimitiveType(Long.class));
	}

	/**
	 * Signum turns any comparator result into -1, 0 or 1, so the assertions do not depend on its
	 * magnitude.
	 */
	private static int sign(Object a, Object b) {
		return Integer.signum(EItemSorter.COMPARATOR.compare(a, b));
	}

	@Test
	public void itemSorterComparesNullsNumbersAndComponentValues() {
		// Nulls sort before any value, and two nulls are equal.
		assertEquals(-1, sign(null, 1));
		assertEquals(1, sign("a", null));
		assertEquals(0, sign(null, null));
		// Mixed number types compare by value: 2 is above 1.5, and 3 is below 3.5.
		assertEquals(1, sign(2, 1.5));
		assertEquals(-1, sign(3L, 3.5f));
		assertEquals(-1, sign(new BigDecimal("1.5"), new BigDecimal("2")));
		assertEquals(-1, sign(new CheckBox("", false), new CheckBox("", true)));
		assertEquals(1, sign(new Button("b"), new Button("a")));
		assertEquals(-1, sign(new Label("a"), new Label("b")));
		// Text field values compare as strings, so "9" sorts after "10".
		assertEquals(1, sign(new TextField("", "9"), new TextField("", "10")));
	}

	@Test
	public void resetGridLayoutReLaysItsComponents() {
		// Both labels sit in row 1, with b left of a; after the reset b is expected at column 0
		// row 0 and a at column 1 row 0, so position order is kept, not insertion order.
		GridLayout grid = new GridLayout(2, 2);
		Label a = new Label("a"), b = new Label("b");
		grid.addComponent(a, 1, 1);
		grid.addComponent(b, 0, 1);
		EGrids.resetGridLayout(grid);
		assertSame(b, grid.getComponent(0, 0));
		assertSame(a, grid.getComponent(1, 0));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void notificationsGoToTheCurrentPage() throws Exception {
		TestUI ui = TestUI.current();
		ENotifications.warning("careful");
		ENotifications.error(new IllegalStateException());
		// The page keeps posted notifications in a private list, which is read by reflection.
		java.lang.reflect.Field shown = Page.class.getDeclaredField("notifications");
		shown.setAccessible(true);
		List<Notification> notifications = (List<Notification>) shown.get(ui.getPage());
		assertEquals("careful", notifications.get(0).getCaption());
		assertEquals(Notification.Type.WARNING_MESSAGE.getStyle(), notifications.get(0).getStyleName());
		// An exception without a message is expected to be shown by its simple class name.
		assertEquals("IllegalStateException", notifications.get(1).getCaption());
	}

	@Test
	public void reportPrintsTheBuildFacts() {
		// Standard output is swapped and restored in finally, so a failing report cannot leave it
		// redirected for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			JaVaDeHash.report();
		} finally {
			System.setOut(out);
		}
		// The \R pattern matches any line break, so the count of 10 lines holds on every platform;
		// the ninth line carries the hash after a padded label.
		List<String> lines = Arrays.asList(printed.toString().split("\\R"));
		assertEquals(10, lines.size());
		assertEquals("HASH:                    " + JaVaDeHash.HASH, lines.get(8));
	}
}
