package at.brividex.apps.benefitpartner.callforward.service.api;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the one Jackson mapper shared by the REST client, the API error parsing and the stored
 * JSON preferences.
 */
public class ObjectMapperProvider {

    private static ObjectMapperProvider instance;

    private final ObjectMapper objectMapper;

    private ObjectMapperProvider() {
        // the server may send fields that the DTOs don't hold
        objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static synchronized ObjectMapperProvider getInstance() {
        if (instance == null) {
            instance = new ObjectMapperProvider();
        }
        return instance;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
