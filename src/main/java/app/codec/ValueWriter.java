package app.codec;

import app.descriptor.TypeDescriptor;
import app.modules.CodecModule;
import app.serial.ValueSerializer;

/**
 * Values are written in sequence. getMessageWriter and getSubWriter return writers for nested
 * structures of the given descriptor, and getSchema exposes the CodecModule in use.
 */
public interface ValueWriter {
    void writeChar(char value);

    void writeField(TypeDescriptor descriptor, int index);

    ObjectWriter getMessageWriter(TypeDescriptor descriptor);

    CodecModule getSchema();

    void writeDouble(double value);

    void writeFloat(float value);

    void writeByte(byte value);

    ValueWriter getSubWriter(TypeDescriptor descriptor);

    void flush();

    void writeShort(short value);

    void writeInt(int value);

    void writeBoolean(boolean value);

    void writeLong(long value);

    void writeString(String str);

    void writeObject(ValueSerializer fieldType, Object value);
}
