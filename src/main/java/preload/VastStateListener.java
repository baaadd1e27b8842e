package preload;

/**
 * Adds no methods; it serves as a type to register through CacheControllerApi.setListener.
 */
public interface VastStateListener extends MessageListener {
}
