// Stand-in for Minecraft's Blocks, with their hardness.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(0);
    public static final Block STONE = new Block(1.5f);
    public static final Block BEDROCK = new Block(-1);
    public static final Block BARREL = new Block(2.5f);
    public static final Block WATER = new LiquidBlock();
    public static final Block LAVA = new LiquidBlock();
    public static final Block COAL_ORE = new Block(3), DEEPSLATE_COAL_ORE = new Block(4.5f);
    public static final Block IRON_ORE = new Block(3), DEEPSLATE_IRON_ORE = new Block(4.5f);
    public static final Block COPPER_ORE = new Block(3), DEEPSLATE_COPPER_ORE = new Block(4.5f);
    public static final Block GOLD_ORE = new Block(3), DEEPSLATE_GOLD_ORE = new Block(4.5f);
    public static final Block REDSTONE_ORE = new Block(3), DEEPSLATE_REDSTONE_ORE = new Block(4.5f);
    public static final Block LAPIS_ORE = new Block(3), DEEPSLATE_LAPIS_ORE = new Block(4.5f);
    public static final Block DIAMOND_ORE = new Block(3), DEEPSLATE_DIAMOND_ORE = new Block(4.5f);
    public static final Block EMERALD_ORE = new Block(3), DEEPSLATE_EMERALD_ORE = new Block(4.5f);
    public static final Block NETHER_QUARTZ_ORE = new Block(3), NETHER_GOLD_ORE = new Block(3);
    public static final Block ANCIENT_DEBRIS = new Block(30);
}
