package app.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.KSerializer;

/**
 * Values are written in sequence. getMessageWriter and getSubWriter return writers for nested
 * structures of the given descriptor, and getSchema exposes the SerializersModule in use.
 */
public interface ValueWriter {
    void writeChar(char value);

    void writeField(SerialDescriptor descriptor, int index);

    ObjectWriter getMessageWriter(SerialDescriptor descriptor);

    SerializersModule getSchema();

    void writeDouble(double value);

    void writeFloat(float value);

    void writeByte(byte value);

    ValueWriter getSubWriter(SerialDescriptor descriptor);

    void flush();

    void writeShort(short value);

    void writeInt(int value);

    void writeBoolean(boolean value);

    void writeLong(long value);

    void writeString(String str);

    void writeObject(KSerializer fieldType, Object value);
}
