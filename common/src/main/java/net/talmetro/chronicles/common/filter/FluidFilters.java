/*
 * Each filter is a record built through a factory method, and deserialize turns the saved "type"
 * string back into the matching record. An any_of tag rebuilds its children by calling deserialize
 * again, so nesting of any depth loads back the same way.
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
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/** The built-in fluid filters. Each loads back through {@link #deserialize} from its own {@code serialize()}. */
public final class FluidFilters {

    private FluidFilters() {}

    /** One fluid, by id. */
    public static IFluidFilter exact(ResourceLocation fluid) {
        return new Exact(fluid);
    }

    /** Fluids that pass any of the filters. */
    public static IFluidFilter anyOf(IFluidFilter... filters) {
        return new AnyOf(List.of(filters));
    }

    /** A filter from its saved form; null for a kind this mod does not know. */
    @Nullable
    public static IFluidFilter deserialize(CompoundTag tag) {
        // A tag with no "type" gives getString an empty string, which falls to the default branch
        // and returns null.
        return switch (tag.getString("type")) {
            case "exact" -> exact(ResourceLocation.parse(tag.getString("fluid")));
            // A child of an unknown kind deserializes to null and is dropped, so the rest of the
            // list still loads. If every child is dropped, the result is an any_of with no
            // filters, and that matches nothing.
            case "any_of" -> anyOf(tag.getList("filters", Tag.TAG_COMPOUND).stream()
                    .map(filter -> deserialize((CompoundTag) filter)).filter(Objects::nonNull).toArray(IFluidFilter[]::new));
            default -> null;
        };
    }

    private record Exact(ResourceLocation fluid) implements IFluidFilter {

        @Override
        public boolean test(FluidStack stack) {
            // The stack's fluid is looked up in the fluid registry, and its id is compared with
            // the stored one. Only the fluid counts, not the amount.
            return BuiltInRegistries.FLUID.getKey(stack.getFluid()).equals(fluid);
        }

        @Override
        public String describe() {
            return fluid.toString();
        }

        @Override
        public CompoundTag serialize() {
            CompoundTag tag = new CompoundTag();
            tag.putString("type", "exact");
            tag.putString("fluid", fluid.toString());
            return tag;
        }
    }

    private record AnyOf(List<IFluidFilter> filters) implements IFluidFilter {

        @Override
        public boolean test(FluidStack stack) {
            // anyMatch stops at the first filter that passes, and it gives false for an empty
            // list.
            return filters.stream().anyMatch(filter -> filter.test(stack));
        }

        @Override
        public String describe() {
            // For example, two exact filters for water and lava describe as "minecraft:water or
            // minecraft:lava".
            return filters.stream().map(IFluidFilter::describe).collect(Collectors.joining(" or "));
        }

        @Override
        public CompoundTag serialize() {
            CompoundTag tag = new CompoundTag();
            tag.putString("type", "any_of");
            ListTag saved = new ListTag();
            filters.forEach(filter -> saved.add(filter.serialize()));
            tag.put("filters", saved);
            return tag;
        }
    }
}
