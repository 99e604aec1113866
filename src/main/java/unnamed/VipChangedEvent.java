package unnamed;

/**
 * Posted after a VIP subscription was bought.
 */
public class VipChangedEvent {
}
