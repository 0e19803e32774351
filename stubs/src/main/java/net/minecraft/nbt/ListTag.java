// Stand-in for Minecraft's ListTag: only what the mod uses.
package net.minecraft.nbt;

import java.util.ArrayList;

/** A list of NBT values. */
public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int index) { return index < size() && get(index) instanceof CompoundTag t ? t : new CompoundTag(); }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(t -> copy.add(t.copy()));
        return copy;
    }
}
