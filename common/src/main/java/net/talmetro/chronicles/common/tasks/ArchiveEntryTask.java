/*
 * A view task that is done once the player's client reports that it has viewed the named archive
 * entry.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Viewing one archive entry. */
public class ArchiveEntryTask extends ClientViewTask {

    /**
     * The entry is saved under "entry", the key the archive_entry loader reads.
     */
    public ArchiveEntryTask(ResourceLocation taskId, Component title, String entry) {
        super(taskId, title, "entry", entry);
    }
}
