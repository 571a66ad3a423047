/*
 * Keeps the command line enabled TIN providers found through Lookup and finds them by name.
 * Initialize fills the list once; until it runs, getProvider finds nothing and getAllProviders
 * returns an empty list.
 */
package hec.metvue.commandline;

import hec.metvue.commandline.a.Loggers;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.ioprovider.TinProviderContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import rma.util.lookup.Lookup;

public class TinProviderRegistry {
    private static boolean initialized = false;
    
    
    private static final List<CommandLineEnabledTINProvider> providers = new ArrayList<>();
    
    /**
     * Synchronized together with the flag, so repeated or concurrent calls discover providers only
     * once; the flag is set before discovery, so a discovery that throws is not retried.
     */
    public synchronized static void Initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        discoverProviders();
    }
    
    private static void discoverProviders() {
        // The reading providers are registered too, so TINFactory finds the provider of each grid.
        TinProviderContainer.Initialize();
        Collection<? extends CommandLineEnabledTINProvider> commandLineProviders = Lookup.getDefault().lookupAll(CommandLineEnabledTINProvider.class);
        
        providers.addAll(commandLineProviders);
    }
    
    public static CommandLineEnabledTINProvider getProvider(String name) {
        CommandLineEnabledTINProvider provider = null;
        boolean found = false;
        for (CommandLineEnabledTINProvider commandLineEnabledTINProvider : providers) {
            // Names match ignoring case, and the first match in discovery order wins.
            if (commandLineEnabledTINProvider.getProviderName().equalsIgnoreCase(name)) {
                found = true;
                provider = commandLineEnabledTINProvider;
                break;
            }
        }
        // An unknown name logs the registered names and returns null.
        if (!found) {
            Loggers.getLogger(TinProviderRegistry.class).log(Level.SEVERE, unknownProviderMessage(name));
        }
        return provider;
    }
    
    private static String unknownProviderMessage(String name) {
        StringBuilder builder = new StringBuilder();
        builder.append("Unable to provider: ").append(name).append(". Availble providers:\n");
        for (CommandLineEnabledTINProvider provider : providers) {
            builder.append(provider.getProviderName()).append("\n");
        }
        return builder.toString();
    }

    /**
     * Returns a new list, so callers cannot change the registry's own list.
     */
    public static List<CommandLineEnabledTINProvider> getAllProviders() {
        return new ArrayList<>(providers);
    }
    
}
