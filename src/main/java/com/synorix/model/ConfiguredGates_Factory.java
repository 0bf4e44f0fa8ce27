/*
 * Dagger factory that builds a ConfiguredGates from an EventBus provider and a Preferences
 * provider, asking each provider for a value on every get call.
 */
package com.synorix.model;

import com.synorix.util.Preferences;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class ConfiguredGates_Factory implements Factory<ConfiguredGates>
{
    private final Provider<EventBus> busProvider;
    private final Provider<Preferences> preferencesProvider;

    public ConfiguredGates_Factory (Provider<EventBus> busProvider, Provider<Preferences> preferencesProvider)
    {
        // The asserts run only when assertions are enabled; otherwise a null provider shows up at
        // the first get.
        assert busProvider != null;
        this.busProvider = busProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public ConfiguredGates get ()
    {
        return new ConfiguredGates (busProvider.get(), preferencesProvider.get());
    }

    public static Factory<ConfiguredGates> create (Provider<EventBus> busProvider, Provider<Preferences> preferencesProvider)
    {
        return new ConfiguredGates_Factory (busProvider, preferencesProvider);
    }
}
