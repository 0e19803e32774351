// Mixin host: the class loader that runs every non-library class through the Mixin transformer.
package mixinhost;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Child-first loader: reads class bytes from its parent, transforms them, then defines them. */
final class TransformingLoader extends ClassLoader {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.asm.", "com.llamalad7.mixinextras.", "com.google.", "org.junit.",
        "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "org.slf4j.", "mixinhost.", "net.neoforged.bus.",
        "net.jodah.", "org.joml.", "it.unimi.dsi.", "com.electronwill.", "org.codehaus.", "org.apache.logging.");
    private final IMixinTransformer transformer;

    TransformingLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("mixin-transforming", parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Unlike ClassLoader's default, which asks the parent first for every name, only names
        // starting with a PARENT_FIRST prefix go to the parent here; any other class is read,
        // transformed and defined by this loader.
        synchronized (getClassLoadingLock(name)) {
            Class<?> found = findLoadedClass(name);
            if (found == null) {
                found = PARENT_FIRST.stream().anyMatch(name::startsWith) ? getParent().loadClass(name) : findClass(name);
            }
            if (resolve) {
                resolveClass(found);
            }
            return found;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes = HostService.bytes(getParent(), name);
        if (bytes == null) {
            // Synthetic classes such as MixinExtras' generated ones have no bytes on the class path.
            bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
        } else {
            bytes = transformer.transformClassBytes(name, name, bytes);
        }
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return getParent().getResourceAsStream(name);
    }

    static byte[] read(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }
}
