/*
 * Keeps two static maps that let tasks be saved and loaded by type: type id to loader, and task
 * class to type id. registerBuiltins fills both with the built-in types through register, and that
 * has to happen before tasks are saved or loaded; otherwise getType gives null and deserialize
 * gives null. On save, QuestTask.serializeWithMeta asks getType for the class's type id. On load,
 * deserialize looks the loader up by that id, lets it build the task from its own keys, and then
 * restores the flags shared by every task. serializeWithMeta writes no title, so every loaded task
 * gets an empty one.
 */
package net.talmetro.chronicles.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.talmetro.chronicles.common.filter.FluidFilters;
import net.talmetro.chronicles.common.filter.ItemFilters;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.tasks.AdvancementTask;
import net.talmetro.chronicles.common.tasks.ArchiveEntryTask;
import net.talmetro.chronicles.common.tasks.BiomeTask;
import net.talmetro.chronicles.common.tasks.BlockBreakTask;
import net.talmetro.chronicles.common.tasks.BlockInteractTask;
import net.talmetro.chronicles.common.tasks.CheckmarkTask;
import net.talmetro.chronicles.common.tasks.CraftItemTask;
import net.talmetro.chronicles.common.tasks.DimensionTask;
import net.talmetro.chronicles.common.tasks.EnchantmentTask;
import net.talmetro.chronicles.common.tasks.EnergyStorageTask;
import net.talmetro.chronicles.common.tasks.ExperienceTask;
import net.talmetro.chronicles.common.tasks.ExternalTriggerTask;
import net.talmetro.chronicles.common.tasks.FilterFluidTask;
import net.talmetro.chronicles.common.tasks.FilterItemTask;
import net.talmetro.chronicles.common.tasks.FluidRequirementTask;
import net.talmetro.chronicles.common.tasks.InfoTask;
import net.talmetro.chronicles.common.tasks.ItemRequirementTask;
import net.talmetro.chronicles.common.tasks.KillEntityTask;
import net.talmetro.chronicles.common.tasks.LocationOrTerminalTask;
import net.talmetro.chronicles.common.tasks.MultiblockFormedTask;
import net.talmetro.chronicles.common.tasks.RecipeTask;
import net.talmetro.chronicles.common.tasks.ScreenOpenedTask;
import net.talmetro.chronicles.common.tasks.StatTrackerTask;
import net.talmetro.chronicles.common.tasks.StructureTask;
import net.talmetro.chronicles.common.tasks.TagItemTask;
import net.talmetro.chronicles.common.tasks.TimerTask;
import net.talmetro.chronicles.common.tasks.ViewGuideTask;
import net.talmetro.chronicles.common.tasks.ViewMachineTask;
import net.talmetro.chronicles.common.tasks.ViewSceneTask;

import org.jetbrains.annotations.Nullable;

/**
 * The task types, each under a type id with the loader that builds a task of it back from its saved form. A task's
 * {@link QuestTask#serializeWithMeta} writes the type id; {@link #deserialize} reads it, with the task's id under
 * {@code "task_id"}.
 */
public final class PhoenixTaskRegistry {

    /** Builds a task of one type from its id, its title and its saved settings. */
    @FunctionalInterface
    public interface Loader {

        /**
         * The loader reads only its own setting keys; the same tag also holds "type", "optional",
         * "hidden_parts" and "task_id", which deserialize handles itself.
         */
        QuestTask load(ResourceLocation taskId, Component title, CompoundTag tag);
    }

    /**
     * Keyed by type id. Registering a type id again replaces its loader, so a later register call
     * can override a built-in type.
     */
    private static final Map<String, Loader> LOADERS = new HashMap<>();
    /**
     * Keyed by the exact task class. A class registered under two type ids keeps the later one, so
     * that is the id it is saved with.
     */
    private static final Map<Class<? extends QuestTask>, String> TYPES = new HashMap<>();

    private PhoenixTaskRegistry() {}

    /**
     * Both maps are updated together, so a class is saved under the same type id its loader is
     * filed under. If one type id is re-registered with a different class, the old class still
     * maps to that id in TYPES.
     */
    public static void register(String type, Class<? extends QuestTask> taskClass, Loader loader) {
        LOADERS.put(type, loader);
        TYPES.put(taskClass, type);
    }

