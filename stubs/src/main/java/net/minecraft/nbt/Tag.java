// Stand-in for Minecraft's Tag: only what the mod uses.
package net.minecraft.nbt;

/** A structured NBT value (compound or list); primitives are stored boxed inside them. */
public interface Tag {

    Tag copy();
}
