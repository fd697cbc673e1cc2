// Stand-in for NeoForge's loader (net.neoforged.fml.loading): starts Mixin and defines mixin targets through its transformer.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.Set;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class TransformingClassLoader extends ClassLoader {
    private static IMixinTransformer transformer;
    private final Set<String> targets;

    /** Defines only the target classes; the parent loads the rest, mixin classes above all. */
    public TransformingClassLoader(final ClassLoader parent, final Set<String> targets) {
        super(parent);
        this.targets = Set.copyOf(targets);
    }

    /**
     * Starts Mixin with the configs, once per JVM. The environment is moved to the default phase,
     * without which no mixin is applied; the engine keeps that method package-private.
     */
    public static synchronized void bootstrap(final Set<String> configs) throws ReflectiveOperationException {
        if (transformer != null) {
            return;
        }
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        final Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = (IMixinTransformer) MixinService.transformerFactory.createTransformer();
    }

    @Override
    protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
        if (!targets.contains(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            final Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try (InputStream stream = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                final byte[] bytes = transformer.transformClassBytes(name, name, stream.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (final IOException error) {
                throw new UncheckedIOException(error);
            }
        }
    }
}
