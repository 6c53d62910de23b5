/*
 * Runs every job of the library through VisitorsClient and JerseyClient against the stand-in
 * server of stubs/, started here on a free port: one open, one that asks for USER:PASSWORD.
 */
package com.oracle.sites.visitors.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oracle.sites.visitors.api.visitor.StoredProfile;
import com.oracle.sites.visitors.client.auth.AuthTypeFactory;
import com.oracle.sites.visitors.client.auth.HttpAuthentication;
import com.oracle.sites.visitors.client.auth.NoAuthentication;
import com.oracle.sites.visitors.client.auth.VisitorsHttpAuthentication;
import com.oracle.sites.visitors.client.cache.ClientCache;
import com.oracle.sites.visitors.client.cache.ClientCacheFactory;
import com.oracle.sites.visitors.client.cache.identity.ClientIdentityProvider;
import com.oracle.sites.visitors.client.exception.ConnectionException;
import com.oracle.sites.visitors.client.exception.UnauthorizedAccessException;
import com.oracle.sites.visitors.client.rest.api.JerseyClient;
import com.oracle.sites.visitors.client.rest.response.ActivityApi;
import com.oracle.sites.visitors.client.rest.response.LinkedProfilesApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class VisitorsClientTest {

	private static final List<Process> servers = new ArrayList<>();
	private static String open;
	private static String guarded;

	@BeforeClass
	public static void startServers() throws Exception {
		open = startServer();
		guarded = startServer("USER:PASSWORD");
	}

	@AfterClass
	public static void stopServers() {
		servers.forEach(Process::destroy);
	}

	private static String startServer(String... credentials) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "stubs/VisitorsServer.java", "0"));
		command.addAll(Arrays.asList(credentials));
		Process server = new ProcessBuilder(command).redirectErrorStream(true).start();
		servers.add(server);
		return new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	private static HttpServletRequest request(String session, String parameter) {
		RequestBuilder builder = new RequestBuilder().header(Collections.singletonMap("User-Agent", "test"))
				.headers(Collections.singletonMap("Accept", new String[] { "text/html", "*/*" }))
				.parameters(Collections.singletonMap("p", new String[] { parameter }));
		return null == session ? builder.build() : builder.cookies(new Cookie[] { new Cookie("session", session) }).build();
	}

	private static String newVisitor(VisitorsClient client) {
		return client.getVisitorId(request(null, Math.random() + ""));
	}

	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void connectsUnderRestContextWithParamsAndFailsOnMalformedUrl() throws Exception {
		VisitorsClient client = new VisitorsClient(open.substring(0, open.length() - 1));
		assertEquals(false, client.isExist("nobody"));
		client.close();
		try {
			client.isExist("nobody");
			fail("a closed client still answered");
		} catch (RuntimeException expected) {
		}
		assertEquals("v", new NoAuthentication().getClient(Collections.<String, Object>singletonMap("k", "v"))
				.getConfiguration().getProperty("k"));
		try {
			new VisitorsClient("no url");
			fail("a malformed URL was taken");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void identifiesTheSameRequestAsTheSameVisitor() throws Exception {
		try (VisitorsClient client = new VisitorsClient(open)) {
			String id = client.getVisitorId(request(null, "a"));
			assertEquals(id, client.getVisitorId(request(null, "a")));
			assertNotEquals(id, client.getVisitorId(request(null, "b")));
		}
	}

	@Test
	public void answersARepeatedIdentityKeyFromTheConfiguredCache() throws Exception {
		try (VisitorsClient client = new VisitorsClient(open); VisitorsClient uncached = new VisitorsClient(open)) {
			String id = client.getVisitorId(request("s1", "a"));
			assertEquals(id, client.getVisitorId(request("s1", "b")));
			assertNotEquals(id, uncached.getVisitorId(request("s1", "b")));
		}
	}

	@Test
	public void factoriesPreferSetThenConfigurationThenDefault() {
		assertTrue(ClientCacheFactory.get() instanceof KeepingCache);
		assertTrue(AuthTypeFactory.get() instanceof NoAuthentication);
		ClientCache cache = new KeepingCache();
		ClientCacheFactory.set(cache);
		try {
			assertSame(cache, ClientCacheFactory.get());
		} finally {
			ClientCacheFactory.set(null);
		}
	}

	@Test
	public void checksExistenceAndRegistersGuests() throws Exception {
		try (VisitorsClient client = new VisitorsClient(open)) {
			String visitor = newVisitor(client);
			assertEquals(true, client.isExist(visitor));
			assertEquals(false, client.isGuest(visitor));
			String guest = client.registerGuest("guest-1");
			assertEquals(guest, client.registerGuest("guest-1"));
			assertEquals(true, client.isGuest(guest));
			assertEquals(false, client.isExist("nobody"));
			@SuppressWarnings("deprecation")
			String withAttributes = client.registerGuest("guest-2", map("color", "red"));
			assertTrue(client.getAggregatedProfile(withAttributes, "any").contains("\"color\":\"red\""));
		}
	}

	@Test
	public void aggregatesAttributesOfLinkedProfiles() throws Exception {
		try (VisitorsClient client = new VisitorsClient(open)) {
			String a = newVisitor(client);
			String b = newVisitor(client);
			assertEquals("ok", client.saveExtendedAttributes(a, map("color", "red")));
			client.saveExtendedAttributes(b, map("color", "blue", "size", "L", "note", "a&b=c+d%"));
			client.linkProfiles(new String[] { a, b });
			String profile = client.getAggregatedProfile(a, "rule", true);
			assertTrue(profile, profile.contains("\"color\":\"red\"") && profile.contains("\"size\":\"L\""));
			assertTrue(profile, profile.contains("\"note\":\"a&b=c+d%\""));
		}
	}

	@Test
	public void linksAndUnlinksProfiles() throws Exception {
		try (VisitorsClient client = new VisitorsClient(open)) {
			String a = newVisitor(client);
			String b = newVisitor(client);
			client.saveExtendedAttributes(b, map("size", "L"));
			client.linkProfiles(new String[] { a, b });
			LinkedProfilesApi linked = client.getLinkedProfiles(a);
			assertEquals(a, linked.getVisitorId());
			StoredProfile second = linked.getProfiles().get(1);
			assertEquals(b, second.getId());
			assertEquals("L", second.getAttributes().get("size"));
			client.unlinkProfiles(new String[] { b });
			assertEquals(1, client.getLinkedProfiles(a, true).getProfiles().size());
		}
	}

	@Test
	public void recordsActivitiesAndReadsLatestAndRated() throws Exception {
		try (VisitorsClient client = new VisitorsClient(open)) {
			String id = newVisitor(client);
			client.addActivity(id, map("type", "view", "name", "low", "rating", "1"));
			client.addActivity(id, map("type", "view", "name", "high", "rating", "9"));
			client.addActivity(id, map("type", "view", "name", "last", "rating", "1"));
			client.addActivity(id, map("type", "buy", "name", "other"));
			List<ActivityApi> latest = client.getLatest(id, "view", 2);
			assertEquals(2, latest.size());
			assertEquals("last", latest.get(0).getName());
			assertEquals("high", latest.get(1).getName());
			List<ActivityApi> rated = client.getRated(id, "view", 5);
			assertEquals(Arrays.asList("high", "last", "low"), Arrays.asList(rated.get(0).getName(),
					rated.get(1).getName(), rated.get(2).getName()));
			assertEquals(9, rated.get(0).getRating());
		}
	}

	@Test
	public void endsServerErrorsAndAMissingServerInExceptions() throws Exception {
		try (VisitorsClient client = new VisitorsClient(open)) {
			assertStatus(404, () -> client.isGuest("nobody"));
			String id = newVisitor(client);
			assertStatus(400, () -> client.addActivity(id, map("name", "untyped")));
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		try (VisitorsClient client = new VisitorsClient("http://localhost:" + port + "/")) {
			client.isExist("nobody");
			fail("no ConnectionException");
		} catch (ConnectionException expected) {
		}
	}

	private static void assertStatus(int status, Runnable call) {
		try {
			call.run();
			fail("no WebApplicationException");
		} catch (WebApplicationException e) {
			assertEquals(status, e.getResponse().getStatus());
		}
	}

	@Test
	public void authenticatesWithBasicAndVisitorsBasicCredentials() throws Exception {
		try (VisitorsClient basic = new VisitorsClient(new HttpAuthentication("USER", "PASSWORD"), guarded);
				VisitorsClient visitors = new VisitorsClient(new VisitorsHttpAuthentication("USER", "PASSWORD"), guarded)) {
			assertEquals(false, basic.isExist("nobody"));
			assertEquals(false, visitors.isExist("nobody"));
		}
		try (VisitorsClient none = new VisitorsClient(guarded)) {
			none.isExist("nobody");
			fail("no UnauthorizedAccessException");
		} catch (UnauthorizedAccessException expected) {
		}
		AuthTypeFactory.set(new HttpAuthentication("USER", "PASSWORD"));
		try (JerseyClient client = new JerseyClient(guarded + "rest/v1/visitor", Collections.<String, Object>emptyMap())) {
			assertTrue(client.get("/id/nobody/check/exist").getBody().contains("false"));
		} finally {
			AuthTypeFactory.set(null);
		}
	}

	@Test
	public void jerseyClientSendsEachMethodToTheBaseUrl() throws Exception {
		try (JerseyClient client = new JerseyClient(new NoAuthentication(), open + "rest/v1/visitor", null)) {
			String body = client.post("/register?id=jersey", "").getBody();
			String id = body.substring(body.indexOf("visitorId\":\"") + 12, body.lastIndexOf('"'));
			assertTrue(client.get("/id/" + id + "/check/guest").getBody().contains("true"));
			assertStatus(404, () -> client.put("/id/" + id + "/check/guest", ""));
			assertStatus(404, () -> client.delete("/id/" + id + "/check/guest"));
		}
	}

	/** A cache that keeps every value, named in the test visitors-client.properties. */
	public static class KeepingCache implements ClientCache {
		private final Map<String, Object> values = new HashMap<>();

		@Override
		public Object get(String cacheKey) {
			return values.get(cacheKey);
		}

		@Override
		public void put(String cacheKey, Object object) {
			values.put(cacheKey, object);
		}
	}

	/** An identity provider keyed by the "session" cookie, named in the test visitors-client.properties. */
	public static class SessionCookieIdentity implements ClientIdentityProvider {
		@Override
		public String getName() {
			return "session";
		}

		@Override
		public String getCacheKey(HttpServletRequest request) {
			for (Cookie cookie : null == request.getCookies() ? new Cookie[0] : request.getCookies()) {
				if ("session".equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
			return null;
		}
	}
}
