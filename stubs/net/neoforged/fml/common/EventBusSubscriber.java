// Stand-in for NeoForge's loader (net.neoforged.fml.common): a class whose static listeners the loader registers.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid();

    Bus bus();

    Dist[] value();

    enum Bus {
        GAME, MOD
    }
}
