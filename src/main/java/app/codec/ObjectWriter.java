package app.codec;

import app.descriptor.TypeDescriptor;
import app.serial.ValueSerializer;

/**
 * Message fields are written one at a time, each addressed by descriptor and field index.
 */
public interface ObjectWriter {
    void writeMessage(TypeDescriptor descriptor, int index, ValueSerializer fieldType, Object value);

    boolean hasField(TypeDescriptor descriptor);

    void beginMessage(TypeDescriptor descriptor);
}
