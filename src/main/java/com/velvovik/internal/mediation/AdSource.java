/*
 * Maps a network type number to one shared AdSource, named from a fixed table indexed by that
 * number, and loads each source's adapter lazily by reflection. forType creates and caches an
 * entry on first request, and the other lookups delegate to it. The settings accessors go through
 * resolveAdapter. The type cache and adapter creation are both guarded by the one public static
 * lock, so a lookup and an adapter load never run at the same time.
 */
package com.velvovik.internal.mediation;

import com.velvovik.internal.content.AdAdapterInit;
import com.velvovik.mediation.core.MediationAdapter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ad network: its type (the network id; 30 is a DSP exchange, 32 a custom network, 33 the
 * SDK's own mediation), its config id and name, and its adapter, found by class name.
 */
public class AdSource {
    public static final Object lock = new Object();
    public static final ArrayList<AdSource> cache = new ArrayList<>();
    /**
     * Sources by type, read and written only under lock, so each type keeps one instance for the
     * life of the process.
     */
    private static final HashMap<Integer, AdSource> byType = new HashMap<>();
    private static final String[] NAMES = {
        "AdMob", "IronSource", "AppLovin", "Mintegral", "UnityAds", "Vungle", "Kidoz", "Chartboost",
        "Pangle", "YandexAds", "InMobi", "DTExchange", "MyTarget", "Facebook", "Bigo", "SuperAwesome",
        "Madex", "StartIO", "HyprMX", "LiftoffMonetize", "AdColony", "Tapjoy", "Smaato", "Ogury",
        "Fyber", "YSONetwork", "Verve", "Hyprmx", "Mobilefuse", "Bidmachine", "DSPExchange",
        "LastPageAd", "Custom", "CoreMediation"
    };
    public static final AdSource NONE = new AdSource(31, 31, "Undisclosed");

    private final int type;
    private final int id;
    private final String name;
    private MediationAdapter adapter;

    public AdSource(int type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public int getType() { return type; }

    public int getId() { return id; }

    public int getFormat() { return type; }

    public int getSourceId() { return id; }

    public String getName() { return name; }

    public String getDisplayName() { return name; }

    public String getVersion() { return ""; }

    public boolean contains(String text) { return name.contains(text); }

    /** A custom network is named by its label alone. */
    public String asPrivateName() { return name; }

    public static AdSource forType(int type) {
        synchronized (lock) {
            AdSource source = byType.get(type);
            if (source == null) {
                // A type outside the table still gets a cached entry, named "Unknown": forType(2)
                // yields "AppLovin", while forType(-1) or forType(99) yields "Unknown".
                source = new AdSource(type, type, type >= 0 && type < NAMES.length ? NAMES[type] : "Unknown");
                byType.put(type, source);
            }
            return source;
        }
    }

    public static AdSource getByType(int type) { return forType(type); }

    public static AdSource networkById(int id) { return forType(id); }

    public static AdSource forName(String name) {
        // Matching ignores case and the first name in table order wins. When no name matches, the
        // result is null rather than a placeholder source.
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) return forType(i);
        }
        return null;
    }

    /**
     * The adapter of this network: com.velvovik.adapters.<name lowercase>.<name>Adapter. A
     * network whose adapter class is missing gets the invalid adapter.
     */
    public MediationAdapter resolveAdapter(boolean create) {
        synchronized (lock) {
            if (adapter == null && create) {
                try {
                    // The lowercased name forms the package and the name as is forms the class, so
                    // "AdMob" becomes com.velvovik.adapters.admob.AdMobAdapter.
                    Class<?> cls = Class.forName("com.velvovik.adapters." + name.toLowerCase() + "." + name + "Adapter");
                    adapter = (MediationAdapter) cls.getDeclaredConstructor().newInstance();
                    adapter.config.adapterType = type;
                } catch (Throwable e) {
                    // Any failure (a missing class, a failing constructor or a failed cast)
                    // returns the placeholder without storing it, so the next call with create
                    // tries the lookup again.
                    return InvalidAdapter.INSTANCE;
                }
            }
            // With create false and nothing loaded yet, this returns null; getSettings always
            // passes true.
            return adapter;
        }
    }

    public MediationAdapter getAdapter(boolean create) { return resolveAdapter(create); }

    public MediationAdapter getAdapterForLoad(boolean create) { return resolveAdapter(create); }

    public AdAdapterInit getSettings() {
        MediationAdapter a = resolveAdapter(true);
        return a.config;
    }

    public AdAdapterInit getRemoteConfig() { return getSettings(); }

    public AdAdapterInit getConfig() { return getSettings(); }

    public AdAdapterInit config() { return getSettings(); }

    public int getState() { return getSettings().initState; }

    @Override public String toString() { return name; }
}
