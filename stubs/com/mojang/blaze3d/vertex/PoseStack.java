// Stand-in for Blaze3D's PoseStack (stubs/, see README): keeps translations only.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class PoseStack {
	private final Deque<double[]> poses = new ArrayDeque<>(List.of(new double[3]));

	public void pushPose() {
		poses.push(poses.peek().clone());
	}

	public void popPose() {
		poses.pop();
	}

	public void translate(double x, double y, double z) {
		double[] pose = poses.peek();
		pose[0] += x;
		pose[1] += y;
		pose[2] += z;
	}

	/**
	 * Returns the top entry's live array, where Blaze3D returns a Pose.
	 */
	public double[] last() {
		return poses.peek();
	}
}
