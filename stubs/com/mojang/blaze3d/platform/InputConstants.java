// Stand-in for Blaze3D's InputConstants (stubs/, see README): the held keys are a set.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
	public static final int KEY_R = 82;
	public static final int KEY_Z = 90;
	public static final int KEY_LCONTROL = 341;
	public static final int KEY_RCONTROL = 345;
	public static final Set<Integer> HELD_KEYS = new HashSet<>();

	public static boolean isKeyDown(int key) {
		return HELD_KEYS.contains(key);
	}

	public enum Type {
		KEYBOARD
	}
}
