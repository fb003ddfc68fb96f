/* Stand-in for the IM service's client: conversation types (see io.rong.imkit.RongIM). */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
