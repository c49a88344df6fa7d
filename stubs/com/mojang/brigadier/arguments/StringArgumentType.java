// Stand-in for Brigadier's StringArgumentType (stubs/, see README).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
	public static StringArgumentType greedyString() {
		return new StringArgumentType();
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	@Override
	public String parse(String input) {
		return input;
	}

	@Override
	public boolean greedy() {
		return true;
	}
}
