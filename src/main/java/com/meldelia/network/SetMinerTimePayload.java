/*
 * Defines a serverbound play packet that carries a mining duration in whole seconds, written as
 * one int by write and read back by read through CODEC. init registers the type and a server
 * receiver. The receiver acts only when the sending player's open menu is a MinerScreenHandler,
 * where it stores the value as ticks; otherwise it drops the packet. init must run before any
 * client sends this payload.
 */
package com.meldelia.network;

import com.meldelia.screen.MinerScreenHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record SetMinerTimePayload(int seconds) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<SetMinerTimePayload> TYPE = new CustomPacketPayload.Type<>(
			Identifier.fromNamespaceAndPath("meldelia", "set_miner_time"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SetMinerTimePayload> CODEC = CustomPacketPayload.codec(
			(value, buf) -> value.write(buf), SetMinerTimePayload::read);

	public static SetMinerTimePayload read(RegistryFriendlyByteBuf buf) {
		return new SetMinerTimePayload(buf.readInt());
	}

	public void write(RegistryFriendlyByteBuf buf) {
		buf.writeInt(seconds);
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void init() {
		PayloadTypeRegistry.serverboundPlay().register(TYPE, CODEC);
		// The value is not range-checked here; setMiningTimeFromSeconds turns negatives into zero.
		ServerPlayNetworking.registerGlobalReceiver(TYPE, (payload, context) -> {
			AbstractContainerMenu menu = context.player().containerMenu;
			if (menu instanceof MinerScreenHandler handler) {
				handler.setMiningTimeFromSeconds(payload.seconds());
			}
		});
	}
}
