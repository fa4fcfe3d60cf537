/*
 * Builds client events field by field and writes each as one JSON line to the log.
 * createLogBuilder hands out a fresh LogBuilder; its setters chain, and send() turns whatever
 * fields were set into a JSONObject and logs it.
 */
package com.quarivik.experiencelifemag.logging;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client event log. Each event is written as one JSON line to the log (MODEL category, warning
 * level), e.g. {"entityId":"a1","clientEvent":"UpdateError","clientEventErrorType":"unexpectedResponse",
 * "payload":{"httpStatusCode":"404","message":"..."}}.
 */
@Singleton
public class LoggingService {

    public enum ClientEvent {
        UpdateError
    }

    public enum ClientEventErrorType {
        unexpectedResponse
    }

    public static class ClientEventPayload {
        public String httpStatusCode;
        public String message;
    }

    @Inject
    public LoggingService() {
    }

    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    /**
     * Fields left unset stay null; org.json's put drops a key whose value is null, so send() omits
     * them rather than writing nulls.
     */
    public static class LogBuilder {
        private String _entityId;
        private ClientEvent _clientEvent;
        private ClientEventErrorType _clientEventErrorType;
        private ClientEventPayload _payload;

        public LogBuilder setEntityId(String entityId) {
            _entityId = entityId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent) {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType clientEventErrorType) {
            _clientEventErrorType = clientEventErrorType;
            return this;
        }

        public LogBuilder setPayload(ClientEventPayload payload) {
            _payload = payload;
            return this;
        }

        public void send() {
            try {
                JSONObject event = new JSONObject();
                event.put("entityId", _entityId);
                // The enums are stored as objects and written as their names when the JSON is
                // turned into text.
                event.put("clientEvent", _clientEvent);
                event.put("clientEventErrorType", _clientEventErrorType);
                if (_payload != null) {
                    event.put("payload", new JSONObject()
                            .put("httpStatusCode", _payload.httpStatusCode)
                            .put("message", _payload.message));
                }
                // The JSON goes in as an argument to a %s pattern, so a '%' inside a message
                // cannot be read as a format specifier.
                DpsLog.w(DpsLogCategory.MODEL, "%s", event.toString());
            } catch (JSONException e) {
                // A JSON failure is logged as an error instead of being thrown to the caller.
                DpsLog.e(DpsLogCategory.MODEL, e, "Client event could not be written");
            }
        }
    }
}
