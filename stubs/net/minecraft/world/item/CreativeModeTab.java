// Stand-in for Minecraft's CreativeModeTab (stubs/, see README).
package net.minecraft.world.item;

public final class CreativeModeTab {
	public interface Output {
		void accept(Item item);
	}
}
