package preload;

/**
 * Adds no methods; it serves as a type to register through CacheController2.registerListener.
 */
public interface VastStateListener extends MessageListener {
}
