// Stand-in for GeoTools' FactoryRegistryException (gt-metadata): a factory could not be found.
package org.geotools.factory;

/**
 * Thrown when no factory is found.
 */
public class FactoryRegistryException extends RuntimeException {

    public FactoryRegistryException(String message) {
        super(message);
    }
}
