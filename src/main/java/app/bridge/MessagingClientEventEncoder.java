/*
 * Encodes a MessagingClientEvent by writing its data object as one nested field named
 * messagingClientEvent with tag 1. The shared INSTANCE holds no state, and the descriptor is built
 * once in the static initializer.
 */
package app.bridge;

import app.encoding.FieldDescriptor;
import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;
import app.fieldutil.FieldDescriptorBuilder;
import app.fieldutil.HashUtils;
import app.messaging.MessagingClientEvent;
import app.messaging.MessagingClientEventData;
import app.proto.ProtoTag;

import java.io.IOException;

public final class MessagingClientEventEncoder implements ObjectEncoder {
    public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();
    public static final FieldDescriptor DESCRIPTOR;

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        MessagingClientEvent messagingClientEvent = (MessagingClientEvent) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        MessagingClientEventData data = messagingClientEvent.data;
        objectEncoderContext.add(DESCRIPTOR, (Object) data);
    }

    static {
        // The tag set on the builder is carried as the descriptor's ProtoTag property, in an
        // unmodifiable single-entry map keyed by ProtoTag.class.
        FieldDescriptorBuilder builder = FieldDescriptorBuilder.create();
        builder.tag = 1;
        DESCRIPTOR = new FieldDescriptor("messagingClientEvent", HashUtils.unmodifiable(HashUtils.mapOf(ProtoTag.class, builder.build())));
    }
}
