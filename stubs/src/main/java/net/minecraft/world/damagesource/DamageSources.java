// Stand-in for Minecraft's DamageSources: only what the mod uses.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Factory of the vanilla damage sources of one world. */
public class DamageSources {
    private final Map<String, Holder<DamageType>> types = new HashMap<>();

    private DamageSource source(String msgId, Entity direct, Entity causing) { return new DamageSource(types.computeIfAbsent(msgId, id -> Holder.direct(new DamageType(id))), direct, causing); }

    /**
     * Each call builds a new source here; Minecraft's DamageSources hands back one cached instance
     * for each entity-less source.
     */
    public DamageSource generic() { return source("generic", null, null); }

    public DamageSource magic() { return source("magic", null, null); }

    public DamageSource indirectMagic(Entity direct, Entity causing) { return source("indirectMagic", direct, causing); }

    public DamageSource mobAttack(LivingEntity attacker) { return source("mob", attacker, attacker); }

    public DamageSource explosion(Entity direct, Entity causing) { return source(causing != null && direct != null ? "explosion.player" : "explosion", direct, causing); }

    public DamageSource sonicBoom(Entity attacker) { return source("sonic_boom", attacker, attacker); }

    public DamageSource arrow(Entity arrow, Entity owner) { return source("arrow", arrow, owner); }

    /**
     * With no owner, Minecraft makes the fireball both direct and causing entity; here the causing
     * entity stays null.
     */
    public DamageSource fireball(Entity fireball, Entity owner) { return source(owner == null ? "onFire" : "fireball", fireball, owner); }

    public DamageSource fireworks(Entity rocket, Entity owner) { return source("fireworks", rocket, owner); }

    public DamageSource onFire() { return source("onFire", null, null); }

    public DamageSource genericKill() { return source("genericKill", null, null); }
}
