// Stand-in for Minecraft (net.minecraft.world.level.levelgen.feature.configurations): a tree, here only its decorators.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;

import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

public class TreeConfiguration implements FeatureConfiguration {
    public final List<TreeDecorator> decorators;

    public TreeConfiguration(final List<TreeDecorator> decorators) {
        this.decorators = List.copyOf(decorators);
    }
}
