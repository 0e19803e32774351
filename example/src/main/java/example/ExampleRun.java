/*
 * Reads command-line flags and glyph ids, boots the mod through the mod loader, and builds a small
 * server world with a stone floor, a caster holding the chosen items and one mob ahead of it. It
 * turns the glyph ids into spell parts, validates the spell, casts it, then ticks the server and
 * client levels together, optionally casting once more at a chosen tick. Afterwards it prints the
 * caster's health, soul energy, effects, cooldowns and messages, every entity, and the chant HUD
 * state. Last, it draws one client frame: the soul energy overlay, each entity's renderer and a
 * movement input pass.
 */
package example;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.client.events.ClientEvents;
import com.Polarice3.Goety.client.gui.overlay.SoulEnergyGui;
import com.Polarice3.Goety.utils.SEHelper;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellValidationError;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.peltaria.client.ChantHudState;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

/**
 * The host's part: boots the mod, builds a world with a caster and a mob, casts the spell given as
 * glyph ids, ticks the world and prints what happened, then draws one client frame.
 */
public final class ExampleRun {
    private ExampleRun() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void run(String[] args) throws Exception {
        // Defaults used when no flag overrides them: 60 ticks, 100 souls, a zombie target and a
        // dark wand in the main hand.
        int ticks = 60;
        int souls = 100;
        // Ticks count from 1, so the default of -1 never matches and no second cast happens; 0 or
        // any value above the tick count has the same effect.
        int again = -1;
        boolean creative = false;
        boolean sneaking = false;
        Path config = Path.of("config");
        String mob = "minecraft:zombie";
        String hand = "goety:dark_wand";
        String offhand = null;
        List<String> glyphs = new ArrayList<>();
        // Each value flag reads the next argument by advancing i, so a value flag given last
        // throws ArrayIndexOutOfBoundsException. Any token that is not a known flag counts as a
        // glyph id, so a mistyped flag ends up as an unknown glyph and stops the run at the lookup
        // below.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--ticks" -> ticks = Integer.parseInt(args[++i]);
                case "--souls" -> souls = Integer.parseInt(args[++i]);
                case "--again" -> again = Integer.parseInt(args[++i]);
                case "--creative" -> creative = true;
                case "--sneak" -> sneaking = true;
                case "--config" -> config = Path.of(args[++i]);
                case "--mob" -> mob = args[++i];
                case "--hand" -> hand = args[++i];
                case "--offhand" -> offhand = args[++i];
                default -> glyphs.add(args[i]);
            }
        }

        ModLoader.load("goety_nouveau", "dev.peltaria.PeltaRia", config);
        // Counts only registered parts in the goety_nouveau namespace, so spell parts from other
        // mods are left out of the printed total.
        long count = GlyphRegistry.getSpellpartMap().keySet().stream()
            .filter(id -> id.getNamespace().equals("goety_nouveau")).count();
        System.out.println("Booted goety_nouveau: " + count + " spell parts registered");

        ServerLevel level = new ServerLevel(Level.OVERWORLD, 1L);
        // The floor spans x from -8 to 8 and z from -8 to 16, which is 17 by 25 = 425 stone blocks
        // at y -1. It lies under both the caster at the origin and the mob at z 3.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 16; z++) {
                level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        ServerPlayer player = new ServerPlayer(level, "Caster");
        player.setPos(0, 0, 0);
        // Yaw 0 faces positive z, so the mob placed at z 3 stands straight ahead of the caster.
        player.setYRot(0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(hand))));
        if (offhand != null) {
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(offhand))));
        }
        // The one creative flag sets both instant building and invulnerability.
        player.getAbilities().instabuild = creative;
        player.getAbilities().invulnerable = creative;
        player.setShiftKeyDown(sneaking);
        // Soul energy is switched on and filled before the player joins the level, so the first
        // cast already has the --souls amount to spend.
        SEHelper.setSEActive(player, true);
        SEHelper.setSESouls(player, souls);
        level.addFreshEntity(player);
        // The client runs in the same process; its player stands where the caster stands.
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel(Level.OVERWORLD, 1L);
        minecraft.player = new LocalPlayer(minecraft.level);
        minecraft.player.setPos(0, 0, 0);
        Entity target = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(mob)).create(level);
        target.setPos(0, 0, 3);
        level.addFreshEntity(target);

        List<AbstractSpellPart> parts = new ArrayList<>();
        // A single unknown id ends the whole run before validation, so nothing is cast and no
        // ticks run.
        for (String id : glyphs) {
            AbstractSpellPart part = GlyphRegistry.getSpellpartMap().get(ResourceLocation.parse(id));
            if (part == null) {
                System.out.println("Unknown glyph: " + id);
                return;
            }
            parts.add(part);
        }
        Spell spell = new Spell(parts);
        // Validation builds its own resolver and context, and the cast below builds fresh ones, so
        // nothing from validation carries over into the cast.
        List<SpellValidationError> errors = new SpellResolver(new SpellContext(level, spell, player, player.getMainHandItem())).validate();
        if (!errors.isEmpty()) {
            // Each error is printed with its position in the glyph list, and any error means the
            // spell is never cast.
            errors.forEach(e -> System.out.println("Invalid at " + e.getPosition() + ": " + e.makeTextComponentExisting().getString()));
            return;
        }
        System.out.println("Cast: " + new SpellResolver(new SpellContext(level, spell, player, player.getMainHandItem())).onCast(level));
        for (int tick = 1; tick <= ticks; tick++) {
            // The host ticks both sides, so the client's clock moves with the server's.
            level.tick();
            minecraft.level.tick();
            // The repeat cast runs after both levels have finished ticking that tick. It uses a
            // new resolver, so it is checked against the cooldowns and soul energy left by the
            // first cast.
            if (tick == again) {
                System.out.println("Cast again at tick " + tick + ": "
                    + new SpellResolver(new SpellContext(level, spell, player, player.getMainHandItem())).onCast(level));
            }
        }

        System.out.println("After " + ticks + " ticks:");
        System.out.println("  player health " + player.getHealth() + ", soul energy " + SEHelper.getSESouls(player)
            + ", effects " + player.getActiveEffects());
        // Focus cooldowns are saved into a list tag. Each entry holds a numeric item id and a
        // time, and the id is mapped back to its registry key for printing.
        ListTag cooldowns = new ListTag();
        SEHelper.getFocusCoolDown(player).save(cooldowns);
        cooldowns.forEach(tag -> System.out.println("  cooldown: " + BuiltInRegistries.ITEM.getKey(BuiltInRegistries.ITEM.byId(
            ((CompoundTag) tag).getInt("Item"))) + " for " + ((CompoundTag) tag).getInt("Time") + " ticks"));
        player.chatMessages.forEach(m -> System.out.println("  chat: " + m.getString()));
        player.actionBarMessages.forEach(m -> System.out.println("  action bar: " + m.getString()));
        // Health is printed only for living entities, and the owner only for owned entities that
        // actually have a true owner.
        for (Entity entity : level.getAllEntities()) {
            System.out.printf("  %s at (%.1f, %.1f, %.1f)%s%s%n", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()),
                entity.getX(), entity.getY(), entity.getZ(),
                entity instanceof LivingEntity living ? ", health " + living.getHealth() : "",
                entity instanceof IOwned owned && owned.getTrueOwner() != null ? ", owner " + owned.getTrueOwner().getName().getString() : "");
        }
        System.out.println("  particles " + level.particles.size() + ", sounds " + level.sounds.size());
        System.out.println("  chant HUD: visible " + ChantHudState.visible() + ", chanting " + ChantHudState.chanting()
            + ", progress " + ChantHudState.progress());

        // One client frame: the Soul Energy overlay with the chant bar, the entity renderers and the
        // movement input.
        GuiGraphics graphics = new GuiGraphics(854, 480);
        // The partial tick supplier always returns 1, so the overlay is drawn at the end of the
        // frame's tick interval.
        SoulEnergyGui.drawHUD(graphics, partial -> 1F);
        graphics.blits.forEach(blit -> System.out.println("  drawn: " + blit));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        for (Entity entity : level.getAllEntities()) {
            // Entity types with no registered renderer provider are skipped, so they add nothing
            // to the buffers printed below.
            EntityRendererProvider provider = ModLoader.RENDERERS.renderers.get(entity.getType());
            if (provider != null) {
                EntityRenderer renderer = provider.create(new EntityRendererProvider.Context());
                renderer.render(entity, entity.getYRot(), 1F, new PoseStack(), buffers, 0xF000F0);
            }
        }
        buffers.buffers.forEach((type, buffer) -> System.out.println("  rendered " + type + ": " + buffer));
        // Forward impulse is set to 1 before the event fires, so the printout shows whether the
        // input handler changed the forward or sideways values.
        Input input = new Input();
        input.forwardImpulse = 1F;
        ClientEvents.updateInputEvent(new MovementInputUpdateEvent(minecraft.player, input));
        System.out.println("  movement input forward " + input.forwardImpulse + ", left " + input.leftImpulse);
    }
}
