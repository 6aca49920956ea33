/*
 * Checks that deserialize returns null for a saved task whose type was never registered, after the
 * built-in task types are in place.
 */
package net.talmetro.chronicles.common.registry;

import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class PhoenixTaskRegistryTest {

    @Test
    void anUnknownTaskTypeLoadsAsNull() {
        PhoenixTaskRegistry.registerBuiltins();
        CompoundTag saved = new CompoundTag();
        saved.putString("type", "no_such_task");
        saved.putString("task_id", "phoenix_chronicles:unknown");

        assertNull(PhoenixTaskRegistry.deserialize(saved));
    }
}
