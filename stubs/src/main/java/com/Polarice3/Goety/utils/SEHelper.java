// Stand-in for Goety's SEHelper: only what the mod uses.
package com.Polarice3.Goety.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A player's soul energy (in its persistent data), focus cooldowns, grapple, mining and end walk. */
public class SEHelper {
    private static final String SOULS = "goety:soul_energy";
    private static final String ACTIVE = "goety:soul_energy_active";
    // Per player entity, as Goety keeps them in the player's capability: worlds seeded alike give
    // their players equal UUIDs, which must not share cooldowns.
    private static final Map<Player, FocusCooldown> COOLDOWNS = new WeakHashMap<>();
    private static final Map<UUID, Projectile> GRAPPLING = new HashMap<>();
    private static final Map<UUID, BlockPos> MINING_POS = new HashMap<>();
    private static final Map<UUID, Integer> MINING_PROGRESS = new HashMap<>();
    private static final Map<UUID, BlockPos> END_WALK = new HashMap<>();

    public static boolean getSEActive(Player player) { return player.getPersistentData().getBoolean(ACTIVE); }

    public static void setSEActive(Player player, boolean active) { player.getPersistentData().putBoolean(ACTIVE, active); }

    public static int getSESouls(Player player) { return player.getPersistentData().getInt(SOULS); }

    public static void setSESouls(Player player, int souls) { player.getPersistentData().putInt(SOULS, Math.max(0, souls)); }

    public static void decreaseSESouls(Player player, int souls) { setSESouls(player, getSESouls(player) - souls); }

    /** The fraction of soul costs a player pays. */
    public static float soulDiscount(Player player) { return 1.0F - player.getPersistentData().getFloat("goety:soul_discount"); }

    /** Souls live on the server only here, so there is no client copy to update. */
    public static void sendSEUpdatePacket(Player player) {}

    /** The player's cooldowns, as of the player's current game time. */
    public static FocusCooldown getFocusCoolDown(Player player) {
        FocusCooldown cooldowns = COOLDOWNS.computeIfAbsent(player, id -> new FocusCooldown());
        cooldowns.now = player.level().getGameTime();
        return cooldowns;
    }

    public static void addCooldown(Player player, Item focus, int ticks) {
        FocusCooldown cooldowns = getFocusCoolDown(player);
        cooldowns.ends.put(focus, cooldowns.now + ticks);
    }

    public static boolean isOnCooldown(Player player, ItemStack focus) { return getFocusCoolDown(player).remaining(focus.getItem()) > 0; }

    public static Projectile getGrappling(Player player) { return GRAPPLING.get(player.getUUID()); }

    public static void setGrappling(Player player, Projectile projectile) {
        if (projectile == null) GRAPPLING.remove(player.getUUID());
        else GRAPPLING.put(player.getUUID(), projectile);
    }

    public static BlockPos getMiningPos(Player player) { return MINING_POS.get(player.getUUID()); }

    public static int getMiningProgress(Player player) { return MINING_PROGRESS.getOrDefault(player.getUUID(), 0); }

    public static void setMining(Player player, BlockPos pos, int progress) {
        if (pos == null) MINING_POS.remove(player.getUUID());
        else MINING_POS.put(player.getUUID(), pos);
        MINING_PROGRESS.put(player.getUUID(), progress);
    }

    public static boolean hasEndWalk(Player player) { return END_WALK.containsKey(player.getUUID()); }

    public static void setEndWalk(Player player, BlockPos start) { END_WALK.put(player.getUUID(), start); }

    public static void removeEndWalk(Player player) { END_WALK.remove(player.getUUID()); }

    /** A servant its owner told to stay put. */
    public static boolean isGrounded(LivingEntity owner, LivingEntity servant) { return servant.getPersistentData().getBoolean("goety:grounded"); }

    /** The game time at which each focus's cooldown ends. */
    public static class FocusCooldown {
        private final Map<Item, Long> ends = new HashMap<>();
        private long now;

        public long remaining(Item focus) { return Math.max(0L, ends.getOrDefault(focus, 0L) - now); }

        /** Writes one record per focus still cooling down: its item id and the ticks left. */
        public void save(ListTag records) {
            ends.forEach((focus, end) -> {
                if (end > now) {
                    CompoundTag record = new CompoundTag();
                    record.putInt("Item", Item.getId(focus));
                    record.putInt("Time", (int) (end - now));
                    records.add(record);
                }
            });
        }
    }
}
