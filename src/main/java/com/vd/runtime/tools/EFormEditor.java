/*
 * Wraps a bean in a field group and drives the visibility, enabled, required and read-only state
 * of its bound fields from rules written by a subclass. The constructor binds the bean, lets the
 * subclass bind fields, builds a map from String property id to field and then runs a first
 * refresh. Each refresh rebuilds that map and walks the four aspects in a fixed order: it resets
 * every unfrozen field to a default and then calls the subclass hook for that aspect. The bulk
 * helpers check which aspect is active, so they only work inside the matching hook. Frozen
 * property ids are skipped by the helpers and rejected by the value and caption setters.
 */
package com.vd.runtime.tools;

import com.vaadin.data.Property;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Field;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses implement bindFields and the four refresh hooks, which all run from this superclass
 * constructor, so instance fields that the subclass initialises in its declarations still hold
 * their default values during those first calls.
 */
public abstract class EFormEditor<BEAN> {
    private final BEAN bean;
    private final EBeanFieldGroup<BEAN> group;
    /**
     * Holds only fields whose property id is a String, and is cleared and refilled on every
     * refresh.
     */
    private final ConcurrentMap<String, Field<?>> propertyFields = new ConcurrentHashMap<String, Field<?>>();
    /**
     * Property ids left untouched by the bulk helpers; freeze(String...) adds ids as given, so
     * this set can hold ids that have no field.
     */
    private final Set<String> freezeds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Guard against re-entry: hooks and setters change field values, which fire the listeners
     * added by refreshOnValueChange, and those call refresh again while one is running.
     */
    private final AtomicBoolean updating = new AtomicBoolean(false);

    public EFormEditor(BEAN bean) {
        this(bean, true);
    }

    /**
     * The group is built from the bean's runtime class, so bean must be non-null here.
     */
    public EFormEditor(BEAN bean, boolean buffered) {
        this(bean, new EBeanFieldGroup<BEAN>((Class<BEAN>) bean.getClass()), buffered);
    }

    public EFormEditor(BEAN bean, EBeanFieldGroup<BEAN> group, boolean buffered) {
        this.bean = bean;
        this.group = group;
        // The data source is set before bindFields so that the subclass binds against this bean's
        // item.
        this.group.setItemDataSource(bean);

        this.group.setBuffered(buffered);
        bindFields(group);

        // The map must be built after bindFields, because the null-representation loop below and
        // the helpers look fields up through it.
        refreshFieldBindings();
        for (String propertyId : this.propertyFields.keySet()) {
            Field<?> field = this.propertyFields.get(propertyId);

            if (field instanceof AbstractTextField) {
                AbstractTextField casted = (AbstractTextField) field;

                // Avoid "null" keyword placeholder in text fields.
                casted.setNullRepresentation("");
            }
        }

        // Applies the subclass rules once so that the initial state of the form already follows
        // them.
        refresh();
    }

    /**
     * Called once, from the constructor; of the fields it binds, only those with a String property
     * id are managed by this class.
     */
    protected abstract void bindFields(EBeanFieldGroup<BEAN> group);

    /**
     * Phase codes stored in currentSetting; each helper compares against one of them.
     */
    private static int UNSET = -1;
    private static int VISIBILITY = 1;
    private static int ENABLEDS = 2;
    private static int REQUIREDS = 3;
    private static int READONLIES = 4;

    /**
     * Which aspect refreshStatus is working on; it is UNSET outside refreshStatus, so any helper
     * called from elsewhere throws.
     */
    private int currentSetting = UNSET;

    /**
     * Resetting every unfrozen field to visible, enabled, optional and writable before each hook
     * means a hook only has to state the exceptions. The finally block restores UNSET even when a
     * hook throws, so helpers called later still fail fast.
     */
    protected final synchronized void refreshStatus() {
        try {
            this.currentSetting = VISIBILITY;
            allVisible();
            refreshHiddens();

            currentSetting = ENABLEDS;
            allEnabled();
            refreshDisableds();

            currentSetting = REQUIREDS;
            allOptional();
            refreshRequireds();

            currentSetting = READONLIES;
            allWritable();
            refreshReadonlies();
        } finally {
            this.currentSetting = UNSET;
        }
    }

