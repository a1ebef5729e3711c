/*
 * Holds a named case with an integer priority and a list of IntentFilter objects; addIntentFilter
 * skips null filters, and getIntentFilters returns the list itself, so callers can change it
 * directly.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ActivityCase extends NamedCase {

    public int priority;
    public ArrayList intentFilters;

    public ActivityCase(String name) {
        super(name);
        intentFilters = new ArrayList();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ArrayList getIntentFilters() {
        return intentFilters;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        // The text covers the name and filters only; priority is left out.
        return "ActivityCase{\n\tname = " + getName() + "\n\tintentFilters = " + intentFilters + "\n\t}";
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
