// Stand-in for Minecraft's net.minecraft.nbt.TagParser, reading SNBT.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {

    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.readStruct();
        if (parser.peek() != 0) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }

    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (peek() != c) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        while (peek() != '}') {
            String key = readString();
            expect(':');
            tag.put(key, readValue());
            if (peek() != ',') {
                break;
            }
            pos++;
        }
        expect('}');
        return tag;
    }

    private Tag readValue() throws CommandSyntaxException {
        char c = peek();
        if (c == '{') {
            return readStruct();
        }
        // Typed arrays such as [I;1,2] fail here with an error; Minecraft reads them as array
        // tags.
        if (c == '[') {
            pos++;
            ListTag list = new ListTag();
            while (peek() != ']') {
                // Elements of different types mix freely here; Minecraft rejects a list whose
                // element types differ.
                list.add(readValue());
                if (peek() != ',') {
                    break;
                }
                pos++;
            }
            expect(']');
            return list;
        }
        boolean quoted = c == '"' || c == '\'';
        String value = readString();
        return quoted ? StringTag.valueOf(value) : type(value);
    }

    private static Tag type(String value) {
        try {
            char suffix = Character.toLowerCase(value.charAt(value.length() - 1));
            String number = value.substring(0, value.length() - 1);
            switch (suffix) {
                case 'b': return ByteTag.valueOf(Byte.parseByte(number));
                case 's': return ShortTag.valueOf(Short.parseShort(number));
                case 'l': return LongTag.valueOf(Long.parseLong(number));
                case 'f': return FloatTag.valueOf(Float.parseFloat(number));
                case 'd': return DoubleTag.valueOf(Double.parseDouble(number));
                default: return value.contains(".") ? DoubleTag.valueOf(Double.parseDouble(value))
                        : IntTag.valueOf(Integer.parseInt(value));
            }
        } catch (NumberFormatException e) {
            return value.equals("true") || value.equals("false") ? ByteTag.valueOf(value.equals("true")) : StringTag.valueOf(value);
        }
    }

    private String readString() throws CommandSyntaxException {
        char quote = peek();
        StringBuilder out = new StringBuilder();
        if (quote == '"' || quote == '\'') {
            for (pos++; pos < text.length() && text.charAt(pos) != quote; pos++) {
                // Any character after a backslash is kept; Minecraft rejects escapes other than
                // the quote or a backslash.
                if (text.charAt(pos) == '\\') {
                    pos++;
                }
                out.append(text.charAt(pos));
            }
            expect(quote);
        } else {
            // isLetterOrDigit also admits non-ASCII letters and digits; Minecraft allows only
            // ASCII letters, digits and _-.+ unquoted.
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.+".indexOf(text.charAt(pos)) >= 0)) {
                out.append(text.charAt(pos++));
            }
            if (out.isEmpty()) {
                throw error("Expected a value");
            }
        }
        return out.toString();
    }
}
