package com.galveria.talkart.httputil.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Static JSON helpers that all delegate to one shared Gson instance.
 */
public class Convert {

    private static Gson create(){
        return GsonHolder.gson;
    }

    /**
     * Deserializes the given JSON string into an object of the specified class.
     *
     * @param json     the string from which the object is to be deserialized.
     * @param classOfT the type of the desired object instance.
     * @return an object of type T with its fields populated from the JSON.
     * @throws JsonIOException     if there was a problem reading from the JSON parser.
     * @throws JsonSyntaxException if json is not a valid representation for an object of
     *                             type of T.
     */
    public static <T> T fromJson(final String json, final Class<T> classOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json,classOfT);
    }

    /**
     * Declares no throws, but Gson raises the same unchecked JsonIOException and
     * JsonSyntaxException as the other overloads.
     */
    public static <T> T fromJson(final String json, final Type typeOfT) {
        return create().fromJson(json,typeOfT);
    }

    /**
     * Reads the next JSON value from the reader into an object of the given type.
     *
     * <p>This method must be used with a generic type to support both generic and
     * non-generic types.
     */
    public static <T> T fromJson(final JsonReader reader, final Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader,typeOfT);
    }

    public static <T> T fromJson(final Reader json, final Class<T> classOfT)
            throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json,classOfT);
    }

    /**
     * Reads the JSON structure from the reader into an object of the given type.
     *
     */
    public static <T> T fromJson(final Reader json, final Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json,typeOfT);
    }

    public static String toJson(final Object src) {
        return create().toJson(src);
    }

    /**
     * This method is mostly used to get a JSON representation of an object of type like
     * {@code Collection<Foo>} where {@code Foo} is a specific type. This method uses
     * {@link Gson#toJson(Object, Type)}.
     *
     * @param src       the object for which JSON representation is to be created.
     * @param typeOfSrc The specific genericized type of src.
     * @return Json representation of {@code src}.
     */
    public static String toJson(final Object src, final Type typeOfSrc) {
        return create().toJson(src,typeOfSrc);
    }

    /**
     * Holder idiom: the JVM builds the Gson on the first call to create(), and class
     * initialisation makes that thread-safe without locking.
     */
    private static class GsonHolder{
        private static Gson gson = new Gson();
    }


    /**
     * On any parse or conversion failure the input is returned unchanged, so non-JSON text still
     * comes out as-is.
     */
    public static String formatJson(String src) {
        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(src);
            String prettyJsonString = JsonConvertor.getInstance().toJson(je);
            return  prettyJsonString;
        }catch (Exception ignore){}
        return src;
    }

    /**
     * Unlike the String overload, a failure here returns the exception message, not the input, and
     * may be null if the exception carries none.
     */
    public static String formatJson(Object src) {
        try {
            JsonParser jp = new JsonParser();
            // The object goes through the shared Gson first, then is re-parsed so JsonConvertor
            // formats a JsonElement.
            JsonElement je = jp.parse(toJson(src));
            String prettyJsonString = JsonConvertor.getInstance().toJson(je);
            return  prettyJsonString;
        }catch (Exception e){
            return e.getMessage();
        }
    }
}
