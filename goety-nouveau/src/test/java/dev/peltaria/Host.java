package dev.peltaria;

import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.utils.SEHelper;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/** Test host: boots the mod once, as the game would, and builds small worlds to cast in. */
public final class Host {
    /** The folder the server config is read from; tests write into it before reloading. */
    public static final Path CONFIG;
    private static long seed;

    static {
        try {
            CONFIG = Files.createTempDirectory("goety_nouveau-config");
            ModLoader.load("goety_nouveau", "dev.peltaria.PeltaRia", CONFIG);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Host() {
    }

    /** A world with a stone floor under y = 0; each has its own seed, so its players get their own UUIDs. */
    public static ServerLevel world() {
        ServerLevel level = new ServerLevel(Level.OVERWORLD, ++seed);
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 16; z++) {
                level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        return level;
    }

    /** A player at the origin facing +Z, holding a dark wand, with active soul energy. */
    public static ServerPlayer caster(ServerLevel level, int souls) {
        ServerPlayer player = new ServerPlayer(level, "Caster");
        player.setPos(0, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_WAND.get()));
        SEHelper.setSEActive(player, true);
        SEHelper.setSESouls(player, souls);
        level.addFreshEntity(player);
        return player;
    }

    /** A zombie standing at (0, 0, z), in touch reach of the caster for small z. */
    public static Zombie mob(ServerLevel level, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(0, 0, z);
        level.addFreshEntity(zombie);
        return zombie;
    }

    public static AbstractSpellPart part(String id) {
        return GlyphRegistry.getSpellpartMap().get(ResourceLocation.parse(id));
    }

    /** A resolver for the spell made of these glyph ids, cast by the caster. */
    public static SpellResolver resolver(LivingEntity caster, String... ids) {
        Spell spell = new Spell(Arrays.stream(ids).map(Host::part).toList());
        return new SpellResolver(new SpellContext(caster.level(), spell, caster, caster.getMainHandItem()));
    }

    /** Casts the spell as Ars does: validation first, then the form. */
    public static boolean cast(LivingEntity caster, String... ids) {
        return resolver(caster, ids).onCast(caster.level());
    }

    public static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
