// Stand-in for Minecraft's AbstractWidget (stubs/, see README).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Holds no position or size, unlike Minecraft's widgets.
 */
public abstract class AbstractWidget {
	public boolean active = true;
	protected final Component message;

	protected AbstractWidget(Component message) {
		this.message = message;
	}

	public Component getMessage() {
		return message;
	}
}
