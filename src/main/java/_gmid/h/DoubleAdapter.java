package _gmid.h;

import java.io.IOException;

import _gmid.p.JsonReader;
import _gmid.p.JsonWriter;

public final class DoubleAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) {
        // Peek code 9 is consumed with nextNull so the reader moves past it, and null is returned
        // instead of a number.
        if (reader.peek() == 9) {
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
            writer.writeNull();
        } else {
            double d = number.doubleValue();
            // Checked before writing, so a value rejected here never reaches the writer.
            JsonCodec.checkValidFloatingPoint(d);
            writer.writeDouble(d);
        }
    }
}
