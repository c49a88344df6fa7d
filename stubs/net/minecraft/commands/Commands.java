// Stand-in for Minecraft's Commands (stubs/, see README).
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public final class Commands {
	public static ArgumentBuilder<CommandSourceStack> literal(String name) {
		return new ArgumentBuilder<>(name, null);
	}

	public static <T> ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<T> type) {
		return new ArgumentBuilder<>(name, type);
	}

	/**
	 * Minecraft also defines ALL and DEDICATED here.
	 */
	public enum CommandSelection {
		INTEGRATED
	}
}
