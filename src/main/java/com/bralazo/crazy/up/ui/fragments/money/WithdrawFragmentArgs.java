/*
 * Reads the withdraw screen's navigation arguments from a Bundle into a map; fromBundle is the
 * only way to build one, and getFrom reads the stored value back.
 */
package com.bralazo.crazy.up.ui.fragments.money;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of withdrawFragment: "from" tells which page opened it, 0 when absent.
 */
@SuppressWarnings("ALL")
public class WithdrawFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private WithdrawFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static WithdrawFragmentArgs fromBundle(@NonNull Bundle bundle) {
        WithdrawFragmentArgs __result = new WithdrawFragmentArgs();
        bundle.setClassLoader(WithdrawFragmentArgs.class.getClassLoader());
        // A missing key is stored as 0, so getFrom always finds an Integer to unbox.
        __result.arguments.put("from", bundle.containsKey("from") ? bundle.getInt("from") : 0);
        return __result;
    }

    public int getFrom() {
        return (int) arguments.get("from");
    }
}
