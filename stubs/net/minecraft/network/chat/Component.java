// Stand-in for Minecraft (net.minecraft.network.chat): a text.
package net.minecraft.network.chat;

public record Component(String text) {
    public static Component literal(final String text) {
        return new Component(text);
    }
}
