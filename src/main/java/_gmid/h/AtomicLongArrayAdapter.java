/*
 * Gson adapter mapping an AtomicLongArray to a JSON array, with elementAdapter reading and writing
 * each number in turn.
 */
package _gmid.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLongArray;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class AtomicLongArrayAdapter extends TypeAdapter {
    public final TypeAdapter elementAdapter;

    public AtomicLongArrayAdapter(TypeAdapter elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        // Values are buffered in a list because the array length is known only after the whole
        // JSON array has been read. For example, [4, 5.7] gives a list of 4 and 5 and then an
        // AtomicLongArray of length 2. An empty JSON array gives length 0.
        ArrayList values = new ArrayList();
        reader.beginArray();

        while (reader.hasNext()) {
            values.add(((Number) this.elementAdapter.read(reader)).longValue());
        }

        reader.endArray();
        int size = values.size();
        AtomicLongArray array = new AtomicLongArray(size);

        for (int index = 0; index < size; ++index) {
            array.set(index, (Long) values.get(index));
        }

        return array;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        AtomicLongArray array = (AtomicLongArray) value;
        writer.beginArray();
        int length = array.length();

        for (int index = 0; index < length; ++index) {
            this.elementAdapter.write(writer, array.get(index));
        }

        writer.endArray();
    }
}
