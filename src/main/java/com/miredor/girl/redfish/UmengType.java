/*
 * Two fixed modes, each carrying the integer code getType returns: NORMAL yields 0 and GAME yields
 * 1.
 */
package com.miredor.girl.redfish;

public enum UmengType {
    NORMAL(0), //正常模式
    GAME(1);   //玩法模式
    private int type = 0;

    private UmengType(int t) {
        this.type = t;
    }

    public int getType() {
        return type;
    }
}
