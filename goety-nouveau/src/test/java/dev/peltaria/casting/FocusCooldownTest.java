/*
 * Checks that a cast of a Goety-backed glyph starts that focus's cooldown, and that the cooldown
 * blocks the next cast until it runs out. The cooldown is kept in Goety's own store, so SEHelper
 * and GoetyFocusCooldowns.remaining report the same wait. A rejected cast neither hurts the target
 * nor spends souls, and it leaves a cooldown message naming the focus. Mob casters keep their
 * cooldown in persistent data. Creative, fake and config-disabled casts skip cooldowns. The config
 * is changed by rewriting the server TOML and reloading it, and the file is always removed
 * afterwards.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;
import com.hollingsworth.arsnouveau.api.spell.Spell;

import dev.arsconflux.api.casting.ActiveCastRequest;
import dev.arsconflux.api.casting.CastRejection;
import dev.arsconflux.api.resource.ResourceAccount;
import dev.peltaria.Host;
import dev.peltaria.PeltaRia;
import dev.peltaria.api.FocusSpells;
import dev.peltaria.api.SoulEnergyAccounts;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.junit.jupiter.api.Test;

/** Focus cooldowns started by a cast hold back the next cast, shared with Goety's own store. */
class FocusCooldownTest {
    private static final String TOUCH = "ars_nouveau:glyph_touch";
    private static final String NOVA = "goety_nouveau:glyph_frost_nova";

