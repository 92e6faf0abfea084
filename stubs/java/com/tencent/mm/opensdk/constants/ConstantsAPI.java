/*
 * Stand-in for the WeChat Open SDK's command constants (com.tencent.mm.opensdk.constants), which
 * no registry serves: the type numbers that tell requests and responses apart.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
