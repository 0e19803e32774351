// Stand-in for Ars Nouveau's GlyphRegistry: only what the mod uses.
package com.hollingsworth.arsnouveau.api.registry;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.common.items.Glyph;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAOE;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAccelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDampen;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDecelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDurationDown;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentExtendTime;
import com.hollingsworth.arsnouveau.common.spell.method.MethodOrbit;
import com.hollingsworth.arsnouveau.common.spell.method.MethodProjectile;
import com.hollingsworth.arsnouveau.common.spell.method.MethodSelf;
import com.hollingsworth.arsnouveau.common.spell.method.MethodTouch;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Every known spell part and its glyph item, by id. */
public final class GlyphRegistry {
    private static final Map<ResourceLocation, AbstractSpellPart> SPELLPART_MAP = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<ResourceLocation, Supplier<Glyph>> GLYPH_ITEM_MAP = Collections.synchronizedMap(new LinkedHashMap<>());

    static {
        // Loading this stub's class registers just these eleven methods and augments. In Ars
        // Nouveau, the registry also holds its effect glyphs and any glyphs that add-ons register.
        List.of(MethodSelf.INSTANCE, MethodTouch.INSTANCE, MethodProjectile.INSTANCE, MethodOrbit.INSTANCE, AugmentAmplify.INSTANCE,
            AugmentDampen.INSTANCE, AugmentAOE.INSTANCE, AugmentExtendTime.INSTANCE, AugmentDurationDown.INSTANCE,
            AugmentAccelerate.INSTANCE, AugmentDecelerate.INSTANCE).forEach(GlyphRegistry::registerSpell);
    }

    private GlyphRegistry() {}

    public static AbstractSpellPart registerSpell(AbstractSpellPart part) {
        // Ars gives each part its own config spec (enabled and the like) as it registers it.
        if (part.CONFIG == null) {
            ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
            part.buildConfig(builder);
            part.CONFIG = builder.build();
            // Each part's file is <namespace>/<glyph path>.toml, on the container of the mod that owns it.
            ResourceLocation id = part.getRegistryName();
            ModList.get().getModContainerById(id.getNamespace()).ifPresent(mod -> mod.registerConfig(
                ModConfig.Type.SERVER, part.CONFIG, id.getNamespace() + "/" + id.getPath() + ".toml"));
        }
        SPELLPART_MAP.put(part.getRegistryName(), part);
        GLYPH_ITEM_MAP.put(part.getRegistryName(), part::getGlyph);
        return part;
    }

    public static Map<ResourceLocation, AbstractSpellPart> getSpellpartMap() { return SPELLPART_MAP; }

    public static Map<ResourceLocation, Supplier<Glyph>> getGlyphItemMap() { return GLYPH_ITEM_MAP; }
}
