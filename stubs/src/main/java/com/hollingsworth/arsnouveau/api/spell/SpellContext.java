// Stand-in for Ars Nouveau's SpellContext: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Who casts which spell in which level, with what tool. */
public class SpellContext {
    private final Level level;
    private final Spell spell;
    private final LivingEntity caster;
    private final ItemStack casterTool;

    public SpellContext(Level level, Spell spell, LivingEntity caster, ItemStack casterTool) {
        this.level = level;
        this.spell = spell;
        this.caster = caster;
        this.casterTool = casterTool;
    }

    public Level getLevel() { return level; }

    public Spell getSpell() { return spell; }

    public LivingEntity getCaster() { return caster; }

    public ItemStack getCasterTool() { return casterTool; }

    @Override
    public SpellContext clone() {
        return new SpellContext(level, spell, caster, casterTool);
    }
}
