package unnamed;

import com.google.protobuf.nano.InternalNano;

/**
 * The runtime's lazy-init lock under the names the message files use; all three are the same
 * object.
 */
final class LockHolder {
    static final Object LAZY_INIT_LOCK = InternalNano.LAZY_INIT_LOCK;
    static final Object INIT_LOCK = InternalNano.LAZY_INIT_LOCK;
    static final Object LOCK = InternalNano.LAZY_INIT_LOCK;

    private LockHolder() {
    }
}
