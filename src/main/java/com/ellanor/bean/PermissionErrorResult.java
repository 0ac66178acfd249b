/*
 * Carries a permission name and an integer state on top of the base result, and copies both to and
 * from an Android Bundle after the base class has handled its own fields.
 */
package com.ellanor.bean;

import android.os.Bundle;

public class PermissionErrorResult extends ResultBase {
    // Property
    private String permission;
    private int permissionsState;


    public String getPermissions() {
        return permission;
    }
    public void setPermissions(String value) {
        this.permission = value;
    }


    public int getPermissionsState() {
        return permissionsState;
    }
    public void setPermissionsState(int value) {
        this.permissionsState = value;
    }



    @Override
    public void getFromBundle(Bundle bundle)
    {
        super.getFromBundle(bundle);
        // A key missing from the bundle reads back as null for the name and 0 for the state.
        permission = bundle.getString("permission");
        permissionsState = bundle.getInt("permissionsState");
    }

    @Override
    public void toBundle(Bundle bundle)
    {
        super.toBundle(bundle);
        bundle.putString("permission",permission);
        bundle.putInt("permissionsState",permissionsState);
    }

}
