/*
 * Walks a Vaadin component tree and replaces each component's caption, description and
 * type-specific texts (label value, menu item text and description, table headers, tab and
 * accordion captions, text field prompt) with the translator's text for the fixed locale. The same
 * walk doubles as a key collector: while getAllTranslationKeys has set the keys list, every
 * handler appends the trimmed text instead of translating, and addAllTranslationKeys registers the
 * missing ones. The traversal methods are synchronized on the instance, so the keys field keeps
 * one mode for the whole of a walk.
 */
package com.vd.runtime.trans;

import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Accordion;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vd.runtime.VCComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * ComponentTranslatorImpl
 * <p>
 * Translates captions, descriptions, label values, menu items, table headers, tab captions
 * and input prompts of Vaadin components (texts without a translation keep the original String).
 * Passing a root component or prototype to the constructor translates it right away.
 * <p>
 * While keys are being collected, components are only visited and left unchanged.
 */
public class ComponentTranslatorImpl implements ComponentTranslator {
    /**
     * Backing store for every lookup and key registration, also exposed through getTranslator.
     */
    private final Translator translator;
    /**
     * Fixed locale for translation; addAllTranslationKeys takes its own locale instead.
     */
    private final Locale locale;

    public ComponentTranslatorImpl(Translator translator, Locale locale) {
        this.translator = translator;
        this.locale = locale;
    }

    public ComponentTranslatorImpl(Translator translator, Locale locale, Component root) {
        this(translator, locale);
        // Translates the whole tree right away, so root already shows translated texts when the
        // constructor returns; a null root is skipped by translate.
        translate(root, true);
    }

    public ComponentTranslatorImpl(Translator translator, Locale locale, VCComponent prototype) {
        // The prototype itself must not be null, since its root component is fetched before
        // delegating.
        this(translator, locale, prototype.getRootComponent());
    }


    /**
     * @return translator of this class
     */
    @Override
    public Translator getTranslator() {
        return translator;
    }

    /**
     * @return locale of this class
     */
    @Override
    public final Locale getLocale() {
        return locale;
    }

    /**
     * @param oldText to translate
     * @return new text after translating
     */
    @Override
    public final String translate(String oldText) {
        // Single-string lookup with this instance's locale, passing on whatever the translator
        // returns.
        return translator.translate(locale, oldText);
    }


    /**
     * Runs every text handler on the component, then descends into its children. Each handler does
     * its own type check, so one component can be touched by several, e.g. a TextField by
     * captions, abstractComponents and textFields. In collection mode the same sequence only
     * records keys.
     */
    @Override
    public synchronized void translate(final Component component, final boolean recursively) {
        if (component == null)
            return;

        captions(component);
        abstractComponents(component);
        labels(component);
        menuBars(component);
        tables(component);
        tabSheets(component);
        textFields(component);
        accordions(component);

        // Runs after the component's own texts, so parents are handled before their children.
        recursion(component, recursively);
    }

    /**
     * Visits the direct children of any container with recursion forced on, so the whole subtree
     * is covered; non-containers and recursively=false stop here.
     */
    protected synchronized void recursion(Component component, boolean recursively) {
        if (recursively) {
            if (component instanceof HasComponents) {
                for (Component child : ((HasComponents) component))
                    translate(child, true);
            }
        }
    }

