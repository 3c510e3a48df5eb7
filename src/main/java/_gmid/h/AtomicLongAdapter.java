/*
 * Gson adapter storing an AtomicLong as one JSON value, with valueAdapter doing the actual number
 * reading and writing.
 */
package _gmid.h;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class AtomicLongAdapter extends TypeAdapter {
    public final TypeAdapter valueAdapter;

    public AtomicLongAdapter(TypeAdapter valueAdapter) {
        this.valueAdapter = valueAdapter;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        // The read value is truncated by longValue, e.g. a Double 3.9 yields AtomicLong 3.
        return new AtomicLong(((Number) this.valueAdapter.read(reader)).longValue());
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        AtomicLong atomicLong = (AtomicLong) value;
        // Writes the current value, boxed as a Long.
        this.valueAdapter.write(writer, atomicLong.get());
    }
}
