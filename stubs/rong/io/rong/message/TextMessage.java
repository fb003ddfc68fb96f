/* Stand-in for the IM service's client: a text message's content (see io.rong.imkit.RongIM). */
package io.rong.message;

public class TextMessage {

    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }
}
