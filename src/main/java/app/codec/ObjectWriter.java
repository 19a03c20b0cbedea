package app.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;

/**
 * Message fields are written one at a time, each addressed by descriptor and field index.
 */
public interface ObjectWriter {
    void writeMessage(SerialDescriptor descriptor, int index, KSerializer fieldType, Object value);

    boolean hasField(SerialDescriptor descriptor);

    void beginMessage(SerialDescriptor descriptor);
}
