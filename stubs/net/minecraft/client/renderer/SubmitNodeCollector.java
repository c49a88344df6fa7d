// Stand-in for Minecraft's SubmitNodeCollector (stubs/, see README): keeps each outline box, moved by the pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SubmitNodeCollector {
	public final List<AABB> outlines = new ArrayList<>();

	/**
	 * Type, color, width and depth test are ignored.
	 */
	public void submitShapeOutline(PoseStack poseStack, VoxelShape shape, RenderType renderType, int color, float lineWidth, boolean depthTest) {
		double[] pose = poseStack.last();
		outlines.add(shape.bounds().move(pose[0], pose[1], pose[2]));
	}
}
