// Stand-in for Beachparty (net.satisfy.beachparty.core.entity): a thrown coconut that splits where it hits.
package net.satisfy.beachparty.core.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.satisfy.beachparty.core.registry.ObjectRegistry;

public class ThrowableCoconutEntity extends Entity {
    public ThrowableCoconutEntity(final EntityType<? extends ThrowableCoconutEntity> type, final Level level) {
        super(type, level);
    }

    /** Two open halves, a palm sprout 45 % of the time, then the coconut is gone. */
    protected void onHit(final HitResult result) {
        spawnAtLocation(ObjectRegistry.COCONUT_OPEN);
        spawnAtLocation(ObjectRegistry.COCONUT_OPEN);
        if (level().random.nextFloat() < 0.45F) {
            spawnAtLocation(ObjectRegistry.PALM_SPROUT);
        }
        discard();
    }
}
