/*
 * Gives each thread its own 1024-char buffer, created on its first get().
 */
package unnamed;

final class CharBufferLocal extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new char[1024];
    }
}
