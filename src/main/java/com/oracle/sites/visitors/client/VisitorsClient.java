/*
 * Sends visitor requests over HTTP. Each method formats a path under the base URL plus
 * "rest/v1/visitor", calls the client's get or post, and parses the response body with Gson into a
 * response type. It then returns one field of the result. getVisitorId also consults a cache keyed
 * by the identity provider, so repeated lookups for the same key avoid a server call. close
 * releases the underlying client.
 */
package com.oracle.sites.visitors.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oracle.sites.visitors.api.responses.rest.AggregatedProfileResponse;
import com.oracle.sites.visitors.api.responses.rest.BooleanResponse;
import com.oracle.sites.visitors.api.responses.rest.IdProfilesResponse;
import com.oracle.sites.visitors.api.responses.rest.RestResponse;
import com.oracle.sites.visitors.api.utils.Requests;
import com.oracle.sites.visitors.api.utils.RequestsUtilImpl;
import com.oracle.sites.visitors.api.visitor.StoredProfile;
import com.oracle.sites.visitors.client.auth.AuthType;
import com.oracle.sites.visitors.client.auth.NoAuthentication;
import com.oracle.sites.visitors.client.cache.ClientCache;
import com.oracle.sites.visitors.client.cache.ClientCacheFactory;
import com.oracle.sites.visitors.client.cache.identity.ClientIdentityProvider;
import com.oracle.sites.visitors.client.cache.identity.ClientIdentityProviderFactory;
import com.oracle.sites.visitors.client.rest.api.Client;
import com.oracle.sites.visitors.client.rest.api.JerseyClient;
import com.oracle.sites.visitors.client.rest.api.Response;
import com.oracle.sites.visitors.client.rest.models.StoredProfileInstanceCreator;
import com.oracle.sites.visitors.client.rest.response.ActivitiesResponseExtended;
import com.oracle.sites.visitors.client.rest.response.ActivityApi;
import com.oracle.sites.visitors.client.rest.response.LinkedProfilesApi;
import com.oracle.sites.visitors.client.rest.response.LinkedProfilesResponseExtended;
import com.oracle.sites.visitors.client.util.LoggingHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class VisitorsClient implements AutoCloseable {
	private static final Logger LOG = LoggingHelper.getLogger();
	/**
	 * Appended to the caller's base URL by createVisitorsRequest; every path used below is
	 * relative to the result.
	 */
	private static final String REST_CONTEXT_VISITOR = "rest/v1/visitor";

	/**
	 * Not final because the public constructors assign it only after chaining to the private
	 * constructor.
	 */
	private Client client;
	private final ClientIdentityProvider identityProvider;
	private final ClientCache cache;
	private Requests requests;

	/**
	 * Takes every collaborator directly and does not rewrite any URL; the client is used as given.
	 */
	VisitorsClient(Client client, ClientIdentityProvider identityProvider, ClientCache cache, Requests requests) {
		this.identityProvider = identityProvider;
		this.cache = cache;
		this.requests = requests;
		this.client = client;
	}

	/**
	 * Fills every field except client, so each public constructor must chain here and then set
	 * client itself.
	 */
	private VisitorsClient() {
		requests = new RequestsUtilImpl();
		identityProvider = ClientIdentityProviderFactory.get();
		cache = ClientCacheFactory.get();
	}
	
	public VisitorsClient(AuthType authentication, String url, Map<String, Object> params) {
		this();
		url = createVisitorsRequest(url);
		client = new JerseyClient(authentication, url, params);
	}

	public VisitorsClient(AuthType authentication, String url) {
		this(authentication, url, Collections.emptyMap());
	}

	public VisitorsClient(String url) {
		this(new NoAuthentication(), url, Collections.emptyMap());
	}



	/**
	 * A non-null cache key leads to a lookup under "request_" plus that key; a null key skips the
	 * cache for both the read and the write.
	 */
	public String getVisitorId(HttpServletRequest request) {

		String visitorId = null;

		String cacheKey = identityProvider.getCacheKey(request);
		if (cacheKey != null) {
			visitorId = (String) cache.get("request_" + cacheKey);
		}

		// On a miss, the request is serialized, URL-encoded as the form field "request" and posted
		// to "/getId". The visitor id from the reply is then stored under the same cache key.
		if (null == visitorId) {
			String uri = "/getId";
			String body;
			try {
				body = "request=" + URLEncoder.encode(requests.serialize(request), StandardCharsets.UTF_8.name());
			} catch (UnsupportedEncodingException e) {
				LOG.log(Level.SEVERE, "Failed to encode request");
				throw new RuntimeException("Failed to get visitor id", e);
			}
			Response response = client.post(uri, body);
			Gson gson = new Gson();
			IdProfilesResponse res = gson.fromJson(response.getBody(), IdProfilesResponse.class);
			visitorId = res.getVisitorId();
			if (cacheKey != null) {
				cache.put("request_" + cacheKey, visitorId);
			}
		}

		return visitorId;
	}

	/**
	 * For id "v1" the path is "/id/v1/check/exist"; the result is the Boolean from
	 * BooleanResponse.
	 */
	public Boolean isExist(String visitorId) {
		String uri = String.format("/id/%s/check/exist", visitorId);
		Response response = client.get(uri);
		Gson gson = new Gson();
		BooleanResponse res = gson.fromJson(response.getBody(), BooleanResponse.class);
		return res.getResult();
	}

	/**
	 * Same pattern as isExist, but against "/id/{id}/check/guest".
	 */
	public Boolean isGuest(String visitorId) {
		String uri = String.format("/id/%s/check/guest", visitorId);
		Response response = client.get(uri);
		Gson gson = new Gson();
		BooleanResponse res = gson.fromJson(response.getBody(), BooleanResponse.class);
		return res.getResult();
	}

	/**
	 * The boolean is formatted as text, so ("v1", "r", false) gives
	 * "/id/v1/profile/aggregated/r?updated=false".
	 */
	public String getAggregatedProfile(String visitorId, String rule, boolean updated) {
		String uri = String.format("/id/%s/profile/aggregated/%s?updated=%s", visitorId, rule, updated);
		Response response = client.get(uri);
		Gson gson = new Gson();
		AggregatedProfileResponse res = gson.fromJson(response.getBody(), AggregatedProfileResponse.class);
		return res.getAttributes();
	}

	/**
	 * Defaults updated to false.
	 */
	public String getAggregatedProfile(String visitorId, String rule) {
		return getAggregatedProfile(visitorId, rule, false);
	}

	public LinkedProfilesApi getLinkedProfiles(String visitorId) {
		return getLinkedProfiles(visitorId, false);
	}

	/**
	 * For ("v1", true) the path is "/id/v1/profiles/linked?updated=true"; the linked profiles are
	 * taken from LinkedProfilesResponseExtended.
	 */
	public LinkedProfilesApi getLinkedProfiles(String visitorId, boolean updated) {
		String uri = String.format("/id/%s/profiles/linked?updated=%s", visitorId, updated);
		Response response = client.get(uri);
		Gson gson = new GsonBuilder().registerTypeAdapter(StoredProfile.class, new StoredProfileInstanceCreator()).create();
		LinkedProfilesResponseExtended res = gson.fromJson(response.getBody(), LinkedProfilesResponseExtended.class);
		return res.getLinkedProfiles();
	}

	/**
	 * The reply is not read, so the result is true whenever client.post returns without throwing.
	 */
	public boolean addActivity(String visitorId, Map<String, String> activities) {

		String body = preparePostData(activities);

		String uri = String.format("/id/%s/activity/add", visitorId);
		client.post(uri, body);

		return true;
	}

	/**
	 * Joins the URL-encoded entries as key=value pairs in the map's iteration order, each followed
	 * by '&': {a=1, b=x&y} gives "a=1&b=x%26y&", and an empty map gives "".
	 */
	private String preparePostData(Map<String, String> data) {
		StringBuilder res = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				res.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8.name())).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8.name())).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Failed to encode post data", e);
		}
		return res.toString();
	}


	/**
	 * For ("v1", "view", 5) the path is "/id/v1/activity/type/view/rated?limit=5".
	 */
	public List<ActivityApi> getRated(String visitorId, String type, int limit) {
		String uri = String.format("/id/%s/activity/type/%s/rated?limit=%s", visitorId, type, limit);
		Response response = client.get(uri);
		Gson gson = new Gson();
		ActivitiesResponseExtended res = gson.fromJson(response.getBody(), ActivitiesResponseExtended.class);
		return res.getActivities();
	}


	/**
	 * Same as getRated, but with "latest" in place of "rated".
	 */
	public List<ActivityApi> getLatest(String visitorId, String type, int limit) {
		String uri = String.format("/id/%s/activity/type/%s/latest?limit=%s", visitorId, type, limit);
		Response response = client.get(uri);
		Gson gson = new Gson();
		ActivitiesResponseExtended res = gson.fromJson(response.getBody(), ActivitiesResponseExtended.class);
		return res.getActivities();
	}

	/**
	 * Returns the status string from the RestResponse the server sends back.
	 */
	public String saveExtendedAttributes(String visitorId, Map<String, String> formParams) {
		String body = preparePostData(formParams);
		String uri = String.format("/id/%s/attributes/save", visitorId);
		Response response = client.post(uri, body);
		Gson gson = new Gson();
		RestResponse res = gson.fromJson(response.getBody(), RestResponse.class);
		return res.getStatus();
	}

	/**
	 * Posts an empty body, since an empty map produces "", with the guest id in the query.
	 */
	public String registerGuest(String guestId) {
		String body = preparePostData(new HashMap<>());
		String uri = String.format("/register?id=%s", guestId);
		Response response = client.post(uri, body);
		Gson gson = new Gson();
		IdProfilesResponse res = gson.fromJson(response.getBody(), IdProfilesResponse.class);
		return res.getVisitorId();
	}

	@Deprecated
	public String registerGuest(String guestId, Map<String, String> formParams) {
		String body = preparePostData(formParams);
		String uri = String.format("/register?id=%s", guestId);
		Response response = client.post(uri, body);
		Gson gson = new Gson();
		IdProfilesResponse res = gson.fromJson(response.getBody(), IdProfilesResponse.class);
		return res.getVisitorId();
	}


	/**
	 * The ids are joined with a trailing comma, so {"a","b"} gives "/link?ids=a,b," and an empty
	 * array gives "/link?ids=".
	 */
	public boolean linkProfiles(String[] ids) {
		StringBuilder idsBldr = new StringBuilder();
		for (String id : ids) {
			idsBldr.append(id).append(',');
		}
		String preparedIds = idsBldr.toString();

		String uri = String.format("/link?ids=%s", preparedIds);
		client.post(uri, "");
		return true;
	}


	/**
	 * Builds the ids exactly as linkProfiles does, but posts to "/unlink".
	 */
	public boolean unlinkProfiles(String[] ids) {

		StringBuilder idsBldr = new StringBuilder();
		for(String id: ids) {
			idsBldr.append(id).append(',');
		}
		String preparedIds = idsBldr.toString();

		String uri = String.format("/unlink?ids=%s",preparedIds);
		client.post(uri,"");
		return true;
	}

	/**
	 * This method build visitor url
	 */
	private String createVisitorsRequest(String visitorsBaseURL) {
		return visitorsBaseURL.endsWith("/") ?
				(visitorsBaseURL + REST_CONTEXT_VISITOR) : (visitorsBaseURL + "/" + REST_CONTEXT_VISITOR);
	}

	@Override
	public void close() throws Exception {
		// client is null only when null was passed to the package-private constructor.
		if (client != null) {
			client.close();
		}
	}
}
