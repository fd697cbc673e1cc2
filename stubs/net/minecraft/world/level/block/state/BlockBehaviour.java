// Stand-in for Minecraft (net.minecraft.world.level.block.state): block behaviour hooks and properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(final Properties properties) {
        this.properties = properties;
    }

    protected void randomTick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
    }

    protected boolean isRandomlyTicking(final BlockState state) {
        return properties.ticks;
    }

    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
            final Player player, final BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos) {
        return true;
    }

    public static class Properties {
        boolean air;
        boolean replaceable;
        boolean solid = true;
        boolean liquid;
        boolean ticks;

        public static Properties of() {
            return new Properties();
        }

        /**
         * This is ignored here, while Minecraft records that the block does not occlude.
         */
        public Properties noOcclusion() {
            return this;
        }

        /**
         * The strength is ignored here, while Minecraft sets the destroy time and explosion
         * resistance from it.
         */
        public Properties strength(final float strength) {
            return this;
        }

        public Properties randomTicks() {
            ticks = true;
            return this;
        }

        public Properties noCollission() {
            solid = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties air() {
            air = true;
            return noCollission().replaceable();
        }

        public Properties liquid() {
            liquid = true;
            return noCollission().replaceable();
        }
    }
}
