// Stand-in for Minecraft's ChestBlockEntity (stubs/, see README): 27 slots, saved as Items.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
	private final ItemStack[] items = new ItemStack[27];

	public ChestBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
		Arrays.fill(items, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int slot) {
		return items[slot];
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		// Stores the stack as given, without the stack size limit or the setChanged call that
		// Minecraft's chest applies.
		items[slot] = stack;
	}

	@Override
	protected void saveAdditional(CompoundTag tag) {
		ListTag list = new ListTag();
		for (int slot = 0; slot < items.length; slot++) {
			if (!items[slot].isEmpty()) {
				CompoundTag item = new CompoundTag();
				item.put("Slot", new ByteTag((byte) slot));
				// Only id and count are written, so data components on the stack are lost, which
				// Minecraft's item saving keeps.
				item.putString("id", BuiltInRegistries.ITEM.getKey(items[slot].getItem()).toString());
				item.putInt("count", items[slot].getCount());
				list.add(item);
			}
		}
		tag.put("Items", list);
	}

	@Override
	protected void loadAdditional(CompoundTag tag) {
		if (tag.get("Items") instanceof ListTag list) {
			for (Tag entry : list) {
				if (entry instanceof CompoundTag item && item.get("Slot") instanceof ByteTag slot && item.get("id") instanceof StringTag id && item.get("count") instanceof IntTag count) {
					items[slot.value()] = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id.value())), count.value());
				}
			}
		}
	}
}
