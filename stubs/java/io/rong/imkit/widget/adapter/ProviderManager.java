/*
 * Stand-in for RongCloud's IM kit (client side): the ordered row providers of a list; a list row
 * is drawn by the first provider that takes its item.
 */
package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;

public class ProviderManager<P> {
    private final List<P> providers;

    public ProviderManager(List<P> defaults) {
        providers = new ArrayList<>(defaults);
    }

    /** Puts the provider in the place of the one of the given class; added last when none is. */
    public void replaceProvider(Class<?> oldProviderClass, P provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == oldProviderClass) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(provider);
    }

    public List<P> getProviders() {
        return providers;
    }
}
