// Stand-in for Brigadier's IntegerArgumentType (stubs/, see README).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class IntegerArgumentType implements ArgumentType<Integer> {
	public static IntegerArgumentType integer() {
		return new IntegerArgumentType();
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}

	@Override
	public Integer parse(String input) {
		// Text that does not fit throws NumberFormatException here, not Brigadier's
		// CommandSyntaxException.
		return Integer.parseInt(input);
	}
}
