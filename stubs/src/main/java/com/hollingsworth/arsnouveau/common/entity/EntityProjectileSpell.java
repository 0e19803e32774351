// Stand-in for Ars Nouveau's EntityProjectileSpell: only what the mod uses.
package com.hollingsworth.arsnouveau.common.entity;

import com.hollingsworth.arsnouveau.api.spell.SpellResolver;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** The projectile form's carrier: flies by its motion and resolves the rest of the spell where it hits. */
public class EntityProjectileSpell extends Projectile {
    public static final EntityType<EntityProjectileSpell> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
        ResourceLocation.fromNamespaceAndPath("ars_nouveau", "spell_proj"), EntityType.Builder
            .<EntityProjectileSpell>of(EntityProjectileSpell::new, MobCategory.MISC).sized(0.5F, 0.5F).build("ars_nouveau:spell_proj"));
    public SpellResolver spellResolver;
    public int age;
    public int expirationTime = 60;

    public EntityProjectileSpell(EntityType<? extends EntityProjectileSpell> type, Level level) {
        super(type, level);
    }

    public EntityProjectileSpell(Level level, SpellResolver resolver) {
        this(TYPE, level);
        spellResolver = resolver;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    @Override
    public void tick() {
        super.tick();
        if (++age > getExpirationTime()) {
            discard();
            return;
        }
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (!isRemoved()) setPos(position().add(getDeltaMovement()));
    }

    @Override
    protected void onHit(HitResult hit) {
        if (level().isClientSide || spellResolver == null) return;
        spellResolver.onResolveEffect(level(), hit);
        // The carrier is removed after its first hit, so the spell resolves once; Ars Nouveau's
        // carrier flies on while it has pierce left.
        discard();
    }
}
