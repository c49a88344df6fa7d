// Stand-in for Minecraft's ServerPlayer (stubs/, see README): its hands, aimed face, chat lines and client (null: none).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
	public final List<String> chat = new ArrayList<>();
	public int permissionLevel;
	public Minecraft client;
	public BlockHitResult aim;
	public ItemStack mainHand = ItemStack.EMPTY;
	public ItemStack offHand = ItemStack.EMPTY;

	public ServerPlayer(ServerLevel level, int permissionLevel) {
		super(level);
		this.permissionLevel = permissionLevel;
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public void sendSystemMessage(Component message) {
		chat.add(message.getString());
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, permissionLevel);
	}

	public double blockInteractionRange() {
		// Fixed at 4.5 here, where Minecraft reads the player's block interaction range attribute.
		return 4.5D;
	}

	// The aimed face when it lies within range of the eyes, else a miss.
	public HitResult pick(double range, float partialTick, boolean includeFluids) {
		// Minecraft ray-traces the world here, but this stub ignores partialTick and includeFluids
		// and puts the eyes at a fixed 1.62 above the feet.
		Vec3 eye = new Vec3(getX(), getY() + 1.62D, getZ());
		if (aim == null || Math.pow(aim.getLocation().x() - eye.x(), 2) + Math.pow(aim.getLocation().y() - eye.y(), 2) + Math.pow(aim.getLocation().z() - eye.z(), 2) > range * range) {
			return BlockHitResult.miss(eye, null, null);
		}
		return aim;
	}

	public ItemStack getMainHandItem() {
		return mainHand;
	}

	public ItemStack getOffhandItem() {
		return offHand;
	}
}
