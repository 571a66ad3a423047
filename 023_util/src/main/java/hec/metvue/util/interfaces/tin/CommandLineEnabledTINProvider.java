/*
 * Declares how a TIN provider is driven from the command line. It has a name to select it and
 * lookups that turn the parsed option map into TIN identifiers to read, or into a single one to
 * write.
 */
package hec.metvue.util.interfaces.tin;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A TIN provider that the command line can read from and write to, by name and options.
 */
public interface CommandLineEnabledTINProvider {

    String getProviderName();

    /** The TINs that the options name, within the time window. */
    List<? extends ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> parsedOptions, Date startTime, Date endTime);

    /** Where the options say to write. */
    ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> parsedOptions);
}
