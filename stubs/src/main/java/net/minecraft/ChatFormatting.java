// Stand-in for Minecraft's ChatFormatting: only what the mod uses.
package net.minecraft;

/** Text colours and styles. */
public enum ChatFormatting {
    DARK_RED(0xAA0000), GRAY(0xAAAAAA), LIGHT_PURPLE(0xFF55FF), RED(0xFF5555), GREEN(0x55FF55), GOLD(0xFFAA00), WHITE(0xFFFFFF);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    /** The RGB colour, or null for a format that is not a colour. */
    public Integer getColor() { return color; }
}
