// Stand-in for NeoForge's ModConfigSpec: only what the mod uses.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** A tree of config values with defaults, loaded from a TOML file. */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return loaded; }

    /** Reads every value from the file (a missing file reads as empty); absent or invalid entries keep their default. */
    public void load(Path file) {
        UnmodifiableConfig config = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        values.forEach(value -> value.load(config.get(value.path)));
        loaded = true;
    }

    /** Collects values under the section path opened by push and closed by pop. */
    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Comments only document the file, which the host never writes.
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) { path.add(name); return this; }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(at(name), defaultValue)); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(new IntValue(at(name), defaultValue, min, max)); }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(new DoubleValue(at(name), defaultValue, min, max)); }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) { return add(new EnumValue<>(at(name), defaultValue)); }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(at(name), defaultValue, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? (List<? extends T>) list : null));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }

        private List<String> at(String name) { List<String> full = new ArrayList<>(path); full.add(name); return full; }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
    }

    /** One value: its default, and the value read from the file once the spec is loaded. */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        // Turns the raw file entry into a value, or null when it is of the wrong kind or out of range.
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
        }

        public T get() { return value != null ? value : defaultValue; }

        public T getDefault() { return defaultValue; }

        void load(Object raw) { value = raw == null ? null : reader.apply(raw); }
    }

    /** A true/false value. */
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) { super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null); }
    }

    /** A whole number within [min, max]. */
    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }
    }

    /** A number within [min, max]. */
    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    /** One constant of an enum, written by name. */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).filter(constant -> constant.name().equals(raw)).findFirst().orElse(null));
        }
    }
}
