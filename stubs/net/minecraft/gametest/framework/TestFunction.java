// Stand-in for Minecraft (net.minecraft.gametest.framework): one registered game test.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

public record TestFunction(String batchName, String testName, String structureName, int maxTicks, long setupTicks,
        boolean required, Consumer<GameTestHelper> function) {
}
