// Stand-in for the emoji library's EmojiUtil (com.tb.emoji, not served by any registry).
// Emoji codes such as "[微笑]" stay in the text, so it is sent and deleted as written, and a
// span draws the emoji character in their place.
package com.tb.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    static final List<Emoji> EMOJIS = new ArrayList<Emoji>();

    static {
        String[] table = {
                "[微笑]", "🙂", "[大笑]", "😄", "[笑哭]", "😂", "[眨眼]", "😉",
                "[害羞]", "😊", "[色]", "😍", "[亲亲]", "😘", "[酷]", "😎",
                "[思考]", "🤔", "[无语]", "😑", "[流汗]", "😓", "[难过]", "😢",
                "[大哭]", "😭", "[生气]", "😠", "[发怒]", "😡", "[惊讶]", "😮",
                "[惊恐]", "😱", "[睡觉]", "😴", "[生病]", "😷", "[调皮]", "😛",
                "[赞]", "👍", "[鼓掌]", "👏", "[握手]", "🤝", "[抱拳]", "🙏",
                "[OK]", "👌", "[强壮]", "💪", "[爱心]", "❤", "[心碎]", "💔",
                "[玫瑰]", "🌹", "[礼物]", "🎁", "[蛋糕]", "🎂", "[咖啡]", "☕"};
        for (int i = 0; i < table.length; i += 2) {
            EMOJIS.add(new Emoji(table[i], table[i + 1]));
        }
    }

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    /** Shows text in the TextView with every known emoji code drawn as its emoji. */
    public static void handlerEmojiText(TextView textView, String text, Context context) throws IOException {
        textView.setText(gethandlerEmojiText(text, context));
    }

    public static SpannableStringBuilder gethandlerEmojiText(String text, Context context) throws IOException {
        return addEmojiSpans(new SpannableStringBuilder(text == null ? "" : text));
    }

    /** Like gethandlerEmojiText, keeping the spans text already has (such as colours of @names). */
    public static SpannableStringBuilder gethandlerEmojiTextToAite(Spanned text, Context context) {
        return addEmojiSpans(new SpannableStringBuilder(text));
    }

    private static SpannableStringBuilder addEmojiSpans(SpannableStringBuilder builder) {
        Matcher matcher = CODE.matcher(builder);
        while (matcher.find()) {
            for (Emoji emoji : EMOJIS) {
                if (emoji.getContent().equals(matcher.group())) {
                    builder.setSpan(new GlyphSpan(emoji.glyph), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        return builder;
    }

    private static class GlyphSpan extends ReplacementSpan {
        private final String glyph;

        GlyphSpan(String glyph) {
            this.glyph = glyph;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(glyph));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                int bottom, Paint paint) {
            canvas.drawText(glyph, x, y, paint);
        }
    }
}
