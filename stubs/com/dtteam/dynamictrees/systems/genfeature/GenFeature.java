// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.genfeature): runs after a tree grows or generates.
package com.dtteam.dynamictrees.systems.genfeature;

import com.dtteam.dynamictrees.api.registry.RegistryEntry;
import com.dtteam.dynamictrees.api.registry.SimpleRegistry;
import com.dtteam.dynamictrees.systems.genfeature.context.PostGenerationContext;
import com.dtteam.dynamictrees.systems.genfeature.context.PostGrowContext;

import net.minecraft.resources.ResourceLocation;

public abstract class GenFeature extends RegistryEntry {
    public static final SimpleRegistry<GenFeature> REGISTRY = new SimpleRegistry<>(null);

    protected GenFeature(final ResourceLocation name) {
        super(name);
        registerProperties();
    }

    protected abstract void registerProperties();

    protected boolean postGrow(final GenFeatureConfiguration configuration, final PostGrowContext context) {
        return false;
    }

    protected boolean postGenerate(final GenFeatureConfiguration configuration, final PostGenerationContext context) {
        return false;
    }
}
