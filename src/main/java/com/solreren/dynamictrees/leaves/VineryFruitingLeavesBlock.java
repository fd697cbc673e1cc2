/*
 * Dynamic leaves that also grow fruit: Vinery cherries when cherry is set, apples otherwise. The
 * cycle runs on FRUIT_AGE and HAS_FRUIT. Age goes 0 to 1 to 2, gaining fruit on reaching 2, then
 * to 3 when ripe, and harvesting by hand resets it to age 1. Random ticks and bone meal both step
 * the cycle through advanceFruit, and it only moves while CAN_GROW_FRUIT is set.
 * normalizeFruitState keeps fruit present exactly when age is at least 2. When the tree re-places
 * these leaves on the same spot, the fruit state carries over.
 */
package com.solreren.dynamictrees.leaves;

import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.dtteam.dynamictrees.block.leaves.LeavesProperties;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.satisfy.vinery.core.registry.ObjectRegistry;
import net.satisfy.vinery.platform.PlatformHelper;

public class VineryFruitingLeavesBlock extends DynamicLeavesBlock implements BonemealableBlock {
    /**
     * Gate for fruit growth; set at placement or forced on by bone meal.
     */
    public static final BooleanProperty CAN_GROW_FRUIT = BooleanProperty.create("can_grow_fruit");
    public static final BooleanProperty HAS_FRUIT = BooleanProperty.create("has_fruit");
    public static final IntegerProperty FRUIT_AGE = IntegerProperty.create("age", 0, 3);

    private final boolean cherry;

