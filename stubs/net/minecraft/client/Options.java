// Stand-in for Minecraft's Options: the key mappings.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUp = new KeyMapping(), keyDown = new KeyMapping(), keyLeft = new KeyMapping(),
        keyRight = new KeyMapping(), keyJump = new KeyMapping(), keyShift = new KeyMapping(), keyAttack = new KeyMapping();
}
