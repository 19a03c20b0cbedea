package app.codec;

import app.descriptor.TypeDescriptor;
import app.internal.ArrayElementDescriptor;
import app.modules.CodecModule;
import app.serial.ValueSerializer;

/**
 * Field reads take the enclosing descriptor plus the field index. readMessage and readGroup also
 * receive the value already present.
 */
public interface ObjectReader {
    double readDouble(TypeDescriptor descriptor, int index);

    /**
     * Element reads take an ArrayElementDescriptor instead of a TypeDescriptor.
     */
    ValueAccessor getReader(ArrayElementDescriptor descriptor, int index);

    int getFieldCount(TypeDescriptor descriptor);

    float readFloat(ArrayElementDescriptor descriptor, int index);

    Object readMessage(TypeDescriptor descriptor, int index, ValueSerializer fieldType, Object existingValue);

    CodecModule getSchema();

    byte readByte(ArrayElementDescriptor descriptor, int index);

    boolean readBoolean(TypeDescriptor descriptor, int index);

    int readInt(TypeDescriptor descriptor, int index);

    String readString(TypeDescriptor descriptor, int index);

    void beginMessage(TypeDescriptor descriptor);

    long readLong(TypeDescriptor descriptor, int index);

    Object readGroup(TypeDescriptor descriptor, int index, ValueSerializer fieldType, Object currentValue);

    char readChar(ArrayElementDescriptor descriptor, int index);

    short readShort(ArrayElementDescriptor descriptor, int index);
}