    /**
     * Each of these hooks runs while currentSetting names its own aspect; for example, calling
     * required() inside refreshHiddens throws.
     */
    protected abstract void refreshHiddens();

    protected abstract void refreshDisableds();

    protected abstract void refreshRequireds();

    protected abstract void refreshReadonlies();

    public final BEAN getBean() {
        return bean;
    }

    public final EBeanFieldGroup<BEAN> getGroup() {
        return group;
    }

    /**
     * Fields whose property id is not a String, including a null id, are skipped, so they are
     * never touched by the helpers.
     */
    private void refreshFieldBindings() {
        this.propertyFields.clear();

        Collection<Field<?>> fields = this.group.getFields();
        for (Field<?> field : fields) {
            Object propertyId = this.group.getPropertyId(field);
            if (propertyId instanceof String) {
                this.propertyFields.put((String) propertyId, field);
            }
        }
    }

    /**
     * Every call adds one more listener to each mapped field; calling it twice makes each change
     * run refresh twice.
     */
    public final void refreshOnAllFieldsValueChange() {
        for (String propertyId : this.propertyFields.keySet()) {
            refreshOnValueChange(propertyId);
        }
    }

    /**
     * Resolves the id through the current map and then registers the listener on that field.
     */
    public final void refreshOnValueChange(String propertyId) {
        Field<?> field = this.propertyFields.get(propertyId);
        refreshOnValueChange(field);
    }

