/*
 * Supplies a shared, stateless encoder instance whose encode never completes normally.
 */
package app.bridge;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

public final class MessagingClientEventExtensionEncoder implements ObjectEncoder {
    public static final MessagingClientEventExtensionEncoder INSTANCE = new MessagingClientEventExtensionEncoder();

    // Always fails: null gives a NullPointerException, any other value a ClassCastException.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            throw new NullPointerException();
        }
        throw new ClassCastException();
    }

    static {
        // The descriptor is built and then discarded, since no field keeps it.
        FieldDescriptor.of("messagingClientEventExtension");
    }
}
