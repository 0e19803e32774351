package dev.peltaria.casting;

import com.Polarice3.Goety.utils.SEHelper;
import dev.peltaria.Host;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class ZzScratchExploreTest {
    @Test
    void cyclone() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 1000);
        Zombie zombie = Host.mob(level, 3);
        System.out.println("CYC cast " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_cyclone"));
        for (int t = 0; t < 14; t++) {
            for (Entity e : level.getAllEntities()) if (!(e instanceof LivingEntity)) System.out.println("CYC t" + t + " " + e + " " + e.position() + " dm=" + e.getDeltaMovement() + " bb=" + e.getBoundingBox() + " z=" + zombie.getHealth()+ " zp=" + zombie.position());
            Host.tick(level, 1);
        }
    }
    static String dump(ServerLevel level) {
        StringBuilder sb = new StringBuilder("[");
        for (Entity e : level.getAllEntities()) sb.append(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath()).append(e instanceof LivingEntity l ? "(" + l.getHealth() + ")" : "").append(String.format("@%.1f,%.1f,%.1f", e.getX(), e.getY(), e.getZ())).append(",");
        return sb.append("]").toString();
    }
    @Test
    void prisma() {
        ServerLevel empty = Host.world();
        ServerPlayer lonely = AreaMovingCastingTest.caster(empty);
        System.out.println("P lonely " + Host.cast(lonely, "ars_nouveau:glyph_self", "goety_nouveau:glyph_prisma_beam") + " uuid " + lonely.getUUID());
        ServerLevel level = Host.world();
        ServerPlayer caster = AreaMovingCastingTest.caster(level);
        Zombie zombie = Host.mob(level, 3);
        zombie.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(200);
        zombie.setHealth(200);
        System.out.println("P cast " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_prisma_beam") + " uuid " + caster.getUUID() + " z " + zombie.getUUID());
        dev.peltaria.entity.ChannelBeamEntity beam = AreaMovingCastingTest.all(level, dev.peltaria.entity.ChannelBeamEntity.class).get(0);
        for (int t = 0; t < 110; t++) { Host.tick(level, 1); if (t > 90 || t % 10 == 0) System.out.println("P t" + t + " time " + level.getGameTime() + " souls " + SEHelper.getSESouls(caster) + " z " + zombie.getHealth() + " removed " + beam.isRemoved() + " target " + beam.target()); }
    }
    @Test
    void controls() {
        ServerLevel level = Host.world();
        ServerPlayer c = AreaMovingCastingTest.caster(level);
        Host.cast(c, "ars_nouveau:glyph_self", "goety_nouveau:glyph_whirlwind"); Host.tick(level, 1);
        System.out.println("C1 free after 1 tick (expect false) " + ChannelCastingTest.free(c));
        for (int x : new int[]{3, -3}) {
            ServerPlayer d = AreaMovingCastingTest.caster(level); d.setPos(x, 0, 0); d.setXRot(60F);
            Host.cast(d, "ars_nouveau:glyph_self", "goety_nouveau:glyph_burrowing");
            System.out.println("C2 burrow x=" + x + " souls (expect <100) " + SEHelper.getSESouls(d));
        }
    }
    @Test
    void dbg() {
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 100); Zombie zombie = Host.mob(level, 3);
            System.out.println("D1 trident proj " + Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_trident_storm"));
            for (int t = 0; t < 45; t+=3) { Host.tick(level, 3); System.out.println("D1 t" + t + " souls " + SEHelper.getSESouls(caster) + dump(level)); }
        }
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 100);
            caster.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new net.minecraft.world.item.ItemStack(BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse("goety:abyss_staff"))));
            System.out.println("D2 tidal staff " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_tidal") + dump(level) + caster.getMainHandItem());
            for (int t = 0; t < 10; t+=1) { Host.tick(level, 1); System.out.println("D2 t" + t + " souls " + SEHelper.getSESouls(caster) + dump(level)); }
        }
    }
    @Test
    void more() {
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 1000); Zombie zombie = Host.mob(level, 3);
            System.out.println("M1 proj whirl " + Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_whirlwind"));
            Host.tick(level, 20); System.out.println("M1 souls " + SEHelper.getSESouls(caster) + " z=" + zombie.position() + " " + dump(level));
        }
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 1000); caster.setXRot(90F);
            System.out.println("M2 burrow " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_burrowing"));
            for (int t = 0; t < 30; t++) { Host.tick(level, 1); System.out.println("M2 t" + t + " souls " + SEHelper.getSESouls(caster) + " prog " + SEHelper.getMiningProgress(caster) + " pos " + SEHelper.getMiningPos(caster) + " block " + level.getBlockState(new net.minecraft.core.BlockPos(0, -1, 0))); }
        }
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 1000);
            System.out.println("M3 tele novictim " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_telekinesis") + " souls " + SEHelper.getSESouls(caster));
            Zombie zombie = Host.mob(level, 8);
            Host.tick(level, 2);
            System.out.println("M3 tele victim " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_telekinesis") + " souls " + SEHelper.getSESouls(caster));
            for (int t = 0; t < 10; t++) { Host.tick(level, 1); System.out.println("M3 t" + t + " z " + zombie.position()); }
        }
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 1000);
            System.out.println("M4 prisma notarget " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_prisma_beam") + " " + dump(level));
            Host.tick(level, 2); System.out.println("M4 " + dump(level));
            Zombie zombie = Host.mob(level, 3);
            System.out.println("M4 prisma target " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_prisma_beam") + " " + dump(level));
            for (int t = 0; t < 140; t+=10) { Host.tick(level, 10); System.out.println("M4 t" + t + " souls " + SEHelper.getSESouls(caster) + dump(level)); }
        }
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 1000); Zombie zombie = Host.mob(level, 3);
            System.out.println("M5 trident proj " + Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_trident_storm"));
            for (int t = 0; t < 60; t+=5) { Host.tick(level, 5); System.out.println("M5 t" + t + " souls " + SEHelper.getSESouls(caster) + dump(level)); }
        }
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 1000); Zombie zombie = Host.mob(level, 3);
            System.out.println("M6 cyclone proj " + Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_cyclone"));
            for (int t = 0; t < 30; t+=5) { Host.tick(level, 5); System.out.println("M6 t" + t + " souls " + SEHelper.getSESouls(caster) + dump(level)); }
        }
        {
            ServerLevel level = Host.world(); ServerPlayer caster = Host.caster(level, 1000); Zombie zombie = Host.mob(level, 3);
            System.out.println("M7 arrows " + Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_arrow_rain"));
            java.util.Set<Integer> seen = new java.util.HashSet<>();
            for (int t = 0; t < 80; t++) { Host.tick(level, 1); for (Entity e : level.getAllEntities()) if (e instanceof com.Polarice3.Goety.common.entities.projectiles.DeathArrow) { if (seen.add(e.getId())) System.out.println("M7 t" + t + " new arrow " + e.position() + " owner " + ((net.minecraft.world.entity.projectile.Projectile) e).getOwner()); } }
            System.out.println("M7 seen " + seen.size() + " souls " + SEHelper.getSESouls(caster));
        }
    }
    @Test
    void explore() {
        for (String g : new String[]{"water_whip", "cyclone", "tidal", "flying", "whirlwind", "shocking", "void_shock", "quaking", "warding", "telekinesis", "burrowing", "thunderstorm", "fire_breath", "frost_breath", "swarm", "arrow_rain", "blizzard", "meteor_shower", "bombardment", "water_jet", "prisma_beam", "corrupted_beam", "trident_storm"}) {
            try {
                ServerLevel level = Host.world();
                ServerPlayer caster = Host.caster(level, 1000);
                Zombie zombie = Host.mob(level, 3);
                boolean r = Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_" + g);
                StringBuilder sb = new StringBuilder();
                for (int t = 1; t <= 60; t++) {
                    Host.tick(level, 1);
                    if (t == 1 || t == 5 || t == 20 || t == 60) {
                        sb.append(" t").append(t).append("[");
                        for (Entity e : level.getAllEntities()) sb.append(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath()).append(e instanceof LivingEntity l ? "(" + l.getHealth() + ")" : "").append(",");
                        sb.append("]");
                    }
                }
                System.out.println("EXPLORE " + g + " cast=" + r + " souls=" + SEHelper.getSESouls(caster) + " zombie=" + zombie.getHealth() + " pos=" + caster.position() + " dm=" + caster.getDeltaMovement() + " eff=" + caster.getActiveEffects() + " snd=" + level.sounds.size() + " part=" + level.particles.size() + sb);
            } catch (Throwable e) {
                System.out.println("EXPLORE " + g + " threw " + e);
                e.printStackTrace(System.out);
            }
        }
    }
}
