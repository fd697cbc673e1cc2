// Stand-in for NeoForge (net.neoforged.api.distmarker).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
