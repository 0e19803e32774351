// Stand-in for Goety's MonsoonCloud: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A storm cloud; its lightning colour is kept for rendering. */
public class MonsoonCloud extends AbstractSpellCloud {
    private int lightningColor = 0xFFFFFF;

    public MonsoonCloud(EntityType<?> type, Level level) { super(type, level); }

    public void setLightningColor(int color) { lightningColor = color; }
}
