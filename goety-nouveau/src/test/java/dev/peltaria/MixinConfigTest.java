/*
 * Reads the mixin config through the context class loader and collects the names from both its
 * "mixins" and "client" arrays. For each name it reads that mixin's bytecode without method
 * bodies, finds its @Mixin annotation and forces every target class it names to load and
 * initialize through the same loader. The test then checks the total count of listed mixins and
 * builds a SoulBolt, expecting it to carry the ManagedBolt interface.
 */
package dev.peltaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.Polarice3.Goety.common.entities.projectiles.SoulBolt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.peltaria.casting.ManagedBolt;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** The mixin config names every mixin, and Mixin accepts each one on its targets. */
class MixinConfigTest {
    @Test
    void everyListedMixinAppliesToItsTargets() throws Exception {
        // MixinSession installs this loader for the launcher session, so the config, the mixin
        // classes and their targets all come from the loader that applies mixins.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
            loader.getResourceAsStream("goety_nouveau.mixins.json"))).getAsJsonObject();
        List<String> mixins = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(m -> mixins.add(m.getAsString()));
        config.getAsJsonArray("client").forEach(m -> mixins.add(m.getAsString()));
        for (String mixin : mixins) {
            ClassNode node = new ClassNode();
            // Config entries are relative to the dev.peltaria.mixin package, so dots become
            // slashes to form the class resource path; SKIP_CODE is enough because only
            // annotations are read.
            new ClassReader(loader.getResourceAsStream("dev/peltaria/mixin/" + mixin.replace('.', '/') + ".class"))
                .accept(node, ClassReader.SKIP_CODE);
            // Only the invisible (class-retention) annotations are searched; orElseThrow fails the
            // test if a listed class carries no @Mixin.
            AnnotationNode annotation = node.invisibleAnnotations.stream()
                .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElseThrow();
            // ASM keeps annotation values as one flat list alternating name and value, so i steps
            // by two and i + 1 holds the value for the name at i.
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (!List.of("value", "targets").contains(annotation.values.get(i))) continue;
                for (Object target : (List<?>) annotation.values.get(i + 1)) {
                    // Entries under "value" arrive as ASM Types and entries under "targets" as
                    // plain strings; anything else becomes null and is skipped.
                    String name = target instanceof Type type ? type.getClassName() : target instanceof String s ? s : null;
                    // Loading the target through the host applies every mixin on it, or throws.
                    if (name != null) Class.forName(name, true, loader);
                }
            }
        }
        // The count covers both arrays, so adding or removing a mixin in either array means
        // changing this number.
        assertEquals(95, mixins.size());
        // Host.world() also runs Host's static setup, so the mod is loaded before the bolt is
        // built.
        assertInstanceOf(ManagedBolt.class, new SoulBolt(0, 0, 0, 0, 0, 1, Host.world()));
    }
}