    /** The type id the task's class is registered under, or null. */
    @Nullable
    public static String getType(QuestTask task) {
        // getClass is an exact match, so a subclass that is not registered itself gets null, even
        // if its parent class is registered.
        return TYPES.get(task.getClass());
    }

    /** A task from its {@link QuestTask#serializeWithMeta} form plus {@code "task_id"}; null for an unknown type. */
    @Nullable
    public static QuestTask deserialize(CompoundTag tag) {
        // A type with no loader ends in null instead of an exception, so every caller has to check
        // the result.
        Loader loader = LOADERS.get(tag.getString("type"));
        if (loader == null) {
            return null;
        }
        // The task id comes from the tag and not from the loader's settings. A task_id that
        // ResourceLocation.parse rejects throws here; it is not turned into null the way an
        // unknown type is.
        QuestTask task = loader.load(ResourceLocation.parse(tag.getString("task_id")), Component.empty(), tag);
        // These two are set after the loader runs, so they overwrite anything a loader set. A
        // missing key reads as false and 0, which means a required, fully shown task.
        task.setOptional(tag.getBoolean("optional"));
        task.setHiddenParts(tag.getInt("hidden_parts"));
        return task;
    }

    /**
     * Every id-like setting goes through here. The key is expected to hold a full id string, and
     * the result is parsed from it.
     */
    private static ResourceLocation location(CompoundTag tag, String key) {
        return ResourceLocation.parse(tag.getString(key));
    }

    /**
     * Used for the settings a task may leave out, "recipe" and "controller", so that an absent key
     * becomes null and is not parsed.
     */
    @Nullable
    private static ResourceLocation optionalLocation(CompoundTag tag, String key) {
        return tag.contains(key) ? location(tag, key) : null;
    }

