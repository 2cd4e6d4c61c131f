// Stand-in for Minecraft's CustomPacketPayload.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(StreamCodec.MemberEncoder<B, T> encoder, StreamCodec.Decoder<B, T> decoder) {
        return new StreamCodec<>() {
            public T decode(B buf) { return decoder.decode(buf); }
            public void encode(B buf, T value) { encoder.encode(value, buf); }
        };
    }

    record Type<T extends CustomPacketPayload>(Identifier id) {}
}