    public VineryFruitingLeavesBlock(final LeavesProperties properties, final Properties blockProperties, final boolean cherry) {
        super(properties, blockProperties);
        this.cherry = cherry;
        this.registerDefaultState(this.defaultBlockState()
                .setValue(CAN_GROW_FRUIT, false)
                .setValue(HAS_FRUIT, false)
                .setValue(FRUIT_AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CAN_GROW_FRUIT, HAS_FRUIT, FRUIT_AGE);
    }

    @Override
    public BlockState getLeavesBlockStateForPlacement(final LevelAccessor level, final BlockPos pos, final BlockState newState, final int hydro, final boolean worldGen) {
        // States of other blocks pass through untouched.
        if (!newState.is(this)) {
            return newState;
        }
        final BlockState oldState = level.getBlockState(pos);
        // The same leaf being re-placed keeps its fruit progress, repaired by normalizeFruitState
        // if it is inconsistent.
        if (oldState.is(this)) {
            return normalizeFruitState(newState
                    .setValue(CAN_GROW_FRUIT, oldState.getValue(CAN_GROW_FRUIT))
                    .setValue(HAS_FRUIT, oldState.getValue(HAS_FRUIT))
                    .setValue(FRUIT_AGE, oldState.getValue(FRUIT_AGE)));
        }
        final BlockState freshState = newState
                .setValue(CAN_GROW_FRUIT, false)
                .setValue(HAS_FRUIT, false)
                .setValue(FRUIT_AGE, 0);
        if (worldGen) {
            // Roll is 0-14 for cherries and 0-12 for apples.
            final int roll = level.getRandom().nextInt(this.cherry ? 15 : 13);
            if (this.cherry) {
                // Rolls 0-4 (5 in 15) can grow fruit, and roll 4 alone starts with ripe fruit at
                // age 3.
                return freshState
                        .setValue(CAN_GROW_FRUIT, roll < 5)
                        .setValue(HAS_FRUIT, roll == 4)
                        .setValue(FRUIT_AGE, roll == 4 ? 3 : 0);
            }
            // Rolls 0-2 (3 in 13) can grow fruit. Roll 3 gets age 1 but cannot grow, and HAS_FRUIT
            // stays false.
            return freshState
                    .setValue(CAN_GROW_FRUIT, roll < 3)
                    .setValue(FRUIT_AGE, roll == 3 ? 1 : 0);
        }
        // Newly grown leaves get a 30% chance of being able to bear fruit.
        return freshState.setValue(CAN_GROW_FRUIT, level.getRandom().nextFloat() < 0.3f);
    }

    /**
     * Repairs the rule that HAS_FRUIT is true exactly when age is 2 or more. It returns the same
     * instance when nothing changes, and callers rely on this when they compare states by
     * reference.
     */
    private BlockState normalizeFruitState(final BlockState state) {
        final int age = state.getValue(FRUIT_AGE);
        final boolean hasFruit = state.getValue(HAS_FRUIT);
        if (hasFruit && age < 2) {
            return state.setValue(HAS_FRUIT, false);
        }
        if (!hasFruit && age >= 2) {
            return state.setValue(FRUIT_AGE, 1);
        }
        return state;
    }

    //whether leaves are random ticked or not
    @Override
    public boolean isRandomlyTicking(BlockState state) {
        // Also ticks for states that need repair, for leaves still growing toward fruit, and for
        // fruit at age 2 waiting to ripen. Ripe fruit at age 3 does not tick for fruit.
        return super.isRandomlyTicking(state)
                || normalizeFruitState(state) != state
                || (state.getValue(CAN_GROW_FRUIT) && !state.getValue(HAS_FRUIT) && state.getValue(FRUIT_AGE) < 2)
                || (state.getValue(HAS_FRUIT) && state.getValue(FRUIT_AGE) == 2);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        super.randomTick(state, world, pos, random);
        // Re-read, because super.randomTick may have changed or removed the block.
        state = world.getBlockState(pos);
        if (!state.is(this)) return;
        final BlockState normalized = normalizeFruitState(state);
        if (normalized != state) {
            // Flag 2 sends the change to clients without neighbour updates.
            world.setBlock(pos, normalized, 2);
            state = normalized;
        }
        if (random.nextDouble() < this.growthChance()) {
            advanceFruit(state, world, pos);
        }
    }

    private double growthChance() {
        return this.cherry ? PlatformHelper.getCherryGrowthChance() : PlatformHelper.getAppleGrowthChance();
    }

    /**
     * Needs CAN_GROW_FRUIT and a raw light level above 9. Trace: age 0 becomes 1; age 1 becomes 2
     * with fruit; age 2 with fruit becomes 3. Every other state is left as it is.
     */
    private void advanceFruit(BlockState state, ServerLevel world, BlockPos pos) {
        if (!state.getValue(CAN_GROW_FRUIT) || world.getRawBrightness(pos, 0) <= 9) {
            return;
        }
        final int age = state.getValue(FRUIT_AGE);
        final boolean hasFruit = state.getValue(HAS_FRUIT);
        BlockState next = state;
        if (!hasFruit && age < 2) {
            next = state.setValue(FRUIT_AGE, age + 1);
            if (age == 1) {
                next = next.setValue(HAS_FRUIT, true);
            }
        } else if (hasFruit && age == 2) {
            next = state.setValue(FRUIT_AGE, 3);
        }
        if (next != state) {
            world.setBlock(pos, next, 2);
            world.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(next));
        }
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        if (state.getValue(HAS_FRUIT) && state.getValue(FRUIT_AGE) == 3) {
            if (!world.isClientSide) {
                // Half the time 1, otherwise 1 to 3. Overall that is 1 with a 2/3 chance and 2 or
                // 3 with 1/6 each.
                int count = world.random.nextBoolean() ? world.random.nextInt(1, 4) : 1;
                popResourceFromFace(world, pos, hit.getDirection(), new ItemStack(this.cherry ? ObjectRegistry.CHERRY.get() : Items.APPLE, count));
                world.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 1f, 1f);
                // Reset to age 1, so the next advance regrows fruit directly at age 2.
                world.setBlock(pos, state.setValue(HAS_FRUIT, false).setValue(FRUIT_AGE, 1), 2);
            }
            // Returned on the client too, so the click counts as handled there.
            return InteractionResult.SUCCESS;
        }
        return super.useWithoutItem(state, world, pos, player, hit);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader world, BlockPos pos, BlockState state) {
        // CAN_GROW_FRUIT is not checked here, because performBonemeal sets it.
        final BlockState fruitState = normalizeFruitState(state);
        int age = fruitState.getValue(FRUIT_AGE);
        boolean hasFruit = fruitState.getValue(HAS_FRUIT);
        return (age < 2 && !hasFruit) || (age == 2 && hasFruit);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Bone meal permanently enables fruiting and then advances one step, which is still
        // subject to the light check.
        final BlockState fruitState = normalizeFruitState(state).setValue(CAN_GROW_FRUIT, true);
        if (fruitState != state) {
            level.setBlock(pos, fruitState, 2);
        }
        advanceFruit(fruitState, level, pos);
    }
}
