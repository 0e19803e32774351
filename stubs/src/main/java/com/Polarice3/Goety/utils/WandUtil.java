// Stand-in for Goety's WandUtil: only what the mod uses.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.common.entities.util.TridentStorm;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.config.SpellConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The wand in hand, its focus and the focus's enchantments, and the trap and storm patterns spells summon. */
public class WandUtil {
    // Offsets (x, z pairs) of each side of the 5x5 ring a square trap raises around its target.
    public static final int[] CONFIG_1_NORTH_ROW = {-2, -2, -1, -2, 0, -2, 1, -2, 2, -2};
    public static final int[] CONFIG_1_SOUTH_ROW = {-2, 2, -1, 2, 0, 2, 1, 2, 2, 2};
    public static final int[] CONFIG_1_WEST_ROW = {-2, -1, -2, 0, -2, 1};
    public static final int[] CONFIG_1_EAST_ROW = {2, -1, 2, 0, 2, 1};

    /** The wand in the main hand, else in the off hand, else empty. */
    public static ItemStack findWand(LivingEntity living) {
        if (living.getMainHandItem().getItem() instanceof IWand) return living.getMainHandItem();
        return living.getOffhandItem().getItem() instanceof IWand ? living.getOffhandItem() : ItemStack.EMPTY;
    }

    public static ItemStack findFocus(LivingEntity living) {
        ItemStack wand = findWand(living);
        return wand.isEmpty() ? ItemStack.EMPTY : IWand.getFocus(wand);
    }

    public static ISpell getSpellOnHand(LivingEntity living, InteractionHand hand) {
        ItemStack stack = living.getItemInHand(hand);
        return stack.getItem() instanceof IWand && IWand.getFocus(stack).getItem() instanceof IFocus focus ? focus.getSpell() : null;
    }

    /** The spell's default stats. */
    public static SpellStat getStats(LivingEntity living, ISpell spell) { return spell.defaultStats(); }

    /** How many shots the held focus's spell fires in one use. */
    public static int getShots(LivingEntity living) {
        return findFocus(living).getItem() instanceof IFocus focus && focus.getSpell() instanceof IChargingSpell charging
                ? charging.shotsNumber(living, findWand(living)) : 0;
    }

    /** The level of the enchantment on the focus of the wand in hand. */
    public static int getLevels(ResourceKey<Enchantment> enchantment, LivingEntity living) {
        return ModEnchantments.getLevel(findFocus(living), enchantment);
    }

    public static boolean enchantedFocus(LivingEntity living) { return ModEnchantments.isEnchanted(findFocus(living)); }

    public static int getPotencyLevel(LivingEntity living) { return getLevels(ModEnchantments.POTENCY, living); }

    public static int getRangeLevel(LivingEntity living) { return getLevels(ModEnchantments.RANGE, living); }

    public static float damageMultiply() { return SpellConfig.SpellDamageMultiplier.get().floatValue(); }

