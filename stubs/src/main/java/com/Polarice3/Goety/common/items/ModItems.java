// Stand-in for Goety's ModItems: only what the mod uses.
package com.Polarice3.Goety.common.items;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.client.inventory.container.CraftingFocusMenu;
import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.magic.BreathingSpell;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.Polarice3.Goety.common.magic.spells.ArrowRainSpell;
import com.Polarice3.Goety.common.magic.spells.IgniteSpell;
import com.Polarice3.Goety.common.magic.spells.SoulHealSpell;
import com.Polarice3.Goety.common.magic.spells.TelekinesisSpell;
import com.Polarice3.Goety.common.magic.spells.abyss.PrismaBeamSpell;
import com.Polarice3.Goety.common.magic.spells.abyss.TridentStormSpell;
import com.Polarice3.Goety.common.magic.spells.frost.BlizzardSpell;
import com.Polarice3.Goety.common.magic.spells.geomancy.BurrowingSpell;
import com.Polarice3.Goety.common.magic.spells.geomancy.PulverizeSpell;
import com.Polarice3.Goety.common.magic.spells.geomancy.QuakingSpell;
import com.Polarice3.Goety.common.magic.spells.geomancy.RotationSpell;
import com.Polarice3.Goety.common.magic.spells.geomancy.ScatterSpell;
import com.Polarice3.Goety.common.magic.spells.geomancy.TemblorClapSpell;
import com.Polarice3.Goety.common.magic.spells.necromancy.HauntedSkullSpell;
import com.Polarice3.Goety.common.magic.spells.necromancy.SkeletonSpell;
import com.Polarice3.Goety.common.magic.spells.necromancy.ZombieSpell;
import com.Polarice3.Goety.common.magic.spells.nether.BombardmentSpell;
import com.Polarice3.Goety.common.magic.spells.nether.MeteorShowerSpell;
import com.Polarice3.Goety.common.magic.spells.storm.BoltingSpell;
import com.Polarice3.Goety.common.magic.spells.storm.ChargeSpell;
import com.Polarice3.Goety.common.magic.spells.storm.ShockingSpell;
import com.Polarice3.Goety.common.magic.spells.utility.IlluminateSpell;
import com.Polarice3.Goety.common.magic.spells.void_spells.BanishSpell;
import com.Polarice3.Goety.common.magic.spells.void_spells.BlinkSpell;
import com.Polarice3.Goety.common.magic.spells.void_spells.EndWalkSpell;
import com.Polarice3.Goety.common.magic.spells.void_spells.TunnelSpell;
import com.Polarice3.Goety.common.magic.spells.void_spells.VoidShockSpell;
import com.Polarice3.Goety.common.magic.spells.wild.GrappleSpell;
import com.Polarice3.Goety.common.magic.spells.wild.HuntingSpell;
import com.Polarice3.Goety.common.magic.spells.wild.SlimySpell;
import com.Polarice3.Goety.common.magic.spells.wind.FlyingSpell;
import com.Polarice3.Goety.common.magic.spells.wind.WhirlwindSpell;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Goety's items, registered as {@code goety:<name>} when the class loads: brews, gear, wands and
 * staves, the totem, and one focus per spell holding that spell.
 */
public class ModItems {
    public static final Supplier<Item> BREW = register("brew", new Item(new Item.Properties()));
    public static final Supplier<Item> SPLASH_BREW = register("splash_brew", new Item(new Item.Properties()));
    public static final Supplier<Item> LINGERING_BREW = register("lingering_brew", new Item(new Item.Properties()));
    public static final Supplier<Item> GAS_BREW = register("gas_brew", new Item(new Item.Properties()));
    public static final Supplier<Item> NETHER_ROBE = register("nether_robe", new Item(new Item.Properties()));
    public static final Supplier<Item> UNHOLY_ROBE = register("unholy_robe", new Item(new Item.Properties()));
    public static final Supplier<Item> WILD_ROBE = register("wild_robe", new Item(new Item.Properties()));
    public static final Supplier<Item> ILLUSION_ROBE = register("illusion_robe", new Item(new Item.Properties()));
    public static final Supplier<Item> NAMELESS_CROWN = register("nameless_crown", new Item(new Item.Properties()));
    public static final Supplier<Item> RING_OF_FORCE = register("ring_of_force", new Item(new Item.Properties()));
    public static final Supplier<Item> DARK_WAND = register("dark_wand", new Wand(Set.of()));
    public static final Supplier<Item> NAMELESS_STAFF = register("nameless_staff", new Wand(Set.of(SpellType.NECROMANCY)));
    public static final Supplier<Item> OMINOUS_STAFF = register("ominous_staff", new Wand(Set.of(SpellType.ILL)));
    public static final Supplier<Item> TELEKINESIS_FOCUS = focus("telekinesis_focus", new TelekinesisSpell());

