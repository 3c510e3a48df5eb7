package _gmid.h;

import _gmid.o.TypeToken;

/**
 * Builds a TypeAdapter for the requested type using the supplied codec.
 */
public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(JsonCodec gson, TypeToken<T> type);
}
