package _gmid.h;

import java.io.IOException;

import _gmid.p.JsonReader;
import _gmid.p.JsonWriter;

public final class FloatAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        } else {
            // Narrowed from double, so extra precision is lost; 0.1 comes back as 0.1f.
            return (float) reader.nextDouble();
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.writeNull();
        } else {
            float f = number.floatValue();
            JsonCodec.checkValidFloatingPoint(f);
            // Any other Number is replaced by its float value, so a Double 0.1 is written as 0.1f
            // rather than the double.
            if (!(number instanceof Float)) {
                number = Float.valueOf(f);
            }

            writer.writeNumber(number);
        }
    }
}
