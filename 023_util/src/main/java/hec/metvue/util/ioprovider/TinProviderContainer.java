package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.IStormAnalysisProvider;
import hec.metvue.util.interfaces.tin.ITINProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.lookup.Lookup;

/**
 * The TinProviderContainer class maintains a list of all of the available TIN Provider classes and their
 * relative priorities.
 */
public class TinProviderContainer {

    /**
     * All state is static and shared. Registration and removal keep the four collections in step.
     * providerNames holds lowercased names, so duplicate names are detected case-insensitively.
     */
    private static boolean initialized = false;
    private static final Set<String> providerNames = new HashSet<String>();
    private static final List<ITINProvider> providers = new ArrayList<ITINProvider>();
    private static final Map<Class, ITINProvider> providersByClass = new HashMap<Class, ITINProvider>();
    private static final Map<String, ITINProvider> providersByClassName = new HashMap<String, ITINProvider>();

    /**
     * initializes (if needed, only performed once) and loads the list of available Providers
     */
    public static void Initialize() {

        if (initialized) {
            return;
        }

        // This flag is set before loading, so a call to Initialize made during lookup returns at
        // once instead of loading twice. addProvider is also accepted from that point.
        initialized = true;

        // Storm analysis providers are loaded first. A provider returned by both lookups is
        // registered once, because registerProvider skips one already in the list.
        boolean saLoaded = loadProviders(IStormAnalysisProvider.class);
        boolean tinLoaded = loadProviders(ITINProvider.class);

        // Sorting is only needed when at least one provider was added.
        if (tinLoaded || saLoaded) {
            sortProviders();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * adds the specified provider to the list of available providers (only once the container is initialized)
     *
     * @param provider the provider to add
     */
    public static void addProvider(ITINProvider provider) {
        // Before initialization the provider is dropped, not queued. Initialize only picks up
        // service-loaded providers.
        if (initialized && provider != null) {
            if (registerProvider(provider, provider.getClass())) {
                sortProviders();
            }
        }
    }

    /**
     * reads default service loaded providers and adds them to the provider list if they are not already added
     *
     * @param providerType
     * @return true if processed one or more providers
     */
    private static boolean loadProviders(Class<? extends ITINProvider> providerType) {
        boolean ret = false;
        try {
            Lookup lookup = Lookup.getDefault();
            Collection<? extends ITINProvider> sslProviders = lookup.lookupAll(providerType);
            for (final ITINProvider p : sslProviders) {
                ret |= registerProvider(p, providerType);
            }
        } catch (Exception e) {
            Logger.getGlobal().log(Level.SEVERE, "Error. Service providers load error for the type '" + ITINProvider.class.toString() + "'.", e);
        }
        return ret;
    }

    /**
     * performs registration for IO providers loaded using service lookup
     *
     * @param p the provider to register
     * @param providerType the provider's type (used for debugging)
     * @return returns true if successful
     */
    private static boolean registerProvider(ITINProvider p, Class<? extends ITINProvider> providerType) {
        boolean ret = false;
        try {
            // A rejected provider is logged and skipped, and false is returned; the exception does
            // not reach the caller.
            if (p.getProviderName().contains("|")) {
                throw new IllegalArgumentException("TIN provider '" + p.toString() + "' has the character '|' returned from the getProviderName() call. This is not allowed.");
            }
            if (!providers.contains(p)) {
                // The duplicate-name check only applies to providers not already in the list.
                // Matching is on the lowercased name.
                if (providerNames.contains(p.getProviderName().toLowerCase())) {
                    throw new IllegalArgumentException("Multiple storm analysis &/or TIN providers use the same provider name '" + p.toString() + "'. This is not allowed.");
                }
                providerNames.add(p.getProviderName().toLowerCase());
                providers.add(p);
                providersByClass.put(p.getClass(), p);
                providersByClassName.put(p.getClass().getCanonicalName(), p);
                Logger.getLogger(TinProviderContainer.class.getName()).log(Level.INFO, "Registered provider {0} ({1})",
                        new Object[]{p.getProviderName(), p.getClass().getName()});
                ret = true;
            }
        } catch (Exception e) {
            Logger.getGlobal().log(Level.SEVERE, "Error processing service loaded providers of type '" + providerType.toString() + "'", e);
        }
        return ret;
    }

    /**
     * return a List of ITINProviders
     */
    public static List<ITINProvider> getIOProviders() {
        // A copy is returned so callers cannot change the shared priority order.
        Initialize();
        return new ArrayList<ITINProvider>(providers);
    }

    /**
     * returns only those providers that also support IStormAnalysisProviders
     */
    public static List<IStormAnalysisProvider> getStormAnalysisProviders() {
        Initialize();
        List<IStormAnalysisProvider> ret = new ArrayList<IStormAnalysisProvider>();
        for (ITINProvider p : providers) {
            if (p instanceof IStormAnalysisProvider) {
                ret.add((IStormAnalysisProvider) p);
            }
        }
        return ret;
    }

    /**
     * return a List of String containing available ITINProviders classnames (including namespace)
     */
    public static List<String> getIOProviderClassNames() {
        Initialize();
        List<String> ret = new ArrayList<String>();
        for (ITINProvider p : providers) {
            ret.add(p.getClass().getCanonicalName());
        }
        return ret;
    }

    /**
     * return a list of the providerNames
     *
     * @return the providerNames currently registered
     */
    public static List<String> getProviderNames() {
        // This does not call Initialize, so the list stays empty until some provider has been
        // registered. Its order comes from a HashSet, not from priority.
        return new ArrayList<String>(providerNames);
    }

    /**
     * sorts the list of file providers, inserting sub-classes before their super-classes
     *
     */
    private static <T> void sortProviders() {
        // Whenever a later provider is an instance of an earlier provider's class, it moves in
        // front of it. Passes repeat until one pass makes no move. Example: [Base, Other, Sub
        // extends Base] becomes [Sub, Base, Other].
        boolean sorted = false;
        while (!sorted) {
            sorted = true;
            for (int i = 0; i < providers.size(); ++i) {
                ITINProvider ip = providers.get(i);
                for (int j = i + 1; j < providers.size(); ++j) {
                    ITINProvider ip2 = providers.get(j);
                    if (ip.getClass().isAssignableFrom(ip2.getClass())) {
                        providers.remove(j);
                        providers.add(i, ip2);
                        sorted = false;
                    }
                }
            }
        }
    }

    /**
     * retrieves an i/o provider by class name
     *
     * @param name the canonical classname
     */
    public static ITINProvider getIOProvider(String name) {
        Initialize();
        return providersByClassName.get(name);
    }

    /**
     * retrieves an i/o provider by its class
     *
     * @param cls the provider class
     */
    public static ITINProvider getIOProvider(Class<? extends ITINProvider> cls) {
        Initialize();
        return providersByClass.get(cls);
    }

    /**
     * try and add provider to container
     *
     * @param addFirst add provider to the begin of list
     */
    public static void addIOProvider(ITINProvider ipv, boolean addFirst) throws Exception {
        // Unlike addProvider, this works whether or not the container is initialized, and it
        // throws instead of logging. addFirst only sets the starting position; sortProviders may
        // still move a subclass ahead of it.
        if (ipv.getProviderName().contains("|")) {
            throw new Exception("TIN provider '" + ipv.toString() + "' has the character '|' returned from the getProviderName() call. This is not allowed.");
        }
        if (!providers.contains(ipv)) {
            if (providerNames.contains(ipv.getProviderName().toLowerCase())) {
                throw new Exception("Multiple storm analysis &/or TIN providers use the same provider name '" + ipv.toString() + "'. This is not allowed.");
            }
            providerNames.add(ipv.getProviderName().toLowerCase());
            if (addFirst) {
                providers.add(0, ipv);
            } else {
                providers.add(ipv);
            }
            providersByClass.put(ipv.getClass(), ipv);
            providersByClassName.put(ipv.getClass().getCanonicalName(), ipv);
            sortProviders();
        } else {
            throw new Exception("TIN provider '" + ipv.toString() + "' is already defined.");
        }
    }

    /**
     * try and remove provider from container
     *
     * @return true if a provider was removed
     */
    public static boolean removeIOProvider(Class<? extends ITINProvider> cls) throws Exception {
        // Only an exact class match is removed. Providers of subclasses stay registered.
        boolean ret = false;
        ITINProvider ipv = providersByClass.get(cls);
        if (ipv != null) {
            providerNames.remove(ipv.getProviderName().toLowerCase());
            providers.remove(ipv);
            providersByClass.remove(ipv.getClass());
            providersByClassName.remove(ipv.getClass().getCanonicalName());
            ret = true;
        }
        return ret;
    }
}
