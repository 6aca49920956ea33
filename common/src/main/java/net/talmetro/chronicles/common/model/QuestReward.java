package net.talmetro.chronicles.common.model;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.network.PacketDistributor;
import net.talmetro.chronicles.PhoenixChronicles;
import net.talmetro.chronicles.common.event.PhoenixQuestScriptRewardEvent;
import net.talmetro.chronicles.common.registry.PhoenixRewardRegistry;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;
import net.talmetro.chronicles.common.util.ItemData;

import org.jetbrains.annotations.Nullable;

/**
 * One reward of a quest, granted to a player when the quest is claimed. The reward types are nested here, and
 * {@link #deserializeNBT} loads each back from its {@link #serializeWithMeta} form.
 */
public abstract class QuestReward {

    private final String type;
    private int hiddenParts;

    protected QuestReward(String type) {
        this.type = type;
    }

    public abstract void grant(ServerPlayer player);

    /** The settings of this reward type alone. */
    protected abstract CompoundTag serializeNBT();

    public int getHiddenParts() {
        return hiddenParts;
    }

    public void setHiddenParts(int hiddenParts) {
        this.hiddenParts = hiddenParts;
    }

    /** The settings plus the type and the hidden parts: the form {@link #deserializeNBT} reads. */
    public CompoundTag serializeWithMeta() {
        CompoundTag tag = serializeNBT();
        tag.putString("type", type);
        tag.putInt("hidden_parts", hiddenParts);
        return tag;
    }

