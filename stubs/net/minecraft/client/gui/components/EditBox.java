// Stand-in for Minecraft's EditBox (stubs/, see README): the value is cut to the max length and the responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	private Component hint = Component.literal("");
	private Consumer<String> responder = text -> {
	};

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(message);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
		responder.accept(this.value);
	}

	public void insertText(String text) {
		// Appends at the end without filtering; Minecraft inserts at the cursor, over any
		// selection, and filters out disallowed characters.
		setValue(value + text);
	}

	@Override
	public String toString() {
		return "[" + (value.isEmpty() ? hint.getString() : value) + "]";
	}
}
