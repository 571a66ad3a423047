package hec.metvue.stormprovider.hmr52;

/**
 * Marker type for the package-level constructor of ProviderActionListener
 */
class ListenerAccess {
    
}
