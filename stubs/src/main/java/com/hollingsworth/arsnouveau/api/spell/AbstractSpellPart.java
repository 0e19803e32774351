// Stand-in for Ars Nouveau's AbstractSpellPart: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.common.items.Glyph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/** A glyph: form, effect or augment, with its id, accepted augments, schools, config and item. */
public abstract class AbstractSpellPart {
    private final ResourceLocation registryName;
    private final String name;
    public Set<AbstractAugment> compatibleAugments = new HashSet<>();
    public List<SpellSchool> spellSchools = new ArrayList<>();
    public ModConfigSpec CONFIG;
    public ModConfigSpec.BooleanValue ENABLED;
    public Glyph glyphItem;

    protected AbstractSpellPart(ResourceLocation registryName, String name) {
        this.registryName = registryName;
        this.name = name;
        compatibleAugments.addAll(getCompatibleAugments());
    }

    public ResourceLocation getRegistryName() { return registryName; }

    public String getName() { return name; }

    public String getLocalizationKey() {
        return "item." + registryName.getNamespace() + "." + registryName.getPath();
    }

    /** The augments this part accepts from the start; read once, by the constructor. */
    protected Set<AbstractAugment> getCompatibleAugments() { return Set.of(); }

    public int getDefaultManaCost() { return 0; }

    public int getCastingCost() { return getDefaultManaCost(); }

    public SpellTier defaultTier() { return SpellTier.ONE; }

    public Glyph getGlyph() {
        if (glyphItem == null) glyphItem = new Glyph(this);
        return glyphItem;
    }

    public void buildConfig(ModConfigSpec.Builder builder) {
        ENABLED = builder.define("enabled", true);
    }

    public boolean isEnabled() {
        return ENABLED == null || ENABLED.get();
    }
}
