// Stand-in for Minecraft's Item (stubs/, see README).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
	/**
	 * The properties are ignored here, unlike Minecraft, which applies them.
	 */
	public Item(Properties properties) {
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public static class Properties {
		public Properties setId(ResourceKey<Item> key) {
			return this;
		}

		public Properties stacksTo(int maxStackSize) {
			return this;
		}
	}
}
