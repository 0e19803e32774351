// Stand-in for NeoForge's mod loading: the host's start sequence, plain.
package net.neoforged.fml;

import com.hollingsworth.arsnouveau.setup.registry.ItemsRegistry;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Constructs a mod as NeoForge does and runs the start events it listens to, in the game's order. */
public final class ModLoader {
    /** The entity renderers the mods registered, for a host that draws a frame. */
    public static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();

    private ModLoader() {
    }

    /**
     * Loads the mod whose {@code @Mod} class is given, beside the mods the stand-ins provide, then
     * loads its server configs from the config folder (a missing file keeps the defaults).
     */
    public static ModContainer load(String modId, String modClass, Path configDir)
            throws ReflectiveOperationException, IOException {
        for (String id : List.of("minecraft", "neoforge", "ars_nouveau", "goety", "goety_charms")) {
            ModList.get().add(new ModContainer(id, id.equals("goety") ? "2.5.0" : "1.0.0"));
        }
        ModContainer container = new ModContainer(modId, "1.0.0");
        ModList.get().add(container);
        IEventBus bus = container.getEventBus();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The game registers its own items first, then Goety its content before the add-ons run.
        Class.forName("net.minecraft.world.item.Items", true, loader);
        Class.forName("com.Polarice3.Goety.Goety", true, loader).getConstructor().newInstance();
        Class.forName(modClass, true, loader)
            .getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
        for (String name : subscribers(loader, modClass)) {
            Class<?> type = Class.forName(name, true, loader);
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(type);
            }
        }
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        for (Registry<?> registry : registries) {
            bus.post(new RegisterEvent(registry.key()));
        }
        // Ars Nouveau registers its glyph items once the mods have registered their parts.
        ItemsRegistry.onItemRegistry();
        bus.post(new RegisterPayloadHandlersEvent());
        bus.post(new FMLCommonSetupEvent());
        bus.post(RENDERERS);
        for (ModConfig config : container.configs) {
            config.spec().load(configDir.resolve(config.fileName()));
        }
        return container;
    }

    /** The classes beside the mod class marked {@code @EventBusSubscriber}, found by reading their bytes. */
    private static List<String> subscribers(ClassLoader loader, String modClass) throws IOException {
        URI location = URI.create(loader.getResource(modClass.replace('.', '/') + ".class").toString());
        String name = modClass.replace('.', '/') + ".class";
        List<String> found = new ArrayList<>();
        FileSystem jar = location.getScheme().equals("jar") ? FileSystems.newFileSystem(location, Map.of()) : null;
        Path root = jar != null ? jar.getPath("/") : Path.of(location);
        for (int i = jar != null ? 0 : name.split("/").length; i > 0; i--) {
            root = root.getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
                        .anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;"))) {
                    found.add(node.name.replace('/', '.'));
                }
            }
        } finally {
            if (jar != null) jar.close();
        }
        return found;
    }
}
