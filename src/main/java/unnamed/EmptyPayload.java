/*
 * Serializable type with no fields, carrying no data beyond its own type.
 */
package unnamed;

import java.io.Serializable;

public class EmptyPayload implements Serializable {
}
