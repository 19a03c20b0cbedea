package app.codec;

import app.descriptor.TypeDescriptor;
import app.serial.ValueSerializer;

/**
 * Values are read in sequence, and readMessage and getSubReader open nested readers for the given
 * descriptor.
 */
public interface ValueAccessor {
    boolean nextBoolean();

    byte nextByte();

    char nextChar();

    double nextDouble();

    ValueAccessor getSubReader(TypeDescriptor descriptor);

    float nextFloat();

    int getCount();

    long nextLong();

    short nextShort();

    ObjectReader readMessage(TypeDescriptor descriptor);

    String nextString();

    Object readObject(ValueSerializer fieldType);

    boolean hasNext();

    int getTagIndex(TypeDescriptor descriptor);
}
