// Stand-in for Minecraft (net.minecraft.world.entity.player): a player in survival or creative mode.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    /**
     * The mode is fixed at construction here; in Minecraft a player's game mode can change.
     */
    private final GameType mode;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public Player(final Level level, final GameType mode) {
        super(null, level);
        this.mode = mode;
    }

    public boolean isCreative() {
        return mode == GameType.CREATIVE;
    }

    public ItemStack getItemInHand(final InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(final InteractionHand hand, final ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }
}
