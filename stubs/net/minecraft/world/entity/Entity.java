// Stand-in for Minecraft (net.minecraft.world.entity): an entity at a position in a level.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    public Entity(final EntityType<?> type, final Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(final Vec3 position) {
        this.position = position;
    }

    /** Drops one of the item at this entity's position. */
    public ItemEntity spawnAtLocation(final ItemLike item) {
        // Unlike Minecraft, this stub gives the drop no pickup delay and skips the client-side
        // check.
        final ItemEntity drop = new ItemEntity(level, position.x, position.y, position.z, new ItemStack(item));
        level.addFreshEntity(drop);
        return drop;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}