    /**
     * setImmediate(true) makes the client send value changes right away, so the rules rerun while
     * the user edits.
     */
    public final void refreshOnValueChange(Field<?> field) {
        if (field instanceof AbstractComponent) {
            AbstractComponent casted = (AbstractComponent) field;
            casted.setImmediate(true);
        }

        field.addValueChangeListener(new Property.ValueChangeListener() {

            private static final long serialVersionUID = 1L;

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                // Ignored if a refresh is already running, thanks to the updating guard.
                refresh();
            }
        });
    }

    public void refresh() {
        // getAndSet returns the previous flag, so only the caller that flips it from false to true
        // proceeds; a nested call, for example from a listener firing inside a hook, returns at
        // once.
        if (!this.updating.getAndSet(true)) {
            try {
                refreshFieldBindings();
                refreshStatus();
            } finally {
                this.updating.set(false);
            }
        }
    }

    /**
     * Takes a snapshot of the ids mapped now; fields that appear in the map later are not frozen.
     */
    protected final void freezeAll() {
        this.freezeds.addAll(this.propertyFields.keySet());
    }

    protected final void unfreezeAll() {
        this.freezeds.clear();
    }

    protected final void freeze(String... propertyIds) {
        this.freezeds.addAll(Arrays.asList(propertyIds));
    }

    /**
     * Matches the given fields against the mapped ones with equals; fields not in the map add
     * nothing.
     */
    protected final void freeze(Field<?>... fields) {
        for (String propertyId : this.propertyFields.keySet()) {
            if (Arrays.asList(fields).contains(this.propertyFields.get(propertyId))) {
                freezeds.add(propertyId);
            }
        }
    }

    protected final void unfreeze(String... propertyIds) {
        this.freezeds.removeAll(Arrays.asList(propertyIds));
    }

    /**
     * Same matching as freeze(Field...), but removes the matching ids.
     */
    protected final void unfreeze(Field<?>... fields) {
        for (String propertyId : this.propertyFields.keySet()) {
            if (Arrays.asList(fields).contains(this.propertyFields.get(propertyId))) {
                freezeds.remove(propertyId);
            }
        }
    }

    protected final boolean isFreezed(String propertyId) {
        return freezeds.contains(propertyId);
    }

    /**
     * A read-only field is made writable for the write and then restored, so rules can still fill
     * locked fields. The value is written only when it is not the same object as the current
     * value, and the write fires value listeners, whose refresh is suppressed while one is already
     * running.
     */
    protected final void set(String propertyId, Object value) {
        if (isFreezed(propertyId)) {
            throw new RuntimeException(propertyId + " is freezed");
        }
        Field field = this.propertyFields.get(propertyId);
        if (value != field.getValue()) {
            if (field.isReadOnly()) {
                field.setReadOnly(false);
                field.setValue(value);
                field.setReadOnly(true);
            } else {
                field.setValue(value);
            }
        }
    }

    /**
     * Writes only when the field is empty and the new value is not null; for example, a text field
     * holding "" is not null, so it keeps "".
     */
    protected final void setDefault(String propertyId, Object value) {
        if (isFreezed(propertyId)) {
            throw new RuntimeException(propertyId + " is freezed");
        }
        Field field = this.propertyFields.get(propertyId);
        if ((field.getValue() == null && value != null)) {
            if (field.isReadOnly()) {
                field.setReadOnly(false);
                field.setValue(value);
                field.setReadOnly(true);
            } else {
                field.setValue(value);
            }
        }
    }

    /**
     * Ids are cleared in array order, so if a later id is frozen, the earlier ids have already
     * been set to null when the exception is thrown.
     */
    protected final void unset(String... propertyIds) {
        for (String propertyId : propertyIds) {
            if (isFreezed(propertyId)) {
                throw new RuntimeException(propertyId + " is freezed");
            }
            set(propertyId, null);
        }
    }

    /**
     * Frozen ids throw here as well, so a frozen field's caption cannot change.
     */
    protected final void setCaption(String propertyId, String caption) {
        if (isFreezed(propertyId)) {
            throw new RuntimeException(propertyId + " is freezed");
        }
        Field field = this.propertyFields.get(propertyId);
        field.setCaption(caption);
    }

    /**
     * The field must be an AbstractSelect, or the cast throws. Disallowing null selection also
     * clears the required flag, which stays cleared until the next required phase of refresh
     * resets it.
     */
    protected final void setNullSelectionAllowed(String propertyId, boolean allowed) {
        if (isFreezed(propertyId)) {
            throw new RuntimeException(propertyId + " is freezed");
        }
        Field field = this.propertyFields.get(propertyId);
        AbstractSelect casted = (AbstractSelect) field;
        casted.setNullSelectionAllowed(allowed);
        if (!allowed) {
            casted.setRequired(false);
        }
    }

    /**
     * The field must be an AbstractTextField, or the cast throws.
     */
    protected final void setInputPrompt(String propertyId, String inputPrompt) {
        if (isFreezed(propertyId)) {
            throw new RuntimeException(propertyId + " is freezed");
        }
        Field field = this.propertyFields.get(propertyId);
        AbstractTextField casted = (AbstractTextField) field;
        casted.setInputPrompt(inputPrompt);
    }

    /**
     * Valid only during the visibility phase; frozen fields keep whatever state they had.
     */
    protected final void allVisible() {

        if (this.currentSetting != VISIBILITY) {
            throw new RuntimeException("invalid usage: currentSetting = VISIBILITY, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setVisible(true);
            }
        }
    }

    /**
     * Hides every unfrozen field; a hook would then show some with setVisible or the visible
     * helper.
     */
    protected final void allHidden() {

        if (this.currentSetting != VISIBILITY) {
            throw new RuntimeException("invalid usage: currentSetting = VISIBILITY, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setVisible(false);
            }
        }
    }

    /**
     * Valid only during the enabled phase, where refreshStatus itself calls it before
     * refreshDisableds.
     */
    protected final void allEnabled() {

        if (this.currentSetting != ENABLEDS) {
            throw new RuntimeException("invalid usage: currentSetting = ENABLEDS, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setEnabled(true);
            }
        }
    }

    protected final void allDisabled() {

        if (this.currentSetting != ENABLEDS) {
            throw new RuntimeException("invalid usage: currentSetting = ENABLEDS, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setEnabled(false);
            }
        }
    }

    /**
     * Valid only during the required phase.
     */
    protected final void allRequired() {

        if (this.currentSetting != REQUIREDS) {
            throw new RuntimeException("invalid usage: currentSetting = REQUIREDS, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setRequired(true);
            }
        }
    }

    protected final void allOptional() {

        if (this.currentSetting != REQUIREDS) {
            throw new RuntimeException("invalid usage: currentSetting = REQUIREDS, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setRequired(false);
            }
        }
    }

    /**
     * Valid only during the read-only phase; frozen fields keep their current read-only flag.
     */
    protected final void allReadonly() {

        if (this.currentSetting != READONLIES) {
            throw new RuntimeException("invalid usage: currentSetting = READONLIES, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setReadOnly(true);
            }
        }
    }

    protected final void allWritable() {

        if (this.currentSetting != READONLIES) {
            throw new RuntimeException("invalid usage: currentSetting = READONLIES, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setReadOnly(false);
            }
        }
    }

    /**
     * Sets the visibility of every unfrozen field, not only the listed ones: with fields a, b and
     * c, visible("a") shows a and hides b and c. Ids that are not mapped are ignored, and calling
     * it with no ids hides everything.
     */
    protected final void visible(String... propertyIds) {

        if (this.currentSetting != VISIBILITY) {
            throw new RuntimeException("invalid usage: currentSetting = VISIBILITY, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setVisible(Arrays.asList(propertyIds).contains(propertyId));
            }
        }
    }

    /**
     * Inverse of visible: with fields a, b and c, hidden("a") hides a and shows b and c.
     */
    protected final void hidden(String... propertyIds) {

        if (this.currentSetting != VISIBILITY) {
            throw new RuntimeException("invalid usage: currentSetting = VISIBILITY, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setVisible(!Arrays.asList(propertyIds).contains(propertyId));
            }
        }
    }

    /**
     * Listed unfrozen fields become enabled and every other unfrozen field becomes disabled.
     */
    protected final void enabled(String... propertyIds) {

        if (this.currentSetting != ENABLEDS) {
            throw new RuntimeException("invalid usage: currentSetting = ENABLEDS, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setEnabled(Arrays.asList(propertyIds).contains(propertyId));
            }
        }
    }

    /**
     * Listed unfrozen fields become disabled and every other unfrozen field becomes enabled.
     */
    protected final void disabled(String... propertyIds) {

        if (this.currentSetting != ENABLEDS) {
            throw new RuntimeException("invalid usage: currentSetting = ENABLEDS, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setEnabled(!Arrays.asList(propertyIds).contains(propertyId));
            }
        }
    }

    /**
     * Listed unfrozen fields become required and the rest become optional; with no ids, every
     * unfrozen field becomes optional.
     */
    protected final void required(String... propertyIds) {

        if (this.currentSetting != REQUIREDS) {
            throw new RuntimeException("invalid usage: currentSetting = REQUIREDS, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setRequired(Arrays.asList(propertyIds).contains(propertyId));
            }
        }
    }

    /**
     * Listed unfrozen fields become optional and every other unfrozen field becomes required.
     */
    protected final void optional(String... propertyIds) {

        if (this.currentSetting != REQUIREDS) {
            throw new RuntimeException("invalid usage: currentSetting = REQUIREDS, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setRequired(!Arrays.asList(propertyIds).contains(propertyId));
            }
        }
    }

    /**
     * Listed unfrozen fields become read-only and the rest become writable, which overrides the
     * writable reset made just before the hook.
     */
    protected final void readonly(String... propertyIds) {

        if (this.currentSetting != READONLIES) {
            throw new RuntimeException("invalid usage: currentSetting = READONLIES, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setReadOnly(Arrays.asList(propertyIds).contains(propertyId));
            }
        }
    }

    /**
     * Listed unfrozen fields become writable and every other unfrozen field becomes read-only.
     */
    protected final void writable(String... propertyIds) {

        if (this.currentSetting != READONLIES) {
            throw new RuntimeException("invalid usage: currentSetting = READONLIES, not " + currentSetting);
        }

        Set<String> all = this.propertyFields.keySet();
        for (String propertyId : all) {
            if (!isFreezed(propertyId)) {
                this.propertyFields.get(propertyId).setReadOnly(!Arrays.asList(propertyIds).contains(propertyId));
            }
        }
    }
}
