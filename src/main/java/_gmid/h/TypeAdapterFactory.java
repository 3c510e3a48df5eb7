/*
 * Contract yielding a Gson TypeAdapter for a requested TypeToken, given the Gson instance.
 */
package _gmid.h;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