    public static void registerBuiltins() {
        // Each loader must read back the same keys its task's serializeNBT writes. For example,
        // "count" here is the key CountedTask writes for counted tasks, and "item", "count" and
        // "consume" are all read for this type.
        register("item_check", ItemRequirementTask.class, (id, title, tag) -> {
            ItemRequirementTask task = new ItemRequirementTask(id, title,
                    BuiltInRegistries.ITEM.get(location(tag, "item")), tag.getInt("count"), tag.getBoolean("consume"));
            // The filter is copied, so the task does not share its compound with the tag being
            // loaded; an absent key gives no filter.
            task.setNbtFilter(tag.contains("nbt_filter") ? tag.getCompound("nbt_filter").copy() : null);
            return task;
        });
        register("fluid_check", FluidRequirementTask.class, (id, title, tag) -> {
            FluidRequirementTask task = new FluidRequirementTask(id, title, location(tag, "fluid"), tag.getInt("amount"),
                    tag.getBoolean("consume"));
            // Set after construction, not passed to it; an absent key reads as false.
            task.setCheckAe2Storage(tag.getBoolean("check_ae2_storage"));
            return task;
        });
        // The saved id names an item tag, and it is made into a TagKey of the item registry.
        register("tag_item", TagItemTask.class, (id, title, tag) ->
                new TagItemTask(id, title, TagKey.create(Registries.ITEM, location(tag, "tag")), tag.getInt("count")));
        // The item filter is rebuilt from its own nested compound under "filter", using
        // ItemFilters.
        register("filter_item", FilterItemTask.class, (id, title, tag) -> new FilterItemTask(id, title,
                ItemFilters.deserialize(tag.getCompound("filter")), tag.getInt("count"), tag.getBoolean("consume")));
        register("filter_fluid", FilterFluidTask.class, (id, title, tag) -> {
            FilterFluidTask task = new FilterFluidTask(id, title, FluidFilters.deserialize(tag.getCompound("filter")),
                    tag.getInt("amount"), tag.getBoolean("consume"));
            task.setCheckAe2Storage(tag.getBoolean("check_ae2_storage"));
            return task;
        });
        // The item is kept as an id, matching CraftItemTask, which compares registry keys rather
        // than Item objects.
        register("craft_item", CraftItemTask.class, (id, title, tag) ->
                new CraftItemTask(id, title, location(tag, "item"), tag.getInt("count")));
        // The entity is passed as a plain string, not parsed as a resource id.
        register("kill_entity", KillEntityTask.class, (id, title, tag) ->
                new KillEntityTask(id, title, tag.getString("entity"), tag.getInt("count"), tag.getBoolean("flag")));
        // The block is looked up in the block registry from the "block" id that BlockBreakTask
        // writes.
        register("block_break", BlockBreakTask.class, (id, title, tag) ->
                new BlockBreakTask(id, title, BuiltInRegistries.BLOCK.get(location(tag, "block")), tag.getInt("count")));
        // "action" is kept as written, and BlockInteractTask compares it exactly against the
        // action reported to it.
        register("block_interact", BlockInteractTask.class, (id, title, tag) -> new BlockInteractTask(id, title,
                BuiltInRegistries.BLOCK.get(location(tag, "block")), tag.getString("action"), tag.getInt("count")));
        // Reads the "advancement" id that AdvancementTask writes.
        register("advancement", AdvancementTask.class, (id, title, tag) ->
                new AdvancementTask(id, title, location(tag, "advancement")));
        // Kept as a string, and DimensionTask compares it with the full namespace:path form of the
        // dimension the player arrives in.
        register("dimension", DimensionTask.class, (id, title, tag) ->
                new DimensionTask(id, title, tag.getString("dimension")));
        register("biome", BiomeTask.class, (id, title, tag) -> new BiomeTask(id, title, tag.getString("biome")));
        register("structure", StructureTask.class, (id, title, tag) ->
                new StructureTask(id, title, tag.getString("structure")));
        register("experience", ExperienceTask.class, (id, title, tag) ->
                new ExperienceTask(id, title, tag.getInt("levels")));
        register("stat", StatTrackerTask.class, (id, title, tag) ->
                new StatTrackerTask(id, title, location(tag, "stat"), tag.getInt("value"), tag.getBoolean("flag")));
        register("enchantment", EnchantmentTask.class, (id, title, tag) ->
                new EnchantmentTask(id, title, location(tag, "enchantment"), tag.getInt("level")));
        register("timer", TimerTask.class, (id, title, tag) -> new TimerTask(id, title, tag.getInt("seconds")));
        // A checkmark has no settings, so the tag is not read beyond the shared keys.
        register("checkmark", CheckmarkTask.class, (id, title, tag) -> new CheckmarkTask(id, title));
        register("info", InfoTask.class, (id, title, tag) -> new InfoTask(id, title, tag.getString("body")));
        register("screen_opened", ScreenOpenedTask.class, (id, title, tag) -> new ScreenOpenedTask(id, title));
        register("location_terminal", LocationOrTerminalTask.class, (id, title, tag) ->
                new LocationOrTerminalTask(id, title, location(tag, "terminal"), tag.getBoolean("flag")));
        // Enum.valueOf throws for a name that is not a constant of its enum. A bad "energy_type"
        // or "source" therefore fails the whole load instead of giving null.
        register("energy_check", EnergyStorageTask.class, (id, title, tag) -> new EnergyStorageTask(id, title,
                tag.getLong("amount"), EnergyStorageTask.EnergyType.valueOf(tag.getString("energy_type")),
                EnergyStorageTask.Source.valueOf(tag.getString("source"))));
        // The machine type is required, but the recipe may be absent, in which case null is
        // passed.
        register("recipe", RecipeTask.class, (id, title, tag) -> new RecipeTask(id, title,
                location(tag, "machine_type"), optionalLocation(tag, "recipe"), tag.getInt("count")));
        register("external_trigger", ExternalTriggerTask.class, (id, title, tag) ->
                new ExternalTriggerTask(id, title, tag.getString("event_id"), tag.getInt("count")));
        // The controller may be absent, in which case null is passed.
        register("gt_multiblock", MultiblockFormedTask.class, (id, title, tag) ->
                new MultiblockFormedTask(id, title, optionalLocation(tag, "controller"), tag.getInt("count")));
        // The view tasks store a float "value" next to the name of what is viewed.
        register("view_machine", ViewMachineTask.class, (id, title, tag) ->
                new ViewMachineTask(id, title, tag.getString("machine"), tag.getFloat("value")));
        register("view_scene", ViewSceneTask.class, (id, title, tag) ->
                new ViewSceneTask(id, title, tag.getString("scene"), tag.getFloat("value")));
        register("view_guide", ViewGuideTask.class, (id, title, tag) -> new ViewGuideTask(id, title, tag.getString("guide")));
        register("archive_entry", ArchiveEntryTask.class, (id, title, tag) ->
                new ArchiveEntryTask(id, title, tag.getString("entry")));
    }
}