    /** Loads a reward from its {@link #serializeWithMeta} form; null for a type this mod does not know. */
    @Nullable
    public static QuestReward deserializeNBT(CompoundTag tag) {
        CompoundTag nbt = tag.contains("nbt") ? tag.getCompound("nbt") : null;
        QuestReward reward = switch (tag.getString("type")) {
            case "item" -> new ItemReward(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("item"))),
                    tag.getInt("count"), nbt, tag.getBoolean("flag"));
            case "xp" -> new XPReward(tag.getInt("levels"));
            case "command" -> new CommandReward(tag.getString("command"), tag.getInt("permission_level"));
            case "loot_table" -> new LootTableReward(ResourceLocation.parse(tag.getString("table")));
            case "script_event" -> new ScriptEventReward(tag.getString("event_id"), tag.getCompound("data"));
            case "reward_table" -> new RewardTableReward(tag.getString("table_id"));
            case "fluid" -> new FluidReward(BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("fluid"))),
                    tag.getInt("amount"), nbt, tag.getBoolean("flag"));
            case "quest_action" -> new QuestActionReward(tag.getString("quest"),
                    QuestActionReward.Action.valueOf(tag.getString("action")));
            case "open_screen" -> new OpenScreenReward(ResourceLocation.parse(tag.getString("screen")));
            case "external" -> new ExternalReward(tag.getString("id"), tag.getCompound("data"));
            case "choice_box" -> new ChoiceBoxReward(tag.getList("options", Tag.TAG_COMPOUND).stream()
                    .map(option -> deserializeNBT((CompoundTag) option)).filter(Objects::nonNull).toList(),
                    ChoiceBoxReward.Mode.valueOf(tag.getString("mode")));
            default -> null;
        };
        if (reward != null) {
            reward.setHiddenParts(tag.getInt("hidden_parts"));
        }
        return reward;
    }

    /** Gives {@code count} of the stack, split into stacks no bigger than the item allows. */
    protected static void give(ServerPlayer player, ItemStack stack, int count) {
        for (int left = count; left > 0; left -= stack.getMaxStackSize()) {
            player.getInventory().placeItemBackInInventory(stack.copyWithCount(Math.min(left, stack.getMaxStackSize())));
        }
    }

    /** Items, rebuilt with the data of the stack they were captured from. */
    public static class ItemReward extends QuestReward {

        private final Item item;
        private final int count;
        @Nullable
        private final CompoundTag nbt;
        /** Kept and saved; nothing here reads it. */
        private final boolean flag;

        /** {@code nbt} is the stack's saved tag ({@link ItemData#capture}), a pre-1.20.5 item tag, or null. */
        public ItemReward(Item item, int count, @Nullable CompoundTag nbt, boolean flag) {
            super("item");
            this.item = item;
            this.count = count;
            this.nbt = nbt;
            this.flag = flag;
        }

        @Override
        public void grant(ServerPlayer player) {
            give(player, ItemData.rebuild(player.registryAccess(), item, nbt), count);
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("item", BuiltInRegistries.ITEM.getKey(item).toString());
            tag.putInt("count", count);
            if (nbt != null) {
                tag.put("nbt", nbt.copy());
            }
            tag.putBoolean("flag", flag);
            return tag;
        }
    }

    /** Experience levels. */
    public static class XPReward extends QuestReward {

        private final int levels;

        public XPReward(int levels) {
            super("xp");
            this.levels = levels;
        }

        @Override
        public void grant(ServerPlayer player) {
            player.giveExperienceLevels(levels);
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putInt("levels", levels);
            return tag;
        }
    }

    /**
     * A command run as the player and where the player stands, at the reward's own permission level. {@code {p}} in
     * the command stands for the player's name and {@code {uuid}} for their id.
     */
    public static class CommandReward extends QuestReward {

        private final String command;
        private final int permissionLevel;

        public CommandReward(String command, int permissionLevel) {
            super("command");
            this.command = command;
            this.permissionLevel = permissionLevel;
        }

        @Override
        public void grant(ServerPlayer player) {
            player.server.getCommands().performPrefixedCommand(
                    player.createCommandSourceStack()
                            .withPermission(permissionLevel)
                            .withSuppressedOutput(),
                    command.replace("{p}", player.getGameProfile().getName()).replace("{uuid}", player.getStringUUID()));
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("command", command);
            tag.putInt("permission_level", permissionLevel);
            return tag;
        }
    }

    /** One roll of a loot table, as a chest at the player's position would roll it. */
    public static class LootTableReward extends QuestReward {

        private final ResourceLocation table;

        public LootTableReward(ResourceLocation table) {
            super("loot_table");
            this.table = table;
        }

        @Override
        public void grant(ServerPlayer player) {
            LootParams params = new LootParams.Builder(player.serverLevel())
                    .withParameter(LootContextParams.THIS_ENTITY, player)
                    .withParameter(LootContextParams.ORIGIN, player.position())
                    .create(LootContextParamSets.CHEST);
            player.server.reloadableRegistries()
                    .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, table))
                    .getRandomItems(params, stack -> player.getInventory().placeItemBackInInventory(stack));
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("table", table.toString());
            return tag;
        }
    }

    /** Posts a {@link PhoenixQuestScriptRewardEvent} with its id and data, for scripts and other mods to act on. */
    public static class ScriptEventReward extends QuestReward {

        private final String eventId;
        private final CompoundTag data;

        public ScriptEventReward(String eventId, CompoundTag data) {
            super("script_event");
            this.eventId = eventId;
            this.data = data;
        }

        @Override
        public void grant(ServerPlayer player) {
            NeoForge.EVENT_BUS.post(new PhoenixQuestScriptRewardEvent(player, eventId, data.copy()));
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("event_id", eventId);
            tag.put("data", data.copy());
            return tag;
        }
    }

    /** Grants the {@link RewardTable} with the given id; nothing when there is no such table. */
    public static class RewardTableReward extends QuestReward {

        private final String tableId;

        public RewardTableReward(String tableId) {
            super("reward_table");
            this.tableId = tableId;
        }

        @Override
        public void grant(ServerPlayer player) {
            RewardTable table = RewardTable.get(tableId);
            if (table != null) {
                table.grant(player);
            }
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("table_id", tableId);
            return tag;
        }
    }

    /** A fluid, given as filled buckets of 1000 mB each. */
    public static class FluidReward extends QuestReward {

        private final Fluid fluid;
        private final int amount;
        @Nullable
        private final CompoundTag nbt;
        /** Kept and saved; nothing here reads it. */
        private final boolean flag;

        public FluidReward(Fluid fluid, int amount, @Nullable CompoundTag nbt, boolean flag) {
            super("fluid");
            this.fluid = fluid;
            this.amount = amount;
            this.nbt = nbt;
            this.flag = flag;
        }

        @Override
        public void grant(ServerPlayer player) {
            give(player, new ItemStack(fluid.getBucket()), amount / FluidType.BUCKET_VOLUME);
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("fluid", BuiltInRegistries.FLUID.getKey(fluid).toString());
            tag.putInt("amount", amount);
            if (nbt != null) {
                tag.put("nbt", nbt.copy());
            }
            tag.putBoolean("flag", flag);
            return tag;
        }
    }

    /** Completes or resets another quest for the player. The claim never lets it act on its own quest. */
    public static class QuestActionReward extends QuestReward {

        public enum Action {
            COMPLETE,
            RESET
        }

        private final String questId;
        private final Action action;

        public QuestActionReward(String questId, Action action) {
            super("quest_action");
            this.questId = questId;
            this.action = action;
        }

        /** Whether this reward acts on {@code quest}. */
        public boolean targets(QuestNode quest) {
            return ResourceLocation.parse(questId).equals(quest.getId());
        }

        @Override
        public void grant(ServerPlayer player) {
            QuestNode quest = QuestTreeRegistry.getQuest(ResourceLocation.parse(questId));
            if (quest == null) {
                return;
            }
            switch (action) {
                case COMPLETE -> QuestProgressTracker.changeQuestState(player, quest, QuestState.COMPLETED);
                case RESET -> QuestProgressTracker.resetQuest(player, quest);
            }
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("quest", questId);
            tag.putString("action", action.name());
            return tag;
        }
    }

    /** Sends its screen id to the player's client, which opens that screen. */
    public static class OpenScreenReward extends QuestReward {

        private final ResourceLocation screen;

        public OpenScreenReward(ResourceLocation screen) {
            super("open_screen");
            this.screen = screen;
        }

        @Override
        public void grant(ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new Payload(screen));
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("screen", screen.toString());
            return tag;
        }

        /** The message that asks the client to open a screen. */
        public record Payload(ResourceLocation screen) implements CustomPacketPayload {

            public static final Type<Payload> TYPE =
                    new Type<>(ResourceLocation.fromNamespaceAndPath(PhoenixChronicles.MODID, "open_screen"));
            public static final StreamCodec<ByteBuf, Payload> STREAM_CODEC =
                    StreamCodec.composite(ResourceLocation.STREAM_CODEC, Payload::screen, Payload::new);

            @Override
            public Type<Payload> type() {
                return TYPE;
            }
        }
    }

    /** Hands its data to the handler another mod registered under its id in {@link PhoenixRewardRegistry}. */
    public static class ExternalReward extends QuestReward {

        private final String id;
        private final CompoundTag data;

        public ExternalReward(String id, CompoundTag data) {
            super("external");
            this.id = id;
            this.data = data;
        }

        @Override
        public void grant(ServerPlayer player) {
            PhoenixRewardRegistry.Entry entry = PhoenixRewardRegistry.get(id);
            if (entry != null) {
                entry.onGrant().accept(player, data.copy());
            }
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.putString("id", id);
            tag.put("data", data.copy());
            return tag;
        }
    }

    /**
     * A box of options: {@link Mode#ALL} grants every option, {@link Mode#LOOTBOX} one at random, and
     * {@link Mode#MENU} waits for the player to pick one.
     */
    public static class ChoiceBoxReward extends QuestReward {

        public enum Mode {
            ALL,
            LOOTBOX,
            MENU
        }

        private final List<QuestReward> options;
        private final Mode mode;

        public ChoiceBoxReward(List<QuestReward> options, Mode mode) {
            super("choice_box");
            this.options = options;
            this.mode = mode;
        }

        public Mode getMode() {
            return mode;
        }

        /** Grants the option at {@code option}. */
        public void grantOption(ServerPlayer player, int option) {
            options.get(option).grant(player);
        }

        /** Grants by the mode; a menu box grants nothing here, as the claim keeps it for the player's pick. */
        @Override
        public void grant(ServerPlayer player) {
            if (mode == Mode.ALL) {
                options.forEach(option -> option.grant(player));
            } else if (mode == Mode.LOOTBOX && !options.isEmpty()) {
                grantOption(player, player.getRandom().nextInt(options.size()));
            }
        }

        @Override
        protected CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            ListTag saved = new ListTag();
            options.forEach(option -> saved.add(option.serializeWithMeta()));
            tag.put("options", saved);
            tag.putString("mode", mode.name());
            return tag;
        }
    }

    /** An entry of a {@link RewardTable}: a reward and its weight in the draw. */
    public record WeightedReward(QuestReward reward, int weight) {
    }
}
