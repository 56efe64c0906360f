/*
 * Tests the translation layer: a translator kept as properties files in a directory, a cache
 * wrapping another translator, a MongoDB-backed translator, a component translator that walks a
 * Vaadin tree, and the helper that adds keys from prototypes. An in-memory Mongo server starts
 * once for the class on a free local port and serves a shared client. The component fields are
 * instance fields, and JUnit makes a new instance per test, so texts changed by one test do not
 * leak into another.
 */
package com.vd.runtime.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;
import com.vaadin.ui.Accordion;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.VCComponent;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class TranslationTest {

	/**
	 * Static and shared by all tests; set before the first test and released after the last.
	 */
	private static MongoServer server;
	private static MongoClient client;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startMongo() {
		server = new MongoServer(new MemoryBackend());
		// Port 0 lets the system pick a free port; the client then connects to the address the
		// server actually bound.
		server.bind("127.0.0.1", 0);
		client = new MongoClient(new ServerAddress(server.getLocalAddress()));
	}

	@AfterClass
	public static void stopMongo() {
		client.close();
		server.shutdown();
	}

	private static final Locale DE = Locale.GERMAN;

	@Test
	public void propertiesTranslateAndComeBackFromTheirDirectory() throws Exception {
		File dir = folder.newFolder();
		TranslatorProperties translator = new TranslatorProperties(dir);
		translator.addTranslation(DE, "save", "speichern");
		translator.addTranslation(DE, "close", "schliessen");
		assertTrue(translator.hasTranslation(DE, "save"));
		assertEquals("speichern", translator.translate(DE, "save"));
		// A key without a translation comes back unchanged.
		assertEquals("unknown", translator.translate(DE, "unknown"));
		assertFalse(translator.hasTranslation(Locale.FRENCH, "save"));
		translator.removeTranslation(DE, "close");
		assertFalse(translator.hasTranslation(DE, "close"));
		// Only "save" is written, since "close" was removed, which the reloaded single-entry map
		// confirms.
		translator.save();

		TranslatorProperties loaded = new TranslatorProperties(dir);
		assertEquals("speichern", loaded.translate(DE, "save"));
		assertEquals(Collections.singletonMap("save", "speichern"), loaded.getAvailableTranslations().get(DE));
		try {
			// A file given where a directory is expected is rejected with an "invalid usage"
			// message.
			new TranslatorProperties(new File(dir, "de.properties"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("invalid usage"));
		}
	}

	@Test
	public void cacheKeepsTranslationsAndRefusesToWrapACache() {
		TranslatorProperties properties = new TranslatorProperties();
		properties.addTranslation(DE, "yes", "ja");
		TranslatorCache cache = new TranslatorCache(properties);
		assertEquals("ja", cache.translate(DE, "yes"));
		// The cache keeps the value after the wrapped translator drops it, until clear makes it
		// ask again and get the key back.
		properties.removeTranslation(DE, "yes");
		assertEquals("ja", cache.translate(DE, "yes"));
		cache.clear();
		assertEquals("yes", cache.translate(DE, "yes"));
		// Additions made through the cache reach the wrapped translator.
		cache.addTranslation(DE, "no", "nein");
		assertEquals("nein", properties.translate(DE, "no"));
		try {
			new TranslatorCache(cache);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("invalid usage"));
		}
	}

	@Test
	public void mongoStoresTranslationsAndAddsMissingKeys() {
		TranslatorMongo mongo = new TranslatorMongo(client.getDB("translations"));
		mongo.addTranslation(DE, "hello", "hallo");
		// A second add for the same key replaces the first.
		mongo.addTranslation(DE, "hello", "servus");
		assertTrue(mongo.hasTranslation(DE, "hello"));
		assertEquals("servus", mongo.translate(DE, "hello"));
		// An all-uppercase key is expected to get the uppercased translation of its stored form,
		// even though the uppercase key itself is not stored.
		assertEquals("SERVUS", mongo.translate(DE, "HELLO"));
		assertFalse(mongo.hasTranslation(DE, "HELLO"));

		// The default translator stores a missing key when asked for it; the one built with false
		// only returns the key.
		assertEquals("missing", mongo.translate(DE, "missing"));
		assertTrue(mongo.hasTranslation(DE, "missing"));
		TranslatorMongo strict = new TranslatorMongo(client.getDB("translations"), false);
		assertEquals("absent", strict.translate(DE, "absent"));
		assertFalse(strict.hasTranslation(DE, "absent"));

		mongo.removeTranslation(DE, "missing");
		assertFalse(mongo.hasTranslation(DE, "missing"));
		// After removing "missing", only "hello" remains; "absent" was never stored.
		assertEquals(Collections.singletonMap("hello", "servus"), mongo.getAvailableTranslations().get(DE));
	}

	private final Button button = new Button("Save");
	private final Label label = new Label("Hello");
	private final MenuBar menu = new MenuBar();
	private final Table table = new Table();
	private final TabSheet tabs = new TabSheet();
	private final Accordion accordion = new Accordion();
	private final TextField search = new TextField();
	private final VerticalLayout root = new VerticalLayout(button, label, menu, table, tabs, accordion, search);

	{
		// Adds the kinds of text the constructors do not set: a description, a menu item with a
		// child, a column header, tab captions and an input prompt.
		button.setDescription("Store it");
		menu.addItem("File", null).setDescription("Files");
		menu.getItems().get(0).addItem("Open", null);
		table.addContainerProperty("name", String.class, null);
		table.setColumnHeader("name", "Name");
		tabs.addTab(new VerticalLayout(), "Tab");
		accordion.addTab(new VerticalLayout(), "Section");
		search.setInputPrompt("Search");
	}

	/**
	 * Arguments are key and value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private static TranslatorProperties german(String... keyValues) {
		TranslatorProperties translator = new TranslatorProperties();
		for (int i = 0; i < keyValues.length; i += 2) translator.addTranslation(DE, keyValues[i], keyValues[i + 1]);
		return translator;
	}

	@Test
	public void componentTranslatorTranslatesEveryKindOfText() {
		// Passing the root makes the constructor translate the tree at once.
		new ComponentTranslatorImpl(german("Save", "Speichern", "Store it", "Ablegen", "Hello", "Hallo", "File", "Datei",
				"Files", "Dateien", "Open", "Öffnen", "Name", "Titel", "Tab", "Reiter", "Section", "Abschnitt", "Search", "Suche"), DE, root);
		assertEquals("Speichern", button.getCaption());
		assertEquals("Ablegen", button.getDescription());
		assertEquals("Hallo", label.getValue());
		assertEquals("Datei", menu.getItems().get(0).getText());
		assertEquals("Dateien", menu.getItems().get(0).getDescription());
		assertEquals("Öffnen", menu.getItems().get(0).getChildren().get(0).getText());
		assertEquals("Titel", table.getColumnHeader("name"));
		assertEquals("Reiter", tabs.getTab(0).getCaption());
		assertEquals("Abschnitt", accordion.getTab(0).getCaption());
		assertEquals("Suche", search.getInputPrompt());

		// This translator only maps the already translated "Suche", so the expectations show that
		// just the call with true replaces the input prompt, while texts without an entry, such as
		// "Speichern", stay as they are.
		ComponentTranslatorImpl partial = new ComponentTranslatorImpl(german("Suche", "Finden"), DE);
		partial.translate(root, false);
		assertEquals("Suche", search.getInputPrompt());
		partial.translate(root, true);
		assertEquals("Finden", search.getInputPrompt());
		assertEquals("Speichern", button.getCaption());
	}

	@Test
	public void keysAreCollectedWithoutChangingAnything() {
		ComponentTranslator translator = new ComponentTranslatorImpl(german("Save", "Speichern"), DE);
		// Every kind of text is gathered into a sorted set, and the tree is left untranslated.
		TreeSet<String> keys = translator.getAllTranslationKeys(root, true);
		assertEquals(new TreeSet<>(Arrays.asList("Save", "Store it", "Hello", "File", "Files", "Open", "Name", "Tab", "Section", "Search")), keys);
		assertEquals("Save", button.getCaption());
		assertEquals("Speichern", translator.translate("Save"));
	}

	@Test
	public void allPrototypesAddTheirMissingKeysAndSave() throws Exception {
		File dir = folder.newFolder();
		TranslatorProperties properties = new TranslatorProperties(dir);
		properties.addTranslation(DE, "Hello", "Hallo");
		// Each call builds a fresh tree with one text already translated and one not.
		VCComponent prototype = new VCComponent() {
			public Component getRootComponent() {
				return new VerticalLayout(new Label("Hello"), new Button("Save"));
			}

			public void reset() {
			}
		};
		// The existing "Hello" entry is left alone, and the missing "Save" is stored with itself
		// as value and saved, as a fresh load from the directory shows.
		AllPrototypesBase.addAllTranslationKeys(new ComponentTranslatorImpl(properties, DE), DE, Arrays.asList(prototype));
		assertEquals("Hallo", properties.translate(DE, "Hello"));
		assertEquals("Save", new TranslatorProperties(dir).getPropertiesMap().get(DE).getProperty("Save"));
	}
}
