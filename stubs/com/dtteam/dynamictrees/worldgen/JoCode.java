// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.worldgen): a tree shape as a string of 3-bit instructions.
package com.dtteam.dynamictrees.worldgen;

import com.dtteam.dynamictrees.api.network.MapSignal;
import com.dtteam.dynamictrees.systems.nodemapper.FindEndsNode;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.dtteam.dynamictrees.tree.species.Species;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class JoCode {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final int FORK = 6;
    private static final int RETURN = 7;
    /** Codes are written facing north; these are the sides in clockwise order. */
    private static final List<Direction> CLOCKWISE = List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    private final String code;
    private final List<Integer> instructions = new ArrayList<>();
    private boolean careful;

    /** Each character holds two instructions, the high three bits first; other characters are skipped. */
    public JoCode(final String code) {
        this.code = code;
        for (final char character : code.toCharArray()) {
            final int value = ALPHABET.indexOf(character);
            if (value >= 0) {
                instructions.add(value >> 3);
                instructions.add(value & 7);
            }
        }
    }

    public JoCode setCareful(final boolean careful) {
        this.careful = careful;
        return this;
    }

    /**
     * Rooty soil at the root, the branches from it, leaves around the ends, then the species' gen
     * features. With no branch above the root, the soil is put back.
     */
    public void generate(final DynamicTreeGenerationContext context) {
        final LevelAccessor level = context.levelContext().level();
        final Species species = context.species();
        final BlockPos root = context.rootPos().immutable();
        final BlockState soil = level.getBlockState(root);
        species.placeRootyDirtBlock(level, root);
        generateFork(level, species, context.facing(), 0, root);
        if (!TreeHelper.isBranch(level.getBlockState(root.above()))) {
            level.setBlock(root, soil, 3);
            return;
        }
        final FindEndsNode ends = new FindEndsNode();
        TreeHelper.startAnalysisFromRoot(level, root, new MapSignal(ends));
        ends.getEnds().forEach(end -> species.placeLeaves(level, end, true));
        species.postGeneration(level, root, ends.getEnds(), context.random());
    }

    /** Returns the index after the fork's end; a step into a block it may not replace ends the fork's branch there. */
    private int generateFork(final LevelAccessor level, final Species species, final Direction facing, int index, BlockPos pos) {
        boolean blocked = false;
        while (index < instructions.size()) {
            final int instruction = instructions.get(index++);
            if (instruction == RETURN) {
                return index;
            }
            if (instruction == FORK) {
                index = generateFork(level, species, facing, index, pos);
                continue;
            }
            if (blocked) {
                continue;
            }
            pos = pos.relative(rotate(Direction.values()[instruction], facing));
            final BlockState state = level.getBlockState(pos);
            if (!careful || state.canBeReplaced() || TreeHelper.isLeaves(state)) {
                species.placeBranch(level, pos);
            } else {
                blocked = true;
            }
        }
        return index;
    }

    private static Direction rotate(final Direction direction, final Direction facing) {
        final int side = CLOCKWISE.indexOf(direction);
        return side < 0 || !CLOCKWISE.contains(facing) ? direction : CLOCKWISE.get((side + CLOCKWISE.indexOf(facing)) % 4);
    }

    @Override
    public String toString() {
        return code;
    }
}
