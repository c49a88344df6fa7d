// Stand-in for Minecraft's KeyMapping (stubs/, see README): presses of its key are queued until consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
	public static final List<KeyMapping> ALL = new ArrayList<>();
	private final int key;
	private int clicks;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.key = key;
	}

	public void press(int pressedKey) {
		if (pressedKey == key) {
			clicks++;
		}
	}

	public boolean consumeClick() {
		if (clicks == 0) {
			return false;
		}
		clicks--;
		return true;
	}

	public enum Category {
		MISC
	}
}
