package dev.peltaria;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.magic.ISpell;

import dev.peltaria.api.BoltFocus;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Self-test fixture, loaded by name when {@code peltaria.native_self_test} is set: one focus item
 * of an addon namespace, so the native focus path builds its glyph, item, model and recipe for it.
 */
public final class NativeFocusFixture {
    private NativeFocusFixture() {
    }

    public static void register(IEventBus modBus) {
        DeferredRegister<Item> items = DeferredRegister.create(Registries.ITEM, "peltaria_fixture");
        items.register("soul_bolt_focus", FixtureFocus::new);
        items.register(modBus);
    }

    /** An addon focus casting Goety's own Soul Bolt spell. */
    private static final class FixtureFocus extends Item implements IFocus {
        private FixtureFocus() {
            super(new Item.Properties());
        }

        @Override
        public ISpell getSpell() {
            return BoltFocus.SOUL_BOLT.spell();
        }
    }
}
