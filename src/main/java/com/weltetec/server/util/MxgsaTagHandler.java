package com.weltetec.server.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Handles the tags Html.fromHtml does not know: "strike"/"del" get a strikethrough, every other
 * unknown tag is left out and only its text is kept.
 */
public class MxgsaTagHandler implements Html.TagHandler {
    Context context;
    /**
     * Where the open strike/del tag began in the output.
     */
    int start;

    public MxgsaTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("strike") || tag.equalsIgnoreCase("del")) {
            if (opening) {
                start = output.length();
            } else if (start < output.length()) {
                output.setSpan(new StrikethroughSpan(), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
