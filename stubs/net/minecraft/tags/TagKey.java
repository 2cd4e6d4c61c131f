// Stand-in for Minecraft's TagKey, holding its members.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public class TagKey<T> {
    public final Set<T> members = new HashSet<>();
}
