// Stand-in for Minecraft (net.minecraft.world.level): an in-memory level, air wherever nothing was set.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level implements LevelAccessor {
    /**
     * Seeded with zero, so each level rolls the same numbers; Minecraft seeds it randomly.
     */
    public final RandomSource random = RandomSource.create(0);
    public final boolean isClientSide = false;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Holder<Biome> biome;
    private int brightness = 15;

    public Level(final Holder<Biome> biome) {
        this.biome = biome;
    }

    @Override
    public BlockState getBlockState(final BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Returns whether the state at the position changed. */
    @Override
    public boolean setBlock(final BlockPos pos, final BlockState state, final int flags) {
        // The flags are ignored: unlike Minecraft, no neighbour or client updates happen.
        if (getBlockState(pos) == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.immutable(), state);
        }
        return true;
    }

    public boolean setBlockAndUpdate(final BlockPos pos, final BlockState state) {
        return setBlock(pos, state, 3);
    }

    @Override
    public FluidState getFluidState(final BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public boolean isEmptyBlock(final BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    @Override
    public Holder<Biome> getBiome(final BlockPos pos) {
        // The same biome for any position here, and getRawBrightness gives one settable value
        // everywhere; Minecraft varies both by position.
        return biome;
    }

    @Override
    public int getRawBrightness(final BlockPos pos, final int darkening) {
        return brightness;
    }

    public void setRawBrightness(final int brightness) {
        this.brightness = brightness;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public BlockEntity getBlockEntity(final BlockPos pos) {
        return null;
    }

    /**
     * Sounds and game events are dropped in this stub.
     */
    public void playSound(final Player player, final BlockPos pos, final SoundEvent sound, final SoundSource source,
            final float volume, final float pitch) {
    }

    public void gameEvent(final GameEvent event, final BlockPos pos, final GameEvent.Context context) {
    }

    public boolean addFreshEntity(final Entity entity) {
        return entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(final Class<T> type, final AABB bounds) {
        return getEntitiesOfClass(type, bounds, entity -> true);
    }

    /** Entities that are not removed, of the type, whose position lies in the bounds. */
    public <T extends Entity> List<T> getEntitiesOfClass(final Class<T> type, final AABB bounds, final Predicate<? super T> filter) {
        return entities.stream().filter(entity -> !entity.isRemoved() && type.isInstance(entity)
                && bounds.contains(entity.position())).map(type::cast).filter(filter).toList();
    }
}
