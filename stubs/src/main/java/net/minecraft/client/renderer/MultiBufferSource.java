// Stand-in for Minecraft 1.21.1's MultiBufferSource: the buffer source keeps the text drawn into it this frame.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public final List<Component> texts = new ArrayList<>();

        public void endBatch() {
            this.texts.clear();
        }
    }
}
