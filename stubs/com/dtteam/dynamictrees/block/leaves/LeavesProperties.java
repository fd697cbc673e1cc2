// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.block.leaves): the leaves of a tree-pack entry.
package com.dtteam.dynamictrees.block.leaves;

import com.dtteam.dynamictrees.api.cell.CellKit;
import com.dtteam.dynamictrees.api.registry.RegistryEntry;
import com.dtteam.dynamictrees.api.registry.TypedRegistry;
import com.dtteam.dynamictrees.tree.family.Family;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LeavesProperties extends RegistryEntry {
    /**
     * An unknown name gives null from this registry, unlike Dynamic Trees, which returns its null
     * leaves properties entry.
     */
    public static final TypedRegistry<LeavesProperties> REGISTRY = new TypedRegistry<>(null, TypedRegistry.newType(LeavesProperties::new));

    private CellKit cellKit = CellKit.DECIDUOUS;
    private Family family;
    private DynamicLeavesBlock block;

    public LeavesProperties(final ResourceLocation registryName) {
        super(registryName);
    }

    protected DynamicLeavesBlock createDynamicLeaves(final BlockBehaviour.Properties properties) {
        return new DynamicLeavesBlock(this, properties);
    }

    /** Made when the host registers blocks. */
    public DynamicLeavesBlock createLeavesBlock() {
        this.block = createDynamicLeaves(BlockBehaviour.Properties.of().randomTicks().noCollission().replaceable());
        return block;
    }

    public DynamicLeavesBlock getDynamicLeavesBlock() {
        return block;
    }

    public CellKit getCellKit() {
        return cellKit;
    }

    public void setCellKit(final CellKit cellKit) {
        this.cellKit = cellKit;
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(final Family family) {
        this.family = family;
    }
}
