// Stand-in for Minecraft (net.minecraft.world).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
