/*
 * Round-trips one object through Java serialization in memory: toSerializable writes it to a byte
 * array, getFromSerializableBytes reads it back and checks its class. Both log the exception under
 * the tag WzException before returning null.
 */
package com.tallano.location.toolkit.e;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization to and from bytes, for objects sent in Bundles. Failures give null.
 */
public class SerializationUtil {

    public static byte[] toSerializable(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // close flushes the stream's buffered block data; without it toByteArray could miss
            // the trailing bytes.
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
            return null;
        }
    }

    public static <T> T getFromSerializableBytes(byte[] data, Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            Object object = in.readObject();
            in.close();
            // An object of another class gives null instead of a ClassCastException; a serialized
            // null also gives null, since isInstance(null) is false.
            return type.isInstance(object) ? type.cast(object) : null;
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
            return null;
        }
    }
}