    static {
        // One staff per school, e.g. goety:frost_staff.
        for (SpellType type : EnumSet.complementOf(EnumSet.of(SpellType.NONE))) {
            register(type.name().toLowerCase() + "_staff", new Wand(Set.of(type)));
        }
        focus("crafting_focus", new Spell(SpellType.NONE, 0, 0, 0, stats(0, 1, 16, 0.0D)) {
            @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
                if (caster instanceof ServerPlayer player) player.containerMenu = new CraftingFocusMenu(player.containerMenu.containerId + 1);
            }
        });
        focus("ender_chest_focus", new Spell(SpellType.VOID, 2, 0, 20, stats(0, 1, 16, 0.0D)) {
            @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
                if (caster instanceof ServerPlayer player) player.containerMenu = ChestMenu.threeRows(player.containerMenu.containerId + 1, player.getInventory(), player.getEnderChestInventory());
            }
        });
        focus("iceology_focus", spell(SpellType.FROST, 8, 0, 40, 0, 1, 16, 1.0D));
        focus("frost_nova_focus", spell(SpellType.FROST, 12, 0, 100, 0, 5, 16, 3.0D));
        focus("entangling_focus", spell(SpellType.WILD, 8, 0, 60, 0, 5, 16, 3.0D));
        focus("soul_heal_focus", new SoulHealSpell());
        focus("skull_focus", new HauntedSkullSpell());
        focus("iron_hide_focus", spell(SpellType.GEOMANCY, 10, 0, 200, 0, 30, 16, 0.0D));
        focus("chilling_focus", spell(SpellType.FROST, 10, 0, 200, 0, 30, 16, 0.0D));
        focus("weakening_focus", spell(SpellType.ILL, 8, 0, 60, 0, 10, 16, 3.0D));
        focus("lightning_focus", spell(SpellType.STORM, 12, 0, 40, 0, 1, 16, 1.0D));
        focus("updraft_focus", spell(SpellType.WIND, 8, 0, 40, 0, 1, 16, 2.0D));
        focus("shockwave_focus", spell(SpellType.GEOMANCY, 10, 0, 60, 0, 1, 16, 3.0D));
        focus("cushion_focus", spell(SpellType.WIND, 4, 0, 40, 0, 10, 16, 2.0D));
        focus("biting_focus", spell(SpellType.ILL, 8, 0, 40, 0, 1, 16, 1.0D));
        focus("ignite_focus", new IgniteSpell());
        focus("feast_focus", spell(SpellType.NECROMANCY, 8, 0, 40, 0, 1, 16, 3.0D));
        focus("bulwark_focus", spell(SpellType.GEOMANCY, 16, 0, 400, 0, 30, 16, 0.0D));
        focus("discharge_focus", spell(SpellType.STORM, 12, 0, 100, 0, 1, 16, 3.0D));
        focus("earth_punch_focus", spell(SpellType.GEOMANCY, 8, 0, 40, 0, 1, 16, 1.0D));
        focus("ghost_fire_focus", spell(SpellType.NECROMANCY, 10, 0, 60, 0, 10, 16, 1.0D));
        focus("leeching_focus", spell(SpellType.NECROMANCY, 10, 0, 60, 0, 1, 16, 1.0D));
        focus("launch_focus", spell(SpellType.WIND, 6, 0, 20, 0, 1, 16, 1.0D));
        focus("eruption_focus", spell(SpellType.NETHER, 16, 0, 200, 0, 10, 16, 3.0D));
        focus("biomine_focus", spell(SpellType.WILD, 8, 0, 60, 0, 30, 16, 2.0D));
        focus("teeth_focus", spell(SpellType.NECROMANCY, 8, 0, 40, 0, 1, 16, 1.0D));
        focus("thunderbolt_focus", spell(SpellType.STORM, 12, 0, 60, 0, 1, 16, 1.0D));
        focus("hail_focus", spell(SpellType.FROST, 12, 0, 100, 0, 10, 16, 3.0D));
        focus("monsoon_focus", spell(SpellType.STORM, 12, 0, 100, 0, 10, 16, 3.0D));
        focus("fire_blast_focus", spell(SpellType.NETHER, 12, 0, 60, 0, 1, 16, 3.0D));
        focus("sonic_boom_focus", spell(SpellType.WIND, 16, 0, 100, 0, 1, 16, 1.0D));
        focus("flame_strike_focus", spell(SpellType.NETHER, 12, 0, 60, 0, 5, 16, 2.0D));
        focus("rupture_focus", spell(SpellType.VOID, 16, 0, 200, 0, 10, 16, 3.0D));
        focus("wind_blast_focus", spell(SpellType.WIND, 8, 0, 40, 0, 1, 16, 3.0D));
        focus("overgrowth_focus", spell(SpellType.WILD, 12, 0, 100, 0, 10, 16, 3.0D));
        focus("rotting_focus", new ZombieSpell());
        focus("osseous_focus", new SkeletonSpell());
        focus("vexing_focus", summon(SpellType.ILL));
        focus("sensing_focus", spell(SpellType.ILL, 4, 0, 100, 0, 30, 16, 0.0D));
        focus("rotation_focus", new RotationSpell());
        focus("trembling_focus", spell(SpellType.GEOMANCY, 8, 0, 60, 0, 5, 16, 3.0D));
        focus("charge_focus", new ChargeSpell());
        focus("shredding_focus", spell(SpellType.WILD, 8, 0, 40, 0, 1, 16, 1.0D));
        focus("leaping_focus", summon(SpellType.WILD));
        focus("barricade_focus", spell(SpellType.GEOMANCY, 12, 0, 100, 0, 10, 16, 0.0D));
        focus("hunting_focus", new HuntingSpell());
        focus("mauling_focus", summon(SpellType.WILD));
        focus("reaping_focus", summon(SpellType.NECROMANCY));
        focus("spooky_focus", summon(SpellType.NECROMANCY));
        focus("phantasm_focus", summon(SpellType.NECROMANCY));
        focus("slimy_focus", new SlimySpell());
        focus("carrion_focus", summon(SpellType.WILD));
        focus("whispering_focus", summon(SpellType.WILD));
        focus("frostborn_focus", summon(SpellType.FROST));
        focus("sprightly_focus", summon(SpellType.WILD));
        focus("vanguard_focus", summon(SpellType.NECROMANCY));
        focus("blackguard_focus", summon(SpellType.ILL));
        focus("killing_focus", spell(SpellType.NECROMANCY, 20, 0, 400, 0, 1, 16, 0.0D));
        focus("bolting_focus", new BoltingSpell());
        focus("illusion_focus", spell(SpellType.ILL, 12, 0, 200, 0, 30, 16, 3.0D));
        focus("blazing_focus", summon(SpellType.NETHER));
        focus("ghastly_focus", summon(SpellType.NETHER));
        focus("guardian_focus", summon(SpellType.ABYSS));
        focus("watching_focus", summon(SpellType.ILL));
        focus("snaring_focus", summon(SpellType.WILD));
        focus("blasting_focus", summon(SpellType.NETHER));
        focus("fire_breath_focus", new BreathingSpell(SpellType.NETHER, 2, 0, 20, stats(0, 40, 8, 1.0D), () -> ParticleTypes.FLAME, ModDamageSource::fireBreath));
        focus("frost_breath_focus", new BreathingSpell(SpellType.FROST, 2, 0, 20, stats(0, 40, 8, 1.0D), ModParticleTypes.FROST, ModDamageSource::frostBreath));
        focus("swarm_focus", new BreathingSpell(SpellType.WILD, 2, 0, 20, stats(0, 40, 8, 1.0D), ModParticleTypes.FLY, ModDamageSource::swarm));
        focus("ministrous_focus", summon(SpellType.GEOMANCY));
        focus("hogging_focus", summon(SpellType.NETHER));
        focus("breeze_focus", summon(SpellType.WIND));
        focus("arrow_rain_focus", new ArrowRainSpell());
        focus("blizzard_focus", new BlizzardSpell());
        focus("meteor_shower_focus", new MeteorShowerSpell());
        focus("bombardment_focus", new BombardmentSpell());
        focus("thunderstorm_focus", new Spell(SpellType.STORM, 20, 60, 300, stats(0, 1, 16, 8.0D)) {
            /** Every ten ticks, strikes the caster's target, or a random spot within the radius. */
            @Override public void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat stats) {
                if (castTime % 10 != 0) return;
                LivingEntity target = getTarget(caster, stats.getRange());
                for (LivingEntity hit : level.getEntitiesOfClass(LivingEntity.class, target != null ? target.getBoundingBox()
                        : caster.getBoundingBox().move(level.random.nextGaussian() * stats.getRadius(), 0.0D, level.random.nextGaussian() * stats.getRadius()))) {
                    if (hit != caster && !MobUtil.areAllies(caster, hit)) hit.hurt(ModDamageSource.directShock(caster), 5.0F + stats.getPotency());
                }
            }
        });
        focus("trident_storm_focus", new TridentStormSpell());
        focus("corruption_focus", new Channel(SpellType.VOID, 2, 0, 100, stats(0, 0, 16, 1.0D)));
        focus("water_jet_focus", new Channel(SpellType.ABYSS, 2, 0, 60, stats(0, 0, 16, 1.0D)) {
            /** Aims the jet along the caster's sight and drenches the foe it hits. */
            @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
                if (rayTrace(level, caster, stats.getRange(), stats.getRadius()) instanceof EntityHitResult hit && !MobUtil.areAllies(caster, hit.getEntity())) {
                    hit.getEntity().hurt(ModDamageSource.directDrench(caster), 1.0F + stats.getPotency());
                }
            }
        });
        focus("prisma_beam_focus", new PrismaBeamSpell());
        focus("stellar_focus", new VoidShockSpell());
        focus("quaking_focus", new QuakingSpell());
        focus("flying_focus", new FlyingSpell());
        focus("whirlwind_focus", new WhirlwindSpell());
        focus("shocking_focus", new ShockingSpell());
        focus("burrowing_focus", new BurrowingSpell());
        focus("cyclone_focus", spell(SpellType.WIND, 12, 0, 100, 0, 10, 16, 2.0D));
        focus("tidal_focus", spell(SpellType.ABYSS, 12, 0, 100, 0, 10, 16, 2.0D));
        focus("water_whip_focus", spell(SpellType.ABYSS, 6, 0, 40, 0, 1, 16, 1.0D));
        focus("illuminate_focus", new IlluminateSpell());
        focus("pulverize_focus", new PulverizeSpell());
        focus("scatter_focus", new ScatterSpell());
        focus("tunnel_focus", new TunnelSpell());
        focus("grapple_focus", new GrappleSpell());
        focus("end_walk_focus", new EndWalkSpell());
        focus("temblor_clap_focus", new TemblorClapSpell());
        focus("blink_focus", new BlinkSpell());
        focus("banish_focus", new BanishSpell());
        // Each bolt under its school, so that school's staff is its right staff. The void bomb is
        // lobbed slowly, as it bursts where it lands.
        String[] bolts = {"soul_bolt", "magic_bolt", "fireball", "poison_dart", "wither_skull", "ice_spike", "lavaball",
                "steaming", "bouncy_bubble", "electrocute", "surging", "smack_stone", "blossoming", "magma_bomb", "void_flash", "sword",
                "razor_wind", "glow_light", "soul_light", "ice_storm"};
        SpellType[] schools = {SpellType.NECROMANCY, SpellType.NONE, SpellType.NETHER, SpellType.WILD, SpellType.NETHER,
                SpellType.FROST, SpellType.NETHER, SpellType.ABYSS, SpellType.ABYSS, SpellType.STORM, SpellType.STORM,
                SpellType.GEOMANCY, SpellType.WILD, SpellType.NETHER, SpellType.VOID, SpellType.NONE, SpellType.WIND,
                SpellType.NONE, SpellType.NECROMANCY, SpellType.FROST};
        for (int i = 0; i < bolts.length; i++) {
            focus(bolts[i] + "_focus", new Spell(schools[i], 4, 0, 10,
                    new SpellStat(0, 1, 16, 1.0D, 0, bolts[i].equals("void_flash") ? 0.3F : 1.0F)));
        }
    }

    private static Supplier<Item> register(String name, Item item) {
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("goety", name), item);
        return () -> item;
    }

    private static Supplier<Item> focus(String name, ISpell spell) { return register(name, new Focus(spell)); }

    private static SpellStat stats(int potency, int duration, int range, double radius) {
        return new SpellStat(potency, duration, range, radius, 0, 1.0F);
    }

    private static Spell spell(SpellType type, int soulCost, int castDuration, int cooldown, int potency, int duration, int range, double radius) {
        return new Spell(type, soulCost, castDuration, cooldown, stats(potency, duration, range, radius));
    }

    private static SummonSpell summon(SpellType type) { return new SummonSpell(type, 10, 20, 100, stats(0, 1, 16, 3.0D), 16); }

    /** A focus holding one spell. */
    private static class Focus extends Item implements IFocus {
        private final ISpell spell;

        Focus(ISpell spell) {
            super(new Item.Properties());
            this.spell = spell;
        }

        @Override public ISpell getSpell() { return spell; }
    }

    /** A wand or staff; a staff favours the schools it lists. */
    private static class Wand extends Item implements IWand {
        private final Set<SpellType> types;

        Wand(Set<SpellType> types) {
            super(new Item.Properties());
            this.types = types;
        }

        @Override public Collection<SpellType> getSpellTypes() { return types; }
    }

    /** A channelled spell whose shots the casting code carries out. */
    private static class Channel extends Spell implements IChargingSpell {
        Channel(SpellType type, int soulCost, int castDuration, int cooldown, SpellStat stats) { super(type, soulCost, castDuration, cooldown, stats); }

        @Override public int Cooldown() { return 0; }
    }
}
