/*
 * Gson adapter for floats that maps JSON null to Java null both ways and reads numbers as doubles
 * narrowed to float.
 */
package _gmid.h;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class FloatAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            return (float) reader.nextDouble();
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            float f = number.floatValue();
            // The check runs after narrowing to float, so a Double 1e39 becomes Infinity and is
            // rejected.
            if (Double.isNaN(f) || Double.isInfinite(f)) throw new IllegalArgumentException(f + " is not a valid double value as per JSON specification.");
            // Other Number types are replaced by their Float value so the written text matches the
            // float, e.g. a Double one third is written as 0.33333334.
            if (!(number instanceof Float)) {
                number = Float.valueOf(f);
            }

            writer.value(number);
        }
    }
}
