// Stand-in for Goety's BrewUtils: only what the mod uses.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.common.effects.brew.BrewEffect;
import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import com.Polarice3.Goety.common.effects.brew.BrewEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Reads and writes the brew effects a brew stack carries in its custom data. */
public class BrewUtils {
    public static ItemStack setCustomEffects(ItemStack stack, List<MobEffectInstance> effects, List<BrewEffectInstance> brews) {
        ListTag list = new ListTag();
        for (BrewEffectInstance brew : brews) {
            CompoundTag entry = new CompoundTag();
            entry.putString("Id", brew.getEffect().getEffectID());
            entry.putInt("Duration", brew.getDuration());
            entry.putInt("Amplifier", brew.getAmplifier());
            list.add(entry);
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.put("CustomBrewEffects", list));
        return stack;
    }

    public static List<BrewEffectInstance> getBrewEffects(ItemStack stack) {
        List<BrewEffectInstance> brews = new ArrayList<>();
        ListTag list = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getList("CustomBrewEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            BrewEffect effect = BrewEffects.INSTANCE.getBrewEffect(entry.getString("Id"));
            // An id no brew effect answers to is skipped.
            if (effect != null) brews.add(new BrewEffectInstance(effect, entry.getInt("Duration"), entry.getInt("Amplifier")));
        }
        return brews;
    }

    public static void setAreaOfEffect(ItemStack stack, int area) { CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("AreaOfEffect", area)); }
}
