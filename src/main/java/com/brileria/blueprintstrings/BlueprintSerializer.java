/*
 * Converts between BlueprintData and the blueprint string in two layers: Gson maps the object to
 * JSON, and BlueprintStringCodec turns that JSON into the compact string and back. Codec errors
 * pass through unchanged, and fromBlueprintString adds the checks Gson does not make, so callers
 * get a non-null size of at least 1 on each axis.
 */
package com.brileria.blueprintstrings;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns BlueprintData into a blueprint string and back. Every failure is an
 * IllegalArgumentException whose message can be shown to the player.
 */
public final class BlueprintSerializer {
	private static final Gson GSON = new Gson();

	private BlueprintSerializer() {
	}

	public static String toBlueprintString(BlueprintData data) {
		return BlueprintStringCodec.encode(GSON.toJson(data));
	}

	public static BlueprintData fromBlueprintString(String blueprintString) {
		String json = BlueprintStringCodec.decode(blueprintString);
		BlueprintData data;
		try {
			data = GSON.fromJson(json, BlueprintData.class);
		} catch (JsonParseException exception) {
			// A JSON array such as [1, 2] is valid JSON but not an object, and ends up here.
			throw new IllegalArgumentException("Blueprint string does not contain blueprint data.", exception);
		}
		// An object without a size key parses without error, so {"blocks":[]} is refused only at
		// this point.
		if (data == null || data.size == null) {
			throw new IllegalArgumentException("Blueprint data has no size.");
		}
		// Each axis is checked on its own: a size of 2 x 0 x 1 fails here.
		if (data.size.x < 1 || data.size.y < 1 || data.size.z < 1) {
			throw new IllegalArgumentException("Blueprint size must be at least 1 x 1 x 1.");
		}
		return data;
	}
}
