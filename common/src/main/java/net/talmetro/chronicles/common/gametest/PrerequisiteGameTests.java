/*
 * GameTests checking that removing a prerequisite quest from QuestTreeRegistry detaches it from
 * its dependents, and that registering a quest under the same id links it back in. Each test runs
 * inside QuestTestSupport.run, which clears the registry before and after, so quests from other
 * tests cannot leak in. Quests are registered bare, so prerequisites are wired by hand with
 * addPrerequisite.
 */
package net.talmetro.chronicles.common.gametest;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;

import org.jetbrains.annotations.NotNull;

/**
 * Prerequisite handling when a prerequisite quest is removed from the registry and added again.
 */
@GameTestHolder("phoenix_chronicles")
@PrefixGameTestTemplate(false)
public class PrerequisiteGameTests {

    /**
     * Name of the empty structure each test loads; with the class-name prefix disabled it is used
     * exactly as written.
     */
    private static final String TEMPLATE = "gametest_empty";

    /** A quest registered bare - no automatic relation wiring - so each test controls the prerequisites by hand. */
    private static QuestNode register(String path) {
        QuestNode node = new QuestNode(QuestTestSupport.id(path), QuestTestSupport.text(path),
                QuestTestSupport.text(""));
        QuestTreeRegistry.registerBareQuestNode(node);
        return node;
    }

    /** Deleting a prerequisite must not leave its dependents locked. */
    @GameTest(template = TEMPLATE)
    public static void deletingAPrerequisiteDoesNotLockItsDependents(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode prereq = register("gate");
            QuestNode dependent = register("after_gate");
            dependent.addPrerequisite(prereq);

            // The unlock pass runs before removal, so the first assertion shows that the
            // prerequisite really holds the dependent back.
            QuestProgressTracker.autoUnlockSatisfiedQuests(p);
            QuestTestSupport.assertState(h, p, dependent, QuestState.LOCKED, "the dependent waits for its prerequisite");

            QuestTreeRegistry.removeQuest(prereq.getId());

            // The state is checked only after a fresh unlock pass, so the test covers removal
            // followed by re-evaluation.
            QuestProgressTracker.autoUnlockSatisfiedQuests(p);
            QuestTestSupport.assertState(h, p, dependent, QuestState.UNLOCKED,
                    "with the prerequisite gone, the dependent is open");
        });
    }

    /** Re-adding the same id relinks the surviving dependents to the new instance. */
    @GameTest(template = TEMPLATE)
    public static void recreatingADeletedPrerequisiteRelinksItsDependents(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode prereq = register("gate_again");
            QuestNode dependent = register("after_gate_again");
            dependent.addPrerequisite(prereq);

            // No unlock pass runs here; this test looks only at the dependent's prerequisite set,
            // not at player state.
            QuestTreeRegistry.removeQuest(prereq.getId());
            h.assertTrue(dependent.getPrerequisites().isEmpty(), "deleting a quest detaches it from dependents");

            // Same path as the removed quest, so it has the same id but is a new QuestNode
            // instance.
            QuestNode recreated = register("gate_again");
            h.assertTrue(dependent.getPrerequisites().contains(recreated),
                    "a new quest with the same id takes the old one's place as the prerequisite");
        });
    }
}
