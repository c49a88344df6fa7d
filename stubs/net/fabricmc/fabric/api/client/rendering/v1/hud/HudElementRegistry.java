// Stand-in for Fabric API's HudElementRegistry (stubs/, see README): elements after the hotbar draw in the order attached.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	public static final List<HudElement> ELEMENTS = new ArrayList<>();

	/**
	 * Both identifiers are ignored; Fabric places the element right after beforeThis.
	 */
	public static void attachElementAfter(Identifier beforeThis, Identifier id, HudElement element) {
		ELEMENTS.add(element);
	}
}
