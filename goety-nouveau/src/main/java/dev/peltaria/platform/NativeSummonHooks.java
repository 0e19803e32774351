/*
 * Gathers summon-spell helpers over Goety's API: creating breeze servants, choosing how many
 * servants a cast spawns, finalizing spawns as summoned mobs, biome tests, and equipment for vexes
 * and hunting servants. Several hooks return constants, such as breeze support and the phantom and
 * ghast buffs always being on.
 */
package dev.peltaria.platform;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.ally.illager.raider.AllyVex;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.Polarice3.Goety.common.magic.spells.necromancy.HauntedSkullSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.Vivideru.Goety.common.entities.VivideruEntityTypes;
import com.Vivideru.Goety.common.items.VivideruWolfArmorUtil;

import dev.peltaria.api.EffectFocus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.Tags;

public final class NativeSummonHooks {
    private NativeSummonHooks() {
    }

    public static boolean breezeSupported() {
        return true;
    }

    /**
     * Creates the servant without adding it to the world and casts it to Owned; the caller places
     * and spawns it.
     */
    public static Owned breeze(ServerLevel world) {
        return (Owned) VivideruEntityTypes.BREEZE_SERVANT.get().create(world);
    }

    public static LivingEntity owner(LivingEntity caster) {
        return MobUtil.getSummonOwner(caster);
    }

    /**
     * Three skulls with the right staff, otherwise one.
     */
    public static int count(HauntedSkullSpell spell, ItemStack staff) {
        return spell.rightStaff(staff) ? 3 : 1;
    }

    public static int burning(LivingEntity caster) {
        return WandUtil.getLevels(ModEnchantments.BURNING, caster);
    }

    public static int additionalDuration(LivingEntity caster) {
        return 0;
    }

    /**
     * Enchants the main-hand stack with Sharpness at the given level through the vex's registry
     * access, then stores that stack back in the main-hand slot.
     */
    public static void sharpen(AllyVex vex, int potency) {
        vex.getMainHandItem().enchant(vex.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SHARPNESS), potency);
        vex.setItemSlot(EquipmentSlot.MAINHAND, vex.getMainHandItem());
    }

    public static void finalizeSpawn(ServerLevel world, Mob mob, BlockPos position) {
        // Passes no group data, so each mob is finalized on its own.
        mob.finalizeSpawn(world, world.getCurrentDifficultyAt(position), MobSpawnType.MOB_SUMMONED, null);
    }

    /**
     * Returns the group data so it can be passed on to the next mob of the same batch.
     */
    public static SpawnGroupData finalizeGroup(ServerLevel world, Mob mob, BlockPos pos, SpawnGroupData group) {
        return mob.finalizeSpawn(world, world.getCurrentDifficultyAt(pos), MobSpawnType.MOB_SUMMONED, group);
    }

    public static boolean buffPhantom() {
        return true;
    }

    public static boolean buffGhast() {
        return true;
    }

    /**
     * mountain and cold test NeoForge biome tags; snow asks the biome whether it is cold enough to
     * snow at this exact position, which also depends on height.
     */
    public static boolean mountain(ServerLevel world, BlockPos pos) {
        return world.getBiome(pos).is(Tags.Biomes.IS_MOUNTAIN);
    }

    public static boolean cold(ServerLevel world, BlockPos pos) {
        return world.getBiome(pos).is(Tags.Biomes.IS_COLD_OVERWORLD);
    }

    public static boolean snow(ServerLevel world, BlockPos pos) {
        return world.getBiome(pos).value().coldEnoughToSnow(pos);
    }

    /**
     * Only servants that are also Summoned get ring-granted wolf armor.
     */
    public static void huntingArmor(Owned servant) {
        if (servant instanceof Summoned summoned) {
            VivideruWolfArmorUtil.equipRingGrantedArmor(summoned);
        }
    }

    /**
     * With the right staff a phantom focus gives 1 + nextInt(4), so 1 to 4, and other foci give 2
     * + nextInt(4), so 2 to 5; a roll of 3 gives 4 or 5. Otherwise 1.
     */
    public static int necromancyCount(EffectFocus focus, SummonSpell spell, LivingEntity caster, ItemStack staff) {
        if (focus == EffectFocus.PHANTOM) {
            return spell.rightStaff(staff) ? 1 + caster.getRandom().nextInt(4) : 1;
        }
        if (spell.rightStaff(staff)) {
            return 2 + caster.getRandom().nextInt(4);
        }
        return 1;
    }

    /**
     * The Nameless Staff is checked first, so it always gives 7; otherwise the right staff gives 2
     * + nextInt(6), so 2 to 7, and any other staff gives 1.
     */
    public static int guardCount(EffectFocus focus, SummonSpell spell, LivingEntity caster, ItemStack staff) {
        if (staff.is(ModItems.NAMELESS_STAFF.get())) {
            return 7;
        }
        if (spell.rightStaff(staff)) {
            return 2 + caster.getRandom().nextInt(6);
        }
        return 1;
    }

    public static EntityType<? extends Owned> blackguardType(ItemStack staff) {
        return ModEntityType.BLACKGUARD_SERVANT.get();
    }

    /**
     * Sends one lich particle with no spread, then the powerful-undead particles, then two sounds
     * whose first float ranges from 0.25 to 0.75 and whose second is 1.0.
     */
    public static void guardParticles(SummonSpell spell, ServerLevel world, LivingEntity caster, ItemStack staff,
                                      LivingEntity servant) {
        world.sendParticles(ModParticleTypes.LICH.get(), servant.getX(), servant.getY(), servant.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        ServerParticleUtil.summonPowerfulUndeadParticles(world, servant);
        spell.playSound(world, servant, ModSounds.SOUL_EXPLODE.get(), 0.25F + world.random.nextFloat() / 2.0F, 1.0F);
        spell.playSound(world, servant, SoundEvents.ENDERMAN_TELEPORT, 0.25F + world.random.nextFloat() / 2.0F, 1.0F);
    }
}
