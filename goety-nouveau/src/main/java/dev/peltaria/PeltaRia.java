/*
 * Sets up the mod when it is constructed. It registers the server config, the chant-state payload,
 * the entities, brew ingredients and the native focus platform. Once the item registry fills,
 * every item id is offered to the native focus index. It then registers the glyph catalog and the
 * active cast provider, and configures carriers during common setup. Last, it adds a creative tab
 * that lists every glyph in the catalog.
 */
package dev.peltaria;

import dev.peltaria.casting.GoetyActiveCastProvider;
import dev.peltaria.compat.NativeFocusIndex;
import dev.peltaria.entity.GoetyEntities;
import dev.peltaria.network.ChantStatePayload;
import dev.peltaria.platform.BrewIngredient;
import dev.peltaria.platform.GoetyConfig;
import dev.peltaria.platform.NativeFocusPlatform;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod(PeltaRia.MOD_ID)
public final class PeltaRia {
    public static final String MOD_ID = "goety_nouveau";

    public PeltaRia(final IEventBus bus, final ModContainer container) {
        // The server config is stored under the fixed file name goety_nouveau-server.toml.
        container.registerConfig(ModConfig.Type.SERVER, GoetyConfig.SPEC, "goety_nouveau-server.toml");
        bus.addListener(ChantStatePayload::register);
        GoetyEntities.register(bus);
        BrewIngredient.register(bus);
        NativeFocusPlatform.init(container);
        // Once the item registry is filled, every item in it, an addon's focus among them, is
        // offered to the native focus index.
        bus.addListener(EventPriority.LOWEST, (RegisterEvent event) -> {
            Registry<Item> items = event.getRegistry(Registries.ITEM);
            // The null check matters because getRegistry returns null when this RegisterEvent
            // belongs to another registry. The ids are copied into a list, so the index receives a
            // fixed snapshot of the keys taken when the event fired.
            if (items != null) List.copyOf(items.keySet()).forEach(id -> NativeFocusIndex.registered(id, items.get(id)));
        });
        // The self-test fixture is only loaded when the system property is set.
        if (Boolean.getBoolean("peltaria.native_self_test")) {
            try {
                // The fixture's static register(IEventBus) is invoked with a null target. Any
                // reflective failure, such as a missing class or method, is rethrown below as
                // IllegalStateException, which stops mod construction.
                Class.forName("dev.peltaria.NativeFocusFixture").getMethod("register", IEventBus.class).invoke(null, bus);
            } catch (ReflectiveOperationException reason) {
                throw new IllegalStateException(reason);
            }
        }
        GlyphCatalog.register();
        GoetyActiveCastProvider.register();
        // enqueueWork defers configureCarriers until after the parallel setup phase, so it does
        // not run alongside other mods' setup work.
        bus.addListener((final FMLCommonSetupEvent event) -> event.enqueueWork(GlyphCatalog::configureCarriers));
        final DeferredRegister<CreativeModeTab> tabs =
                DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);
        // The icon and item lambdas are evaluated only when the tab is built or shown, after the
        // glyph items exist.
        tabs.register("glyphs", () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup." + MOD_ID))
                .icon(() -> GlyphCatalog.SOUL_BOLT.getGlyph().getDefaultInstance())
                .displayItems((parameters, output) ->
                    GlyphCatalog.ALL.forEach(glyph -> output.accept(glyph.getGlyph())))
                .build());
        // Both tab registrations come before this call, so the DeferredRegister is attached to the
        // mod bus with its entries already in place.
        tabs.register(bus);
    }
}
