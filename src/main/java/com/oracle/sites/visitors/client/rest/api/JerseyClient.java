/*
 * Sends REST calls through a JAX-RS client taken from an AuthType, either the one passed in or the
 * one from AuthTypeFactory. execute appends the relative uri to the base URL, always asks for
 * JSON, and sends POST and PUT bodies as form-urlencoded. A successful reply becomes a Response
 * holding the status and body text. Failures are logged and rethrown as WebApplicationException,
 * UnauthorizedAccessException, ConnectionException or RuntimeException. close releases the
 * underlying client, so each instance should be closed after use.
 */
package com.oracle.sites.visitors.client.rest.api;

import com.oracle.sites.visitors.client.auth.AuthType;
import com.oracle.sites.visitors.client.auth.AuthTypeFactory;
import com.oracle.sites.visitors.client.exception.ConnectionException;
import com.oracle.sites.visitors.client.exception.UnauthorizedAccessException;
import com.oracle.sites.visitors.client.util.LoggingHelper;

import java.net.ConnectException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

public class JerseyClient extends Client {

    private static final Logger LOGGER = LoggingHelper.getLogger();

    /**
     * Created once in the constructor and reused for every request until close.
     */
    private javax.ws.rs.client.Client client;

    public JerseyClient(final String url, final Map<String, Object> params) {
        super(url);
        // Uses whatever AuthTypeFactory returns at construction time; later changes to the factory
        // do not affect this instance.
        client = AuthTypeFactory.get().getClient(params);
    }

    public JerseyClient(final AuthType authentication, final String url, final Map<String, Object> params) {
        super(url);
        client = authentication.getClient(params);
    }

    @Override public Response execute(final String uri, final Method method, final String body) {
        Response response = new Response();
        try {
            String methodUrl = this.getBaseUrl() + uri;
            LOGGER.log(Level.FINE, "Accessing to "+ methodUrl);
            WebTarget target = client.target(methodUrl);
            javax.ws.rs.core.Response resp;
            // Only POST and PUT send an entity; GET and DELETE are built with none.
            if(method == Method.POST || method == Method.PUT){
                resp = target.request(MediaType.APPLICATION_JSON_TYPE)
                        .build(method.toString(), Entity.entity(body, MediaType.APPLICATION_FORM_URLENCODED_TYPE)).invoke();
            }else {
                resp = target.request(MediaType.APPLICATION_JSON_TYPE).build(method.toString()).invoke();
            }

            // Every non-2xx status ends here by throwing, so the code below only handles
            // successful responses.
            if(!resp.getStatusInfo().getFamily().equals(javax.ws.rs.core.Response.Status.Family.SUCCESSFUL)) {
                // 401 is handled first and separately, so the range check below never sees it.
                if(resp.getStatusInfo().getStatusCode() == javax.ws.rs.core.Response.Status.UNAUTHORIZED.getStatusCode()) {
                    LOGGER.log(Level.SEVERE, resp.readEntity(String.class));
                    throw new UnauthorizedAccessException("Authorization failure. The request doesn't have access to the REST URL.");
                }
                Level logLevel = Level.SEVERE;
                // Client errors 400, 402, 403 and 404 are logged at FINE; other failures, such as
                // 405 or 500, are logged at SEVERE.
                if(javax.ws.rs.core.Response.Status.BAD_REQUEST.getStatusCode() <= resp.getStatusInfo().getStatusCode()
                        && resp.getStatusInfo().getStatusCode() <= javax.ws.rs.core.Response.Status.NOT_FOUND.getStatusCode()){
                    logLevel = Level.FINE;
                }
                LOGGER.log(logLevel, resp.readEntity(String.class));
                // Carries the response so callers can read its status; the catch below logs it and
                // rethrows it unchanged.
                throw new WebApplicationException(resp);
            }

            response.setStatusCode(resp.getStatus());
            response.setBody(resp.readEntity(String.class));

            return response;
        } catch (WebApplicationException ex) {
            LOGGER.log(Level.FINE, String.format("%s respond status: %s message: %s", uri, ex.getResponse().getStatus(), ex.getMessage()));
            // Rethrown as is so callers keep the HTTP status.
            throw ex;
        } catch (UnauthorizedAccessException ex) {
            LOGGER.log(Level.WARNING, String.format("%s message: %s", uri, ex.getMessage()));
            throw ex;
        } catch (Throwable th) {
            if (th.getCause() instanceof ConnectException) {
                LOGGER.log(Level.WARNING, "Failed to connect to Visitor Services application at: " + super.getBaseUrl());
                throw new ConnectionException("Failed to connect to Visitor Services application at: " + super.getBaseUrl());
            } else {
                LOGGER.log(Level.WARNING, "Failed to make request", th);
                throw new RuntimeException("Failed to execute: " + uri + ", reason: " + th, th);
            }
        }
    }

    @Override
    public void close() throws Exception {
        // Skips closing when the AuthType returned no client.
        if(client != null){
            client.close();
        }
    }
}
