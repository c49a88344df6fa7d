// Stand-in for Minecraft's BlockStateParser (stubs/, see README): reads and writes ns:id[prop=value,...].
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockStateParser {
	/**
	 * allowNbt is ignored and no {nbt} suffix is read in this stub, unlike Minecraft, which parses
	 * block NBT when it is allowed.
	 */
	public static BlockResult parseForBlock(HolderLookup<Block> blocks, String input, boolean allowNbt) throws CommandSyntaxException {
		int bracket = input.indexOf('[');
		Block block = blocks.getValue(Identifier.parse(bracket < 0 ? input : input.substring(0, bracket)));
		if (block == null) {
			throw new CommandSyntaxException("Unknown block type '" + input + "'");
		}
		BlockState state = block.defaultBlockState();
		if (bracket >= 0) {
			if (!input.endsWith("]")) {
				throw new CommandSyntaxException("Expected ']' in block state '" + input + "'");
			}
			String properties = input.substring(bracket + 1, input.length() - 1);
			for (String property : properties.isBlank() ? new String[0] : properties.split(",")) {
				String[] pair = property.split("=", 2);
				List<String> allowed = block.getProperties().get(pair[0].trim());
				if (allowed == null || pair.length < 2 || !allowed.contains(pair[1].trim())) {
					throw new CommandSyntaxException("Invalid property '" + property + "' for block '" + input + "'");
				}
				state.values().put(pair[0].trim(), pair[1].trim());
			}
		}
		return new BlockResult(state);
	}

	public static String serialize(BlockState state) {
		String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
		Map<String, String> values = state.values();
		return values.isEmpty() ? id : id + values.entrySet().stream().map(entry -> entry.getKey() + "=" + entry.getValue()).collect(Collectors.joining(",", "[", "]"));
	}

	/**
	 * Minecraft's BlockResult also carries the parsed properties and NBT.
	 */
	public record BlockResult(BlockState blockState) {
	}
}