    @Test
    void aCastDuringTheFocusCooldownIsRejectedWithAMessage() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, NOVA));
        float health = zombie.getHealth();
        int souls = SEHelper.getSESouls(caster);
        // The expected length comes from the focus spell itself, evaluated for this caster, so the
        // test holds under any configured cooldown.
        int cooldown = FocusSpells.read(new ItemStack(nova())).orElseThrow().spellCooldown(caster);
        assertTrue(SEHelper.isOnCooldown(caster, new ItemStack(nova())));
        // No tick has passed since the cast, so the full cooldown is still left.
        assertEquals(cooldown, GoetyFocusCooldowns.remaining(caster, nova()));
        // This leaves exactly one tick of cooldown. For example, a 60-tick cooldown has 1 tick
        // left after 59 ticks.
        Host.tick(level, cooldown - 1);
        // Host.cast still returns true here, so the rejection is shown only by the unchanged
        // health and souls below.
        assertTrue(Host.cast(caster, TOUCH, NOVA));
        assertEquals(health, zombie.getHealth());
        assertEquals(souls, SEHelper.getSESouls(caster));
        Component message = caster.actionBarMessages.get(caster.actionBarMessages.size() - 1);
        // The plain text equals the translation key, so the check does not depend on any language
        // file.
        assertEquals("arsconflux.cast.cooldown", message.getString());
        // The component's toString includes its arguments, which is where the focus's display name
        // appears.
        assertTrue(message.toString().contains(new ItemStack(nova()).getHoverName().getString()));
        // The last tick ends the cooldown, so the next cast must land.
        Host.tick(level, 1);
        assertTrue(Host.cast(caster, TOUCH, NOVA));
        assertTrue(zombie.getHealth() < health);
    }

    @Test
    void mobCastersKeepTheirCooldownInThePersistentNamespace() {
        ServerLevel level = Host.world();
        Zombie caster = Host.mob(level, 0);
        Zombie target = Host.mob(level, 2);
        // Mob casters pay through a soul-energy provider, as another mod would register one.
        SoulEnergyAccounts.register(ResourceLocation.parse("peltaria_test:mob_cooldowns"), 0,
            entity -> entity == caster ? new ResourceAccount() {
                public boolean free() { return true; }
                public boolean canSpend(int amount) { return true; }
                public void spend(int amount) { }
            } : null);
        // The cooldown is read before casting, so it is not affected by the cast's own state.
        int cooldown = FocusSpells.read(new ItemStack(nova())).orElseThrow().spellCooldown(caster);
        assertTrue(Host.cast(caster, TOUCH, NOVA));
        float health = target.getHealth();
        // The first cast must hurt the target. Otherwise the unchanged health after the second
        // cast would prove nothing.
        assertTrue(health < target.getMaxHealth());
        assertTrue(caster.getPersistentData().contains("goety_nouveau_mob_cooldowns"));
        Host.tick(level, cooldown - 1);
        // The result is not asserted. Only the target's unchanged health shows that the cast was
        // held back.
        Host.cast(caster, TOUCH, NOVA);
        assertEquals(health, target.getHealth());
        Host.tick(level, 1);
        Host.cast(caster, TOUCH, NOVA);
        assertTrue(target.getHealth() < health);
    }

    @Test
    void rejectionReportsTheLongestWaitIncludingGoetysOwnCooldowns() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        Item weakening = item("goety:weakening_focus");
        SEHelper.addCooldown(caster, weakening, 30); // as Goety's own wand does
        // The weakening focus is already on its 30-tick Goety cooldown, so this cast must not
        // touch the zombie.
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_weakening"));
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertTrue(Host.cast(caster, TOUCH, NOVA));
        // The spell holds both foci, so the rejection has to choose between the weakening focus's
        // 30 ticks and nova's fresh cooldown.
        Spell both = new Spell(List.of(Host.part(TOUCH), Host.part("goety_nouveau:glyph_weakening"), Host.part(NOVA)));
        CastRejection rejection = new GoetyActiveCastProvider().rejection(new ActiveCastRequest(caster, both));
        // The reported wait is nova's remaining time, which is the longer of the two.
        assertEquals(GoetyFocusCooldowns.remaining(caster, nova()), rejection.remainingTicks());
        assertTrue(rejection.message().toString().contains(new ItemStack(nova()).getHoverName().getString()));
    }

    @Test
    void creativeFakeAndUnconfiguredCastsNeitherWaitForNorStartCooldowns() throws Exception {
        ServerLevel level = Host.world();
        ServerPlayer creative = caster(level);
        // instabuild is the creative-mode ability flag checked by the cooldown logic.
        creative.getAbilities().instabuild = true;
        SEHelper.addCooldown(creative, ironHide(), 50); // left by Goety's own wand
        // A result of 50 shows that the creative cast neither waited for nor restarted the
        // existing cooldown.
        assertEquals(50, cooldownAfterCast(creative));
        FakePlayer fake = new FakePlayer(level);
        fake.setUUID(UUID.randomUUID());
        // The fake player needs active soul energy and souls, so that only its being fake can stop
        // the cooldown.
        SEHelper.setSEActive(fake, true);
        SEHelper.setSESouls(fake, 100);
        level.addFreshEntity(fake);
        assertEquals(0, cooldownAfterCast(fake));
        Path file = Host.CONFIG.resolve("goety_nouveau-server.toml");
        try {
            Files.writeString(file, "[cooldowns]\ncreativeCooldown = true\n");
            reload(file);
            // These 50 ticks drain the earlier 50-tick cooldown, so any positive remainder must
            // come from the new creative cast.
            Host.tick(level, 50);
            assertTrue(cooldownAfterCast(creative) > 0);
            // Overwriting the file drops creativeCooldown, and this write disables cooldowns
            // altogether.
            Files.writeString(file, "[cooldowns]\nenabled = false\n");
            reload(file);
            ServerPlayer player = caster(level);
            SEHelper.addCooldown(player, ironHide(), 50);
            // With cooldowns disabled, the existing 50 ticks neither block the cast nor get
            // replaced.
            assertEquals(50, cooldownAfterCast(player));
        } finally {
            // Runs even if an assertion fails. It deletes the written file and reloads the spec
            // from that path.
            Files.delete(file);
            reload(file);
        }
    }

    /** Casts Iron Hide on the caster, checks it took effect, and returns the focus cooldown left. */
    private static int cooldownAfterCast(LivingEntity caster) {
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_iron_hide"));
        // A new effect on the caster shows the cast ran instead of being held back.
        assertFalse(caster.getActiveEffects().isEmpty());
        return GoetyFocusCooldowns.remaining(caster, ironHide());
    }

    private static Item ironHide() {
        return item("goety:iron_hide_focus");
    }

    private static Item nova() {
        return item("goety:frost_nova_focus");
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    private static ServerPlayer caster(ServerLevel level) {
        // 1000 souls covers several casts in one test. A fresh UUID keeps cooldowns from an
        // earlier test's caster off this one.
        ServerPlayer caster = Host.caster(level, 1000);
        caster.setUUID(UUID.randomUUID());
        return caster;
    }

    private static void reload(Path file) {
        // Picks this mod's config whose file name matches the given path, and loads each matching
        // spec from that file.
        ModList.get().getModContainerById(PeltaRia.MOD_ID).orElseThrow().configs.stream()
            .filter(config -> config.fileName().equals(file.getFileName().toString()))
            .map(ModConfig::spec).forEach(spec -> spec.load(file));
    }
}
