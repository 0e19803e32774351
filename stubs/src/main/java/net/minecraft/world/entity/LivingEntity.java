// Stand-in for Minecraft's LivingEntity: only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * An entity with health, effects, attributes and equipment. Each tick it moves by its motion,
 * which then fades; there is no gravity, so entities stay where they are put.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    protected float lastHurt;
    public float yBodyRot;
    public float yHeadRot;
    private InteractionHand usedHand;
    private LivingEntity lastHurtMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }

    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) health = tag.getFloat("Health"); }

    @Override public void tick() {
        super.tick();
        tickEffects();
        Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() > 0) {
            setPos(position().add(motion));
            setDeltaMovement(motion.lengthSqr() < 1.0E-6 ? Vec3.ZERO : motion.scale(0.91));
        }
    }

    protected void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            MobEffect type = effect.getEffect().value();
            boolean keep = !type.shouldApplyEffectTickThisTick(effect.getDuration(), effect.getAmplifier()) || type.applyEffectTick(this, effect.getAmplifier());
            // Unlike Minecraft, which takes an effect's attribute modifiers off when it ends,
            // removal runs no hook.
            if (!keep || !effect.tick()) activeEffects.remove(effect.getEffect());
        }
    }

    /**
     * Unlike Minecraft, which gives null for an attribute the entity was not built with, any
     * attribute is made on first use at its default value.
     */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public float getAbsorptionAmount() { return absorption; }

    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }

    public boolean isDeadOrDying() { return getHealth() <= 0; }

    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0; }

    @Override public boolean isPickable() { return !isRemoved(); }

    /**
     * Takes damage unless invulnerable. Within the invulnerability window after a hit only the part
     * above the last hit counts; absorption is used up first; at 0 health the entity dies.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || isDeadOrDying() || amount <= 0) return false;
        // Unlike Minecraft, armor, enchantments and resistance do not reduce the amount, and no
        // knockback or hurt sound follows.
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
        }
        lastHurt = amount;
        if (source.getEntity() instanceof LivingEntity attacker) attacker.setLastHurtMob(this);
        float absorbed = Math.min(absorption, dealt);
        absorption -= absorbed;
        setHealth(getHealth() - (dealt - absorbed));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** The entity this one last damaged. */
    public LivingEntity getLastHurtMob() { return lastHurtMob; }

    public void setLastHurtMob(Entity target) { lastHurtMob = target instanceof LivingEntity living ? living : null; }

    /**
     * Unlike Minecraft, which drops loot and keeps a dead entity for its death animation, removal
     * is immediate.
     */
    public void die(DamageSource source) { remove(RemovalReason.KILLED); }

    @Override public void kill() {
        setHealth(0);
        die(damageSources().genericKill());
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        hasImpulse = true;
        // Unlike Minecraft, which picks a random direction while x and z are both near zero, the
        // given direction is used as is.
        Vec3 motion = getDeltaMovement(), push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2 - push.x, onGround() ? Math.min(0.4, motion.y / 2 + strength) : motion.y, motion.z / 2 - push.z);
    }

    /** Moves to the spot if it is free of blocks; true when moved. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        Vec3 offset = new Vec3(x, y, z).subtract(position());
        // Unlike Minecraft, which first moves down to the ground and also refuses liquid, only the
        // exact spot is tried; broadcast is ignored.
        if (!level().noCollision(this, getBoundingBox().move(offset))) return false;
        teleportTo(x, y, z);
        return true;
    }

    public boolean hasLineOfSight(Entity other) {
        // Unlike Minecraft, which gives false past 128 blocks between the eyes, there is no
        // distance limit.
        return other.level() == level() && level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public boolean isUnderWater() { return !level().getFluidState(net.minecraft.core.BlockPos.containing(getEyePosition())).isEmpty(); }

    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F; }

    public float getYHeadRot() { return yHeadRot; }

    public void setYHeadRot(float rot) { yHeadRot = rot; }

    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current != null) return current.update(effect);
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public void startUsingItem(InteractionHand hand) { usedHand = hand; }

    public void stopUsingItem() { usedHand = null; }

    public boolean isUsingItem() { return usedHand != null && !getItemInHand(usedHand).isEmpty(); }

    public InteractionHand getUsedItemHand() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }

    public ItemStack getUseItem() { return isUsingItem() ? getItemInHand(usedHand) : ItemStack.EMPTY; }
}
