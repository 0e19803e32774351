// Stand-in for Minecraft's ModelBakery: only what the mod uses.
package net.minecraft.client.resources.model;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.resources.ResourceLocation;

/** Loads models by id from the assets on the class path. */
public class ModelBakery {
    public BlockModel loadBlockModel(ResourceLocation id) throws IOException {
        try (InputStream in = ModelBakery.class.getResourceAsStream("/assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json")) {
            if (in == null) throw new FileNotFoundException(id.toString());
            BlockModel model = BlockModel.fromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            model.name = id.toString();
            return model;
        }
    }
}
