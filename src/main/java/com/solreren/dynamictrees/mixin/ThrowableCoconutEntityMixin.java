/*
 * Stops one item drop when a thrown coconut hits something, by redirecting two candidate call
 * sites in the coconut entity's onHit method. One redirect replaces the third
 * spawnAtLocation(ItemLike) call in that method, and the other filters the stacks a loot table
 * rolls there. Both belong to the group "coconutSproutRemoval" with min 1 and max 1, and each has
 * require = 0. Mixin therefore accepts whichever single site exists in the loaded version, but
 * fails if neither or both apply.
 */
package com.solreren.dynamictrees.mixin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.satisfy.beachparty.core.entity.ThrowableCoconutEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.satisfy.beachparty.core.entity.ThrowableCoconutEntity")
public abstract class ThrowableCoconutEntityMixin {
    /**
     * ordinal = 2 counts from zero, so only the third spawnAtLocation call in onHit is replaced.
     */
    @Redirect(method = "onHit(Lnet/minecraft/world/phys/HitResult;)V", require = 0,
              at = @At(value = "INVOKE", ordinal = 2, target = "Lnet/satisfy/beachparty/core/entity/ThrowableCoconutEntity;spawnAtLocation(Lnet/minecraft/world/level/ItemLike;)Lnet/minecraft/world/entity/item/ItemEntity;"))
    @Group(name = "coconutSproutRemoval", min = 1, max = 1)
    private ItemEntity letsdodynamictrees$skipPalmSprout(final ThrowableCoconutEntity coconut,
                                                         final ItemLike item) {
        // Returning null means the call never spawns its item entity.
        return null;
    }

    @Redirect(method = "onHit(Lnet/minecraft/world/phys/HitResult;)V", require = 0,
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/world/level/storage/loot/LootTable;getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;"))
    @Group(name = "coconutSproutRemoval", min = 1, max = 1)
    private ObjectArrayList<ItemStack> letsdodynamictrees$skipPalmSproutFromLoot(final LootTable table,
                                                                                  final LootParams parameters) {
        // The real roll still runs, so every other drop and its random outcome are kept as they
        // were.
        final ObjectArrayList<ItemStack> drops = table.getRandomItems(parameters);
        // Compares the item's full registry id as a string, so the class of the stack does not
        // matter, and each matching stack is removed.
        drops.removeIf(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals("beachparty:palm_sprout"));
        return drops;
    }
}
