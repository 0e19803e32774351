package example;

import mixinhost.MixinHost;

/** Starts the example: boots the mixin host, then runs the example through its class loader. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // Everything that should see the mod's mixins applied is loaded through the host's loader.
        ClassLoader loader = MixinHost.loader();
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName("example.ExampleRun", true, loader).getMethod("run", String[].class).invoke(null, (Object) args);
    }
}
