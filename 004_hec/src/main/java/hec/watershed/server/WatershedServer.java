/*
 * Starts an RMI registry and binds one RmiAppImpl that serves the workspaces of a directory. Host,
 * port and binding name come from a bundled properties resource, and system properties of the same
 * names can override them. main reads these settings and points both RMI stub host names and every
 * server socket at that one address. It then creates the registry, builds the application from the
 * data-list table and binds it. The socket factory has to be installed before the registry is
 * created, because the registry's listening socket comes from that factory.
 */
package hec.watershed.server;

import hec.server.RmiAppImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.util.Properties;

/**
 * The watershed workspace server: serves the workspaces under a directory through an RMI registry that listens,
 * like every object it serves, only on the address of server.properties (this machine's loopback address).
 */
public final class WatershedServer {
    static final String SETTINGS = "/hec/watershed/server/server.properties";
    static final String LIST_TABLE = "/hec/watershed/server/datalists.properties";

    private WatershedServer() {
    }

    /** Opens sockets on one address only. */
    static final class AddressSocketFactory extends RMISocketFactory implements Serializable {
        private final InetAddress _address;

        AddressSocketFactory(InetAddress address) {
            _address = address;
        }

        @Override
        public ServerSocket createServerSocket(int port) throws IOException {
            // The backlog allows 50 pending connections. Binding to _address means clients can
            // reach the port only through that address.
            return new ServerSocket(port, 50, _address);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return new Socket(host, port);
        }
    }

    /** The settings of server.properties, each overridden by a system property of the same name. */
    public static Properties settings() throws IOException {
        Properties p = load(SETTINGS);
        for (String key : p.stringPropertyNames()) {
            // Only keys already present in the resource can be overridden. For example,
            // -Dserver.port=1100 replaces the resource's port, while a system property the
            // resource lacks is ignored.
            p.setProperty(key, System.getProperty(key, p.getProperty(key)));
        }
        return p;
    }

    /** The data lists of a watershed workspace: object class = server list class, client list class. */
    public static Properties listTable() throws IOException {
        return load(LIST_TABLE);
    }

    private static Properties load(String resource) throws IOException {
        Properties p = new Properties();
        // Try-with-resources accepts a null stream, so a missing resource throws the IOException
        // below without any close attempt.
        try (InputStream in = WatershedServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("no " + resource);
            }
            p.load(in);
        }
        return p;
    }

    /** Serves the workspaces under the directory given (the current one by default) until stopped. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile();
        Properties s = settings();
        String host = s.getProperty("server.host");
        // A missing or non-numeric server.port ends startup with a NumberFormatException.
        int port = Integer.parseInt(s.getProperty("server.port"));
        // This is set before anything is exported, so the stubs of both the registry and the
        // application carry this host name.
        System.setProperty("java.rmi.server.hostname", host);
        // setSocketFactory may succeed only once per JVM; it throws when a factory is already set.
        RMISocketFactory.setSocketFactory(new AddressSocketFactory(InetAddress.getByName(host)));
        Registry registry = LocateRegistry.createRegistry(port);
        RmiAppImpl app = new RmiAppImpl(dir, listTable());
        // For example, host localhost, port 1099 and name Watershed give
        // "//localhost:1099/Watershed".
        app.setBindingSites("//" + host + ":" + port + "/" + s.getProperty("server.name"));
        // rebind replaces any object already bound under the name. main returns after printing;
        // the exported registry and object keep the JVM running.
        registry.rebind(s.getProperty("server.name"), app);
        System.out.println("Watershed server: workspaces in " + dir + ", registry " + host + ":" + port + " name "
                + s.getProperty("server.name"));
    }
}
