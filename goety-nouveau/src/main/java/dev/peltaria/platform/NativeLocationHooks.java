/*
 * Helpers for Goety location spells: finalizing a spawned Volcano, the Launch power and potency
 * numbers, and a ghost fire tower check that always returns false. The two Launch settings are
 * looked up by reflection on Goety's SpellConfig when the class initializes. A missing field
 * leaves null, and the fixed fallbacks then apply: base 1.0 and potency power 0.5.
 */
package dev.peltaria.platform;

import com.Polarice3.Goety.common.entities.neutral.Volcano;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class NativeLocationHooks {
    private static final ModConfigSpec.ConfigValue<?> LAUNCH_BASE = launchSetting("LaunchBasePower");
    private static final ModConfigSpec.ConfigValue<?> LAUNCH_POTENCY = launchSetting("LaunchPotencyPower");

    private NativeLocationHooks() {
    }

    public static void finalizeVolcano(ServerLevel level, Volcano volcano, BlockPos pos) {
        // The spawn uses the local difficulty at pos, the MOB_SUMMONED reason and no spawn group
        // data.
        volcano.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.MOB_SUMMONED, null);
    }

    public static boolean ghostFireTower(ItemStack staff) {
        return false;
    }

    public static double launchPower(boolean matchingStaff) {
        // For example, a configured base of 1.0 gives 2.5 with a matching staff and 1.0 without
        // one. The setting is read through Number, so any numeric config type works.
        double base = LAUNCH_BASE == null ? 1.0D : ((Number) LAUNCH_BASE.get()).doubleValue();
        return base * (matchingStaff ? 2.5D : 1.0D);
    }

    public static double launchPotencyPower() {
        return LAUNCH_POTENCY == null ? 0.5D : ((Number) LAUNCH_POTENCY.get()).doubleValue();
    }

    private static ModConfigSpec.ConfigValue<?> launchSetting(String name) {
        try {
            // The fields are static, so get takes null. The cast assumes the field holds a
            // ConfigValue.
            return (ModConfigSpec.ConfigValue<?>) SpellConfig.class.getField(name).get(null);
        } catch (NoSuchFieldException missingOnOlderGoety) {
            return null;
        } catch (IllegalAccessException inaccessible) {
            // This runs during static field initialization, so an access failure makes the whole
            // class fail to initialize.
            throw new ExceptionInInitializerError(inaccessible);
        }
    }

    public static int launchPotency(LivingEntity caster, boolean matchingStaff) {
        int potency = WandUtil.getPotencyLevel(caster);
        // Integer division rounds down. For example, potency 3 stays 3 with a matching staff and
        // becomes 1 otherwise.
        return matchingStaff ? potency : potency / 2;
    }
}