    protected synchronized void accordions(Component component) {
        if (component instanceof Accordion) {
            final Accordion casted = ((Accordion) component);
            // Tabs are addressed by position from 0 to getComponentCount() - 1, one tab per
            // contained component.
            for (int i = 0; i < casted.getComponentCount(); i++) {
                final TabSheet.Tab tab = casted.getTab(i);
                String c = tab.getCaption();
                // Null or blank captions are skipped, so they are neither translated nor collected
                // as keys.
                if (c != null && !c.trim().isEmpty()) {
                    // Collection mode: record the trimmed caption and leave the tab unchanged.
                    if (keys != null)
                        keys.add(c.trim());
                    else {
                        String translated = translator.translate(locale, c.trim());
                        // The lookup uses the trimmed caption but the result is compared with the
                        // untrimmed one, so padded text is rewritten even without a translation
                        // when the translator returns the key: ' Save ' with no entry comes back
                        // as 'Save', differs, and becomes the new caption.
                        if (translated != null && !translated.equals(c)) {
                            System.out.println("TRANS: accordion.caption - " + tab + "." + i + " = " + translated);
                            tab.setCaption(translated);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles only the input prompt; the text field's caption and description are covered by
     * captions and abstractComponents.
     */
    protected synchronized void textFields(Component component) {
        if (component instanceof TextField) {
            final TextField casted = ((TextField) component);
            String prompt = casted.getInputPrompt();
            if (prompt != null && !prompt.trim().isEmpty()) {
                if (keys != null)
                    keys.add(prompt.trim());
                else {
                    String translated = translator.translate(locale, prompt.trim());
                    if (translated != null && !translated.equals(prompt)) {
                        System.out.println("TRANS: textField.inputPrompt - " + casted + " = " + translated);
                        casted.setInputPrompt(translated);
                    }
                }
            }
        }
    }

    protected synchronized void tabSheets(Component component) {
        if (component instanceof TabSheet) {
            final TabSheet casted = ((TabSheet) component);
            for (int i = 0; i < casted.getComponentCount(); i++) {
                final TabSheet.Tab tab = casted.getTab(i);
                String c = tab.getCaption();
                if (c != null && !c.trim().isEmpty()) {
                    if (keys != null)
                        keys.add(c.trim());
                    else {
                        String translated = translator.translate(locale, c.trim());
                        if (translated != null && !translated.equals(c)) {
                            System.out.println("TRANS: tab.caption - " + tab + "." + i + " = " + translated);
                            tab.setCaption(translated);
                        }
                    }
                }
            }
        }
    }

    protected synchronized void tables(Component component) {
        if (component instanceof Table) {
            final Table casted = ((Table) component);
            // Checks the header of each container property id and treats non-blank headers like
            // the other texts.
            for (Object propertyId : casted.getContainerPropertyIds()) {
                String header = casted.getColumnHeader(propertyId);
                if (header != null && !header.trim().isEmpty()) {
                    if (keys != null)
                        keys.add(header.trim());
                    else {
                        String translated = translator.translate(locale, header.trim());
                        if (translated != null && !translated.equals(header)) {
                            System.out.println("TRANS: table.header - " + casted + "." + propertyId + " = " + translated);
                            casted.setColumnHeader(propertyId, translated);
                        }
                    }
                }
            }
        }
    }

    protected synchronized void menuBars(Component component) {
        if (component instanceof MenuBar) {
            final MenuBar casted = ((MenuBar) component);
            // Copies the top-level items into a work list that grows while it is walked: each
            // visited item's children are appended, so the index loop covers the whole menu tree
            // breadth-first without recursion. Example: [File, Edit] with File holding [Open]
            // becomes [File, Edit, Open] after the first step.
            final List<MenuBar.MenuItem> items = new ArrayList<>(casted.getItems());
            for (int i = 0; i < items.size(); i++) {
                final MenuBar.MenuItem item = items.get(i);
                if (item.hasChildren())
                    items.addAll(item.getChildren());
                String text = item.getText();
                if (text != null && !text.trim().isEmpty()) {
                    if (keys != null)
                        keys.add(text.trim());
                    else {
                        String translated = translator.translate(locale, text.trim());
                        if (translated != null && !translated.equals(text)) {
                            System.out.println("TRANS: item.text - " + item + " = " + translated);
                            item.setText(translated);
                        }
                    }
                }

                // Descriptions are handled independently of the text, so an item with blank text
                // still contributes its description.
                String desc = item.getDescription();
                if (desc != null && !desc.trim().isEmpty()) {
                    if (keys != null)
                        keys.add(desc.trim());
                    else {
                        String translated = translator.translate(locale, desc.trim());
                        if (translated != null && !translated.equals(desc)) {
                            System.out.println("TRANS: item.description - " + item + " = " + translated);
                            item.setDescription(translated);
                        }
                    }
                }
            }
        }
    }

    protected synchronized void labels(Component component) {
        if (component instanceof Label) {
            final Label casted = ((Label) component);
            String label = casted.getValue();
            if (label != null && !label.trim().isEmpty()) {
                if (keys != null)
                    keys.add(label.trim());
                else {
                    String translated = translator.translate(locale, label.trim());
                    if (translated != null && !translated.equals(label)) {
                        System.out.println("TRANS: label.value - " + casted + " = " + translated);
                        casted.setValue(translated);
                    }
                }
            }
        }
    }

    protected synchronized void abstractComponents(Component component) {
        // Description is read through AbstractComponent, so components that only implement
        // Component are skipped.
        if (component instanceof AbstractComponent) {
            final AbstractComponent casted = ((AbstractComponent) component);
            String description = casted.getDescription();
            if (description != null && !description.trim().isEmpty()) {
                if (keys != null)
                    keys.add(description.trim());
                else {
                    String translated = translator.translate(locale, description.trim());
                    if (translated != null && !translated.equals(description)) {
                        System.out.println("TRANS: component.description - " + casted + " = " + translated);
                        casted.setDescription(translated);
                    }
                }
            }
        }
    }

    /**
     * Caption belongs to Component, so this handler applies to every component without a type
     * check; it must not receive null, which translate prevents.
     */
    protected synchronized void captions(Component component) {
        String caption = component.getCaption();
        if (caption != null && !caption.trim().isEmpty()) {
            if (keys != null)
                keys.add(caption.trim());
            else {
                String translated = translator.translate(locale, caption.trim());
                if (translated != null && !translated.equals(caption)) {
                    System.out.println("TRANS: component.caption - " + component + " = " + translated);
                    component.setCaption(translated);
                }
            }
        }
    }

    // non-null only while getAllTranslationKeys collects keys instead of translating
    private List<String> keys = null;

    /**
     * Switches the walk into collection mode by installing a fresh list, runs the normal translate
     * traversal, and returns the keys sorted and deduplicated. Example: captions 'Save', ' Save '
     * and 'Open' give {Open, Save}.
     */
    @Override
    public synchronized TreeSet<String> getAllTranslationKeys(Component component, boolean recursively) {
        try {
            keys = new ArrayList<>();
            translate(component, recursively);
            return new TreeSet<>(keys);
        } finally {
            // Cleared even when the walk throws, so later translate calls change components again
            // instead of only collecting.
            keys = null;
        }
    }

    /**
     * Adds only keys the given locale lacks, each mapped to itself, so existing entries keep their
     * values; the locale parameter is independent of this instance's locale, and nothing is saved
     * here.
     */
    @Override
    public synchronized void addAllTranslationKeys(Locale locale, Component component, boolean recursively) {
        for (String key : getAllTranslationKeys(component, recursively))
            if (!translator.hasTranslation(locale, key))
                translator.addTranslation(locale, key, key);
    }
}
