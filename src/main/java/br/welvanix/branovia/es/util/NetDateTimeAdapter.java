package br.welvanix.branovia.es.util;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gson adapter for .NET JSON dates, "/Date(1500000000000)/". The milliseconds are UTC, so a
 * time-zone suffix such as "-0300" is read and ignored. Bare numbers are read as milliseconds too.
 * Dates are written back as "/Date(ms)/".
 */
public class NetDateTimeAdapter extends TypeAdapter<Date> {

    private static final Pattern NET_DATE = Pattern.compile("^/?Date\\((-?\\d+)([+-]\\d{4})?\\)/?$");

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value("/Date(" + value.getTime() + ")/");
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (in.peek() == JsonToken.NUMBER) {
            return new Date(in.nextLong());
        }

        String texto = in.nextString().trim();
        if (texto.isEmpty()) {
            return null;
        }

        Matcher matcher = NET_DATE.matcher(texto);
        if (matcher.matches()) {
            return new Date(Long.parseLong(matcher.group(1)));
        }
        if (texto.matches("-?\\d+")) {
            return new Date(Long.parseLong(texto));
        }
        throw new JsonParseException("Data em formato desconhecido: " + texto);
    }
}
