// Stand-in for Goety's Goety: only what the mod uses.
package com.Polarice3.Goety;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.init.ModSounds;

import net.neoforged.fml.common.Mod;

/** Goety's mod class: constructing it registers Goety's content (each registry class registers as it loads). */
@Mod("goety")
public class Goety {
    public Goety() {
        ModSounds.CAST_SPELL.get();
        ModParticleTypes.LICH.get();
        GoetyEffects.BUFF.value();
        ModEnchantments.POTENCY.location();
        ModBlocks.GLOW_LIGHT_BLOCK.get();
        ModEntityType.TRIDENT_STORM.get();
        ModItems.DARK_WAND.get();
    }
}
