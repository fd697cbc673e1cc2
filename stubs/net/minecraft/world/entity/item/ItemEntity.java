// Stand-in for Minecraft (net.minecraft.world.entity.item): a dropped stack.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(final Level level, final double x, final double y, final double z, final ItemStack item) {
        // No random velocity is set here, unlike Minecraft.
        super(null, level);
        setPos(new Vec3(x, y, z));
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
