/*
 * Thin static shortcuts that show a Vaadin Notification of a fixed type for a message, a title or
 * an exception; the Throwable overloads turn the exception into text and delegate to the String
 * error methods.
 */
package com.vd.runtime.tools;

import com.vaadin.ui.Notification;

/**
 * Utilitaires fenètres pop up.
 * 
 */
public final class ENotifications {

	public static void assistive(String message) {
		Notification.show(message, Notification.Type.ASSISTIVE_NOTIFICATION);
	}
	
	public static void humanized(String message) {
		Notification.show(message, Notification.Type.HUMANIZED_MESSAGE);
	}
	
	public static void tray(String message) {
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}
	
	public static void warning(String message) {
		Notification.show(message, Notification.Type.WARNING_MESSAGE);
	}
	
	public static void warning(Exception e) {
		// When the exception carries no message, its simple class name is shown, so a bare
		// NullPointerException displays "NullPointerException".
		Notification.show(e.getMessage()!=null ? e.getMessage() : e.getClass().getSimpleName(), Notification.Type.WARNING_MESSAGE);
	}
	
	public static void error(String title, String message) {
		// The title becomes the notification caption with a newline appended, and the message
		// becomes its description.
		Notification.show(title+"\n", message, Notification.Type.ERROR_MESSAGE);
	}

	public static void error(String message) {
		Notification.show(message, Notification.Type.ERROR_MESSAGE);
	}

	public static void error(String title, Throwable reason) {
		error(title, reason.getMessage()!=null ? reason.getMessage() : reason.getClass().getSimpleName());
	}

	public static void error(Throwable reason) {
		error(reason.getMessage()!=null ? reason.getMessage() : reason.getClass().getSimpleName());
	}
	
	private ENotifications() {}
}
