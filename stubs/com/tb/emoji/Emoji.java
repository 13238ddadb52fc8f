// Stand-in for the emoji library's Emoji (com.tb.emoji, not served by any registry): one emoji,
// its code as written in text (such as "[微笑]") and the character shown for it.
package com.tb.emoji;

public class Emoji {
    private final String content;
    final String glyph;

    Emoji(String content, String glyph) {
        this.content = content;
        this.glyph = glyph;
    }

    public String getContent() {
        return content;
    }
}
