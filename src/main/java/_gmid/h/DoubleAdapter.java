package _gmid.h;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class DoubleAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        // A NULL token is consumed with nextNull so the reader moves past it, and null is returned
        // instead of a number.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            return reader.nextDouble();
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            double d = number.doubleValue();
            // Checked before writing, so a value rejected here never reaches the writer.
            if (Double.isNaN(d) || Double.isInfinite(d)) throw new IllegalArgumentException(d + " is not a valid double value as per JSON specification.");
            writer.value(d);
        }
    }
}
