package com.dalnetix.util;

/**
 * Broadcast action names. A circle list listens on action_licai followed by its item id.
 */
public class BroadcastReceiveAction {
    public static final String action_licai = "com.dalnetix.action.REFRESH_CIRCLE_";
}
