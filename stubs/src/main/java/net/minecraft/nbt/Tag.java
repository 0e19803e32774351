// Stand-in for Minecraft's Tag: only what the mod uses.
package net.minecraft.nbt;

/** A structured NBT value (compound or list); primitives are stored boxed inside them. */
public interface Tag {
    int TAG_INT = 3;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    Tag copy();
}
