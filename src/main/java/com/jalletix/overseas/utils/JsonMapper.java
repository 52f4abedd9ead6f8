/*
 * Wraps one ObjectMapper that is configured once in the private constructor and then reached only
 * through getInstance. To read generic JSON, a caller builds the JavaType with
 * createCollectionType and passes it to fromJson; toJson goes the other way and reports failure as
 * null instead of throwing.
 */
package com.jalletix.overseas.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Jackson mapper shared by the app. Bean fields are read and written under their own names
 * (besides getters and setters), and fields the beans don't have are skipped.
 */
public class JsonMapper {

    /**
     * Created on the first getInstance call; synchronized so concurrent first calls build only
     * one.
     */
    private static JsonMapper instance;
    private final ObjectMapper mapper = new ObjectMapper();

    private JsonMapper() {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Lets Jackson use private fields directly, so beans need no getters or setters.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    public static synchronized JsonMapper getInstance() {
        if (instance == null) {
            instance = new JsonMapper();
        }
        return instance;
    }

    /**
     * The type of a class with the given type arguments, e.g. (RespBean.class, Data.class) for
     * RespBean&lt;Data&gt;; a plain bean class takes none.
     */
    public JavaType createCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        return mapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }

    /**
     * Throws IOException when the text is not JSON of that type.
     */
    public <T> T fromJson(String json, JavaType javaType) throws IOException {
        return mapper.readValue(json, javaType);
    }

    /**
     * Null when the object can't be written.
     */
    public String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
