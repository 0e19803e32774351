package dev.peltaria.casting;

import dev.peltaria.Host;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

class ZzJ10ScratchTest {
    @Test
    void probe() {
        Host.world();
        BuiltInRegistries.ITEM.keySet().stream().filter(k -> k.getPath().contains("nova") || k.getPath().contains("weak")).forEach(System.out::println);
        System.out.println(dev.peltaria.api.EffectFocus.FROST_NOVA.focusId());
    }
}
