package app.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;

/**
 * Values are read in sequence, and readMessage and getSubReader open nested readers for the given
 * descriptor.
 */
public interface ValueAccessor {
    boolean nextBoolean();

    byte nextByte();

    char nextChar();

    double nextDouble();

    ValueAccessor getSubReader(SerialDescriptor descriptor);

    float nextFloat();

    int getCount();

    long nextLong();

    short nextShort();

    ObjectReader readMessage(SerialDescriptor descriptor);

    String nextString();

    Object readObject(KSerializer fieldType);

    boolean hasNext();

    int getTagIndex(SerialDescriptor descriptor);
}
