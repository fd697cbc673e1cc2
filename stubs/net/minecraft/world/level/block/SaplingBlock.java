// Stand-in for Minecraft (net.minecraft.world.level.block): a vanilla sapling.
package net.minecraft.world.level.block;

public class SaplingBlock extends Block {
    public SaplingBlock(final Properties properties) {
        super(properties);
    }
}
