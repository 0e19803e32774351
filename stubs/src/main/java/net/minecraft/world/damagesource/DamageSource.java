// Stand-in for Minecraft's DamageSource: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

/** One instance of damage: its type, the entity that hit directly and the entity responsible. */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public Holder<DamageType> typeHolder() { return type; }

    public DamageType type() { return type.value(); }

    public String getMsgId() { return type().msgId(); }

    public Entity getDirectEntity() { return directEntity; }

    public Entity getEntity() { return causingEntity; }

    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
