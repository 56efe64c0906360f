/*
 * Checks the label and field helpers by reading back what they set on the underlying Vaadin
 * components. EIconLabel must turn font icons into HTML text but keep other resources as the
 * component icon. EImageButton passes its caption to an inner label and its click listeners to an
 * inner image. The fluent check box setters return the same box, and the text field and text area
 * show null as empty and write typed values straight into a bound Person.
 */
package com.vd.runtime.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.event.MouseEvents;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vaadin.shared.ComponentConstants;
import com.vaadin.ui.Label;
import com.vd.runtime.Person;

import org.junit.Test;

public class LabelsAndFieldsTest {

	/**
	 * Exposes the resource stored as the component's own icon, which getResource keeps protected,
	 * so a test can tell whether the icon was drawn as text or set on the component.
	 */
	static class ShownIcon extends EIconLabel {
		ShownIcon(Resource icon) {
			super(icon);
		}

		Resource componentIcon() {
			return getResource(ComponentConstants.ICON_RESOURCE);
		}
	}

	@Test
	public void iconLabelTurnsFontIconsIntoHtmlAndKeepsOtherResources() {
		ShownIcon awesome = new ShownIcon(FontAwesome.STAR);
		assertEquals(FontAwesome.STAR.getHtml(), awesome.getValue());
		// A font icon becomes the label's HTML value, so no icon resource is set on the component,
		// while getIcon still returns the icon given.
		assertNull(awesome.componentIcon());
		assertSame(FontAwesome.STAR, awesome.getIcon());

		ShownIcon vaadin = new ShownIcon(VaadinIcons.BELL);
		assertEquals(VaadinIcons.BELL.getHtml(), vaadin.getValue());
		assertNull(vaadin.componentIcon());

		ExternalResource image = new ExternalResource("http://localhost/logo.png");
		ShownIcon other = new ShownIcon(image);
		// A resource that is not a font icon gives an empty label value and is set as the
		// component icon instead.
		assertEquals("", other.getValue());
		assertSame(image, other.componentIcon());
	}

	@Test
	public void labelStyleImageButtonImageLinkAndCssLayout() {
		ELabel label = new ELabel("x").style("big");
		assertTrue(label.getStyleName().contains("big"));

		ExternalResource source = new ExternalResource("http://localhost/go.png");
		EImageButton button = new EImageButton("Go", source);
		// The caption is shown by an inner label, and setCaption must update that label as well as
		// the caption itself.
		assertEquals("Go", button.getLabel().getValue());
		button.setCaption("Stop");
		assertEquals("Stop", button.getLabel().getValue());
		assertEquals("Stop", button.getCaption());
		MouseEvents.ClickListener listener = new MouseEvents.ClickListener() {
			@Override
			public void click(MouseEvents.ClickEvent event) {
			}
		};
		button.addClickListener(listener);
		// Click listeners added to the image button must end up registered on its inner image.
		assertTrue(button.getImage().getListeners(MouseEvents.ClickEvent.class).contains(listener));

		// -1 is Vaadin's undefined width, so the image link sizes to its content.
		assertEquals(-1f, new EImageLink(source).getWidth(), 0f);

		Label wrapped = new Label("w");
		wrapped.setWidth("50px");
		// The second argument is inline CSS for the wrapped component, and the wrapper is expected
		// to take over the wrapped component's 50px width.
		ECssLayoutGeneric<Label> css = new ECssLayoutGeneric<>(wrapped, "color: red");
		assertEquals("color: red", css.getCss(wrapped));
		assertSame(wrapped, css.getComponent());
		assertEquals("50.0px", EPopUpWindow.getWidth(css));
	}

	@Test
	public void checkBoxFluentSetters() {
		ECheckBox box = new ECheckBox("c", true);
		// set takes enabled first and read-only second, so (false, true) disables the box and
		// makes it read-only; the box itself is returned so calls can chain.
		assertSame(box, box.set(false, true));
		assertFalse(box.isEnabled());
		assertTrue(box.isReadOnly());
		assertTrue(box.enabled(true).readOnly(false).isEnabled());
	}

	@Test
	public void textFieldsShowNullAsEmptyAndWriteIntoTheBean() {
		Person person = new Person();
		ETextField name = new ETextField("name");
		name.bindTo(person, "name", false);
		// Null is shown as an empty string rather than Vaadin's default "null" text, and the field
		// is immediate.
		assertEquals("", name.getNullRepresentation());
		assertTrue(name.isImmediate());
		// setValue writes through to the bean at once, with no separate commit step.
		name.setValue("Ada");
		assertEquals("Ada", person.getName());

		ETextArea notes = new ETextArea("notes");
		notes.bindTo(person, "notes", false);
		assertEquals("", notes.getNullRepresentation());
		notes.setValue("first");
		assertEquals("first", person.getNotes());
	}
}
