// Stand-in for Minecraft's MutableComponent: only what the mod uses.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;

/** Literal or translatable text with styles and appended siblings. */
public class MutableComponent implements Component {
    private final String text;
    private final List<Object> args;
    private final List<ChatFormatting> styles = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object... args) {
        this.text = text;
        this.args = Arrays.asList(args);
    }

    public MutableComponent withStyle(ChatFormatting style) { styles.add(style); return this; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    public MutableComponent append(String literal) { return append(Component.literal(literal)); }

    @Override public String getString() { return text + siblings.stream().map(Component::getString).collect(Collectors.joining()); }

    /**
     * Unlike Minecraft's form, this prints the plain text followed by the argument list.
     */
    @Override public String toString() { return getString() + (args.isEmpty() ? "" : args.toString()); }
}
