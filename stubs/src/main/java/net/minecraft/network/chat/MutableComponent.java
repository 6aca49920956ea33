// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

public class MutableComponent implements Component {

    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    /**
     * Gives the plain text, not Minecraft's literal{...} debug form.
     */
    @Override
    public String toString() {
        return text;
    }
}
