/*
 * Item filters are records made by factory methods, with a string "type" key that picks the record
 * when deserialize rebuilds a saved filter. Exact stores the Item itself but saves it by its
 * registry id, so a saved filter depends on that id still being registered when it is read.
 */
package net.talmetro.chronicles.common.filter;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** The built-in item filters. Each loads back through {@link #deserialize} from its own {@code serialize()}. */
public final class ItemFilters {

    private ItemFilters() {}

    /** Stacks of one item. */
    public static IItemFilter exact(Item item) {
        return new Exact(item);
    }

    /** Stacks that pass any of the filters. */
    public static IItemFilter anyOf(IItemFilter... filters) {
        return new AnyOf(List.of(filters));
    }

    /** A filter from its saved form; null for a kind this mod does not know. */
    @Nullable
    public static IItemFilter deserialize(CompoundTag tag) {
        return switch (tag.getString("type")) {
            // The registry lookup is by parsed id. ITEM is a defaulted registry, so an unknown id
            // gives its default item (air) rather than null.
            case "exact" -> exact(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("item"))));
            // Unknown nested kinds are filtered out, so one bad child does not make the whole
            // any_of fail to load.
            case "any_of" -> anyOf(tag.getList("filters", Tag.TAG_COMPOUND).stream()
                    .map(filter -> deserialize((CompoundTag) filter)).filter(Objects::nonNull).toArray(IItemFilter[]::new));
            default -> null;
        };
    }

    private record Exact(Item item) implements IItemFilter {

        @Override
        public boolean test(ItemStack stack) {
            // is(item) compares only the item, so count and any data on the stack do not matter.
            return stack.is(item);
        }

        @Override
        public String describe() {
            // A one-item stack is built just to read its display name, so the text follows the
            // game's language instead of showing the raw id.
            return new ItemStack(item).getHoverName().getString();
        }

        @Override
        public CompoundTag serialize() {
            CompoundTag tag = new CompoundTag();
            tag.putString("type", "exact");
            tag.putString("item", BuiltInRegistries.ITEM.getKey(item).toString());
            return tag;
        }
    }

    private record AnyOf(List<IItemFilter> filters) implements IItemFilter {

        @Override
        public boolean test(ItemStack stack) {
            return filters.stream().anyMatch(filter -> filter.test(stack));
        }

        @Override
        public String describe() {
            // The children's names are joined with " or ", and an empty filter list describes as
            // an empty string.
            return filters.stream().map(IItemFilter::describe).collect(Collectors.joining(" or "));
        }

        @Override
        public CompoundTag serialize() {
            CompoundTag tag = new CompoundTag();
            tag.putString("type", "any_of");
            ListTag saved = new ListTag();
            // Each child saves its own tag, and that tag carries its own "type", which is what
            // lets deserialize rebuild it.
            filters.forEach(filter -> saved.add(filter.serialize()));
            tag.put("filters", saved);
            return tag;
        }
    }
}
