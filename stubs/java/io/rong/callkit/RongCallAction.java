// Stand-in for RongCloud's call kit (io.rong.callkit.RongCallAction): which way a call screen is
// opened, passed by name in the intent extra "callAction".
package io.rong.callkit;

public enum RongCallAction {
    ACTION_OUTGOING_CALL("ACTION_OUTGOING_CALL"),
    ACTION_INCOMING_CALL("ACTION_INCOMING_CALL");

    private final String name;

    RongCallAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
