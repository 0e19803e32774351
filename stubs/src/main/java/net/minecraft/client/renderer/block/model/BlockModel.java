// Stand-in for Minecraft's BlockModel: only what the mod uses.
package net.minecraft.client.renderer.block.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A model read from its JSON. */
public class BlockModel {
    public String name = "";
    public final JsonObject json;

    private BlockModel(JsonObject json) { this.json = json; }

    public static BlockModel fromString(String json) { return new BlockModel(JsonParser.parseString(json).getAsJsonObject()); }
}
