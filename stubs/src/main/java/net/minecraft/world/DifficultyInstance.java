// Stand-in for Minecraft's DifficultyInstance: only what the mod uses.
package net.minecraft.world;

/** How hard the game is at a place. */
public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(float effectiveDifficulty) { this.effectiveDifficulty = effectiveDifficulty; }

}
