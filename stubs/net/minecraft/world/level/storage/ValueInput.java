// Stand-in for Minecraft's ValueInput: reads what a ValueOutput saved.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    public final Map<String, Object> values;

    public ValueInput(ValueOutput saved) { this.values = saved.values; }

    public int getIntOr(String key, int fallback) { return (int) values.getOrDefault(key, fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return (boolean) values.getOrDefault(key, fallback); }
    public Optional<String> getString(String key) { return Optional.ofNullable((String) values.get(key)); }
}
