// Stand-in for Goety's IWand: only what the mod uses.
package com.Polarice3.Goety.api.items.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;

import java.util.Collection;

import net.minecraft.world.item.ItemStack;

/** A wand or staff holding a focus; staves favour some spell schools. */
public interface IWand {
    Collection<SpellType> getSpellTypes();

    static ItemStack getFocus(ItemStack wand) {
        return SoulUsingItemHandler.get(wand).getSlot();
    }
}
