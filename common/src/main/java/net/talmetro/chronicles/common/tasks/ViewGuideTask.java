/*
 * A client view task of kind "guide" for one named guide. It hands both to its parent and adds no
 * state.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Viewing one guide. */
public class ViewGuideTask extends ClientViewTask {

    public ViewGuideTask(ResourceLocation taskId, Component title, String guide) {
        super(taskId, title, "guide", guide);
    }
}
