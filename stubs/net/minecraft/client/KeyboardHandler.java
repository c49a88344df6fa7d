// Stand-in for Minecraft's KeyboardHandler (stubs/, see README): the clipboard is a string.
package net.minecraft.client;

public class KeyboardHandler {
	private String clipboard = "";

	public String getClipboard() {
		return clipboard;
	}

	public void setClipboard(String clipboard) {
		this.clipboard = clipboard;
	}
}
