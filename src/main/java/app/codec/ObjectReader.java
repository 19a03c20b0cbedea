package app.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.KSerializer;

/**
 * Field reads take the enclosing descriptor plus the field index. readMessage and readGroup also
 * receive the value already present.
 */
public interface ObjectReader {
    double readDouble(SerialDescriptor descriptor, int index);

    /**
     * Element reads, like field reads, take the descriptor and the element index.
     */
    ValueAccessor getReader(SerialDescriptor descriptor, int index);

    int getFieldCount(SerialDescriptor descriptor);

    float readFloat(SerialDescriptor descriptor, int index);

    Object readMessage(SerialDescriptor descriptor, int index, KSerializer fieldType, Object existingValue);

    SerializersModule getSchema();

    byte readByte(SerialDescriptor descriptor, int index);

    boolean readBoolean(SerialDescriptor descriptor, int index);

    int readInt(SerialDescriptor descriptor, int index);

    String readString(SerialDescriptor descriptor, int index);

    void beginMessage(SerialDescriptor descriptor);

    long readLong(SerialDescriptor descriptor, int index);

    Object readGroup(SerialDescriptor descriptor, int index, KSerializer fieldType, Object currentValue);

    char readChar(SerialDescriptor descriptor, int index);

    short readShort(SerialDescriptor descriptor, int index);
}