    /** Shocks up to three enemies of the caster near the target. */
    public static void chainLightning(LivingEntity target, LivingEntity caster, double range, float damage) {
        target.level().getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(range)).stream()
                .filter(near -> near != target && near != caster && !MobUtil.areAllies(caster, near)).limit(3)
                .forEach(near -> near.hurt(ModDamageSource.directShock(caster), damage));
    }

    public static void summonTridentMinor(LivingEntity caster, int duration) {
        summonTridentStorm(caster, caster.position(), duration);
    }

    public static void summonTridentSurround(LivingEntity caster, int duration) {
        for (Direction side : Direction.Plane.HORIZONTAL) summonTridentStorm(caster, caster.position().add(side.getStepX() * 3, 0, side.getStepZ() * 3), duration);
    }

    public static void summonTridentSquare(LivingEntity caster, int duration) {
        for (int x = -3; x <= 3; x += 6) for (int z = -3; z <= 3; z += 6) summonTridentStorm(caster, caster.position().add(x, 0, z), duration);
    }

    public static void summonTridentWideCircle(LivingEntity caster, int duration) {
        for (Vec3 point : BlockFinder.buildOuterBlockCircle(caster.position(), 6.0D)) summonTridentStorm(caster, point, duration);
    }

    public static void summonTridentCross(LivingEntity caster, int duration) {
        summonTridentStorm(caster, caster.position(), duration);
        for (Direction side : Direction.Plane.HORIZONTAL) {
            for (int i = 3; i <= 6; i += 3) summonTridentStorm(caster, caster.position().add(side.getStepX() * i, 0, side.getStepZ() * i), duration);
        }
    }

    public static void summonTridentStorm(LivingEntity caster, Vec3 pos, int duration) {
        Level level = caster.level();
        TridentStorm storm = ModEntityType.TRIDENT_STORM.get().create(level);
        storm.setPos(pos.x, pos.y, pos.z);
        storm.setOwner(caster);
        storm.setDuration(20 * duration);
        level.addFreshEntity(storm);
    }

    public static void summonWallTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, int duration) { summonWallTrap(caster, target.blockPosition(), type, duration); }

    /** A wall of five across the line from the caster. */
    public static void summonWallTrap(LivingEntity caster, BlockPos pos, EntityType<?> type, int duration) {
        Direction across = caster.getDirection().getClockWise();
        for (int i = -2; i <= 2; i++) summon(caster, pos.relative(across, i), type, duration);
    }

    /** A ring of five a side around the target, leaving out the given side. */
    public static void summonSquareTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, int[] opening, int duration) {
        for (int[] row : new int[][]{CONFIG_1_NORTH_ROW, CONFIG_1_SOUTH_ROW, CONFIG_1_WEST_ROW, CONFIG_1_EAST_ROW}) {
            if (row == opening) continue;
            for (int i = 0; i < row.length; i += 2) summon(caster, target.blockPosition().offset(row[i], 0, row[i + 1]), type, duration);
        }
    }

    public static void summonRandomPillarsTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, int duration) {
        for (int i = 0; i < 4; i++) summon(caster, target.blockPosition().offset(caster.getRandom().nextInt(7) - 3, 0, caster.getRandom().nextInt(7) - 3), type, duration);
    }

    public static void summonQuadOffensiveTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, int potency) { summonQuadOffensiveTrap(caster, target.blockPosition(), type, potency); }

    public static void summonQuadOffensiveTrap(LivingEntity caster, BlockPos pos, EntityType<?> type, int potency) {
        for (Direction side : Direction.Plane.HORIZONTAL) summon(caster, pos.relative(side, 2), type, potency);
    }

    public static void summonMonolith(LivingEntity caster, LivingEntity target, EntityType<?> type, double x, double z, int potency) {
        summonMonolith(caster, target.blockPosition(), type, x, z, potency);
    }

    public static void summonMonolith(LivingEntity caster, BlockPos pos, EntityType<?> type, double x, double z, int potency) {
        summon(caster, BlockPos.containing(pos.getX() + x, pos.getY(), pos.getZ() + z), type, potency);
    }

    public static void summonTurret(LivingEntity caster, BlockPos pos, EntityType<?> type, LivingEntity target, int duration, int potency) {
        if (summon(caster, pos, type, duration) instanceof Mob turret && target != null) turret.setTarget(target);
    }

    public static void summonCubeTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, int duration) { summonCubeTrap(caster, target.blockPosition(), type, duration); }

    public static void summonCubeTrap(LivingEntity caster, BlockPos pos, EntityType<?> type, int duration) {
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) if (x != 0 || z != 0) summon(caster, pos.offset(x, 0, z), type, duration);
    }

    public static void summonCircleTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, Direction facing, int duration) {
        for (Vec3 point : BlockFinder.buildOuterBlockCircle(target.position(), 2.0D)) summon(caster, BlockPos.containing(point), type, duration);
    }

    public static void summonHallTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, int duration) {
        Direction across = caster.getDirection().getClockWise();
        for (int i = -2; i <= 2; i++) {
            summon(caster, target.blockPosition().relative(across, 1).relative(caster.getDirection(), i), type, duration);
            summon(caster, target.blockPosition().relative(across, -1).relative(caster.getDirection(), i), type, duration);
        }
    }

    public static void summonMinorSquareTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, Direction facing, int duration) {
        for (Direction side : Direction.Plane.HORIZONTAL) if (side != facing) summon(caster, target.blockPosition().relative(side), type, duration);
    }

    public static void summonSurroundTrap(LivingEntity caster, LivingEntity target, EntityType<?> type, int duration) {
        for (Direction side : Direction.Plane.HORIZONTAL) summon(caster, target.blockPosition().relative(side, 2), type, duration);
    }

    /** One entity of the type at the block, owned by the caster, living duration seconds when it can. */
    private static Entity summon(LivingEntity caster, BlockPos pos, EntityType<?> type, int duration) {
        Entity entity = type.create(caster.level());
        entity.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, caster.getYRot(), 0.0F);
        if (entity instanceof Owned owned) {
            owned.setTrueOwner(caster);
            owned.setLimitedLife(MathHelper.secondsToTicks(Math.max(1, duration)));
        }
        caster.level().addFreshEntity(entity);
        return entity;
    }
}
