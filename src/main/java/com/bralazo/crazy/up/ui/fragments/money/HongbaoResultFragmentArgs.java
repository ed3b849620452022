/*
 * Turns the navigation bundle for the red packet result screen into typed getters over a
 * name-to-value map. fromBundle first requires every key to be present, then requires the three
 * string values to be non-null. Only a bundle passing both checks yields an instance, since the
 * constructor is private.
 */
package com.bralazo.crazy.up.ui.fragments.money;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of hongbaoResultFragment, all required: first (1 for the new-user packet, 2 after),
 * the sender's icon and name, the packet title, the coin total and the coins just granted.
 */
@SuppressWarnings("ALL")
public class HongbaoResultFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to the value taken from the bundle; the getters cast on read, so
     * a value of another type surfaces only when its getter runs.
     */
    private final HashMap arguments = new HashMap();

    private HongbaoResultFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static HongbaoResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
        HongbaoResultFragmentArgs __result = new HongbaoResultFragmentArgs();
        bundle.setClassLoader(HongbaoResultFragmentArgs.class.getClassLoader());
        for (String key : new String[] {"first", "icon", "name", "title", "currentCoin", "coinDelta"}) {
            if (!bundle.containsKey(key)) {
                throw new IllegalArgumentException("Required argument \"" + key
                        + "\" is missing and does not have an android:defaultValue");
            }
            __result.arguments.put(key, bundle.get(key));
        }
        for (String key : new String[] {"icon", "name", "title"}) {
            if (__result.arguments.get(key) == null) {
                throw new IllegalArgumentException("Argument \"" + key
                        + "\" is marked as non-null but was passed a null value.");
            }
        }
        return __result;
    }

    public int getFirst() {
        // Unboxing cast: the bundle must hold an Integer under this key, e.g. one stored with
        // putInt("first", 1).
        return (int) arguments.get("first");
    }

    @NonNull
    public String getIcon() {
        return (String) arguments.get("icon");
    }

    @NonNull
    public String getName() {
        return (String) arguments.get("name");
    }

    @NonNull
    public String getTitle() {
        return (String) arguments.get("title");
    }

    public int getCurrentCoin() {
        return (int) arguments.get("currentCoin");
    }

    public int getCoinDelta() {
        return (int) arguments.get("coinDelta");
    }
}
