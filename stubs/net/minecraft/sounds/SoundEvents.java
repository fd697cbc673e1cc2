// Stand-in for Minecraft (net.minecraft.sounds).
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = new SoundEvent("entity.item_frame.remove_item");

    private SoundEvents() {
    }
}
