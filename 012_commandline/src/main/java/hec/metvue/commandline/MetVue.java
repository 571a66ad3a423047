/*
 * Entry point that prepares native libraries and TIN providers and requires exactly one argument
 * naming a JSON file. It loads that file's command blocks, runs them, and logs whether the whole
 * compute succeeded.
 */
package hec.metvue.commandline;

import hec.metvue.commandline.a.Loggers;
import hec.metvue.util.util.NativeLibraries;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.logging.Level;

public class MetVue {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        NativeLibraries.modifyLibraryPath(MetVue.class);
        // Runs before the argument check, so provider lookups made later by GridReader find a
        // filled registry.
        TinProviderRegistry.Initialize();
        if (args == null || args.length != 1) {
            Loggers.getLogger(MetVue.class).log(Level.SEVERE, "Command line tool accepts a single argument as a JSON file. Aborting...");
            return;
        }
        FileReader reader = null;

        try {
            reader = new FileReader(args[0]);
        } catch (FileNotFoundException e) {
            Loggers.getLogger(MetVue.class).log(Level.SEVERE, "Unable to read file: " + args[0] + ". Aborting...", e);
            return;
        }
        boolean ok = false;
        CommandBlockLoader commandBlockLoader = new CommandBlockLoader();
        // Blocks run only when every one loaded; a load failure leaves ok false, so the failure
        // message is logged without running anything.
        if (commandBlockLoader.load(reader)) {
            CommandRunner commandRunner = new CommandRunner(commandBlockLoader.getBlocks());
            ok = commandRunner.run();
        }
        if (ok) {
            Loggers.getLogger(MetVue.class).log(Level.INFO, "Compute completed successfully. Shutting down...");
        } else {
            Loggers.getLogger(MetVue.class).log(Level.SEVERE, "Compute failed. Shutting down...");
        }
    }

}
