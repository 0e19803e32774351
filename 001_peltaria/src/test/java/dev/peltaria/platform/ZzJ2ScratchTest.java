package dev.peltaria.platform;

import com.Polarice3.Goety.utils.SEHelper;
import dev.peltaria.Host;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class ZzJ2ScratchTest {
    @Test
    void explore() {
        for (String g : new String[]{"frost_nova", "sonic_boom", "lightning", "fangs", "ice_chunk", "fire_blast", "weakening", "soul_heal", "iron_hide", "hysteria", "thunderbolt", "leeching", "teeth", "spikes", "ignite", "feast"}) {
            try {
                ServerLevel level = Host.world();
                ServerPlayer caster = Host.caster(level, 1000);
                Zombie z = Host.mob(level, 2);
                boolean ok = Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_" + g);
                int s1 = SEHelper.getSESouls(caster);
                float h1 = z.getHealth();
                Host.tick(level, 40);
                System.out.println("XX " + g + " cast=" + ok + " souls0=" + s1 + " souls=" + SEHelper.getSESouls(caster) + " zh1=" + h1 + " zh=" + z.getHealth() + " eff=" + z.getActiveEffects() + " ents=" + java.util.stream.StreamSupport.stream(level.getAllEntities().spliterator(),false).map(e->e.getType().toString()).toList() + " ab=" + caster.actionBarMessages);
            } catch (Throwable t) { System.out.println("XX " + g + " threw " + t); }
        }
    }
}
