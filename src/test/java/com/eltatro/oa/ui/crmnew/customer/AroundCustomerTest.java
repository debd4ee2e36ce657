/*
 * Checks the nearby-customers screen against a stub server seeded with six located customers and a
 * phone fix set through LocationClient.setStubLocation. The server is started once for the class
 * and stopped after it. Before every test, reset puts the phone back at the same fix. The first
 * test waits for the names in the list and counts the map's overlays; the second holds the fix
 * back and supplies it later.
 */
package com.eltatro.oa.ui.crmnew.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.crmnew.CrmTestSupport;
import com.eltatro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Nearby customers: the customers within 5 km of where the phone is, on the map
 * (through the Baidu map stand-in; four customers side by side make one cluster marker) and in the
 * list; one 50 km away is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundCustomerTest {

	private static StubServer server;

	/**
	 * Makes the unlocated record from client a located one by swapping its exact HasSetLocation
	 * false text; if that text were absent, replace would change nothing and the customer would
	 * have no place.
	 */
	private static String located(long id, String name, double lat, double lng) {
		return CrmTestSupport.client(id, name, "1").replace("\"HasSetLocation\":false",
				"\"HasSetLocation\":true,\"Latitude\":\"" + lat + "\",\"Longitude\":\"" + lng + "\"");
	}

	@BeforeClass
	public static void up() throws Exception {
		// Around the fix 39.90, 116.40, customer 65 lies 0.018 degrees north, about 2 km at
		// roughly 111 km per degree, and 66 lies 0.45 degrees north, about 50 km, beyond the 5 km
		// reach.
		server = AppTestSupport.startServer("{\"CrmClient\":[" + located(61, "近邻一", 39.90001, 116.40001) + ","
				+ located(62, "近邻二", 39.90002, 116.40002) + "," + located(63, "近邻三", 39.90003, 116.40001) + ","
				+ located(64, "近邻四", 39.90001, 116.40003) + "," + located(65, "两公里外", 39.918, 116.40) + ","
				+ located(66, "五十公里外", 40.35, 116.40) + "]}");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		// The late-fix test clears the fix, so it is set again before each test, which keeps the
		// tests independent of their order.
		LocationClient.setStubLocation(39.90, 116.40, "北京市东城区");
	}

	@Test
	public void nearbyCustomersOnTheMapAndInTheList() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		AroundCustomerActivity around = CrmTestSupport.openModule(main, "附近客户", AroundCustomerActivity.class);
		CrmTestSupport.waitForText(around, "两公里外");
		String shown = CrmTestSupport.texts(around);
		for (String name : new String[] { "近邻一", "近邻二", "近邻三", "近邻四" }) {
			CrmTestSupport.waitForText(around, name);
		}
		assertFalse(shown.contains("五十公里外"));
		MapView map = (MapView) around.findViewById(R.id.bmapView);
		// one cluster of the four neighbours, the customer 2 km away, and where the phone is
		assertEquals(3, map.getMap().getOverlays().size());
	}

	/** A phone without a fix at first keeps locating; the nearby customers come with its first fix. */
	@Test
	public void nearbyCustomersComeWithAFixThatIsLate() throws Exception {
		LocationClient.setStubLocation(null);
		MainActivity main = AppTestSupport.signIn();
		AroundCustomerActivity around = CrmTestSupport.openModule(main, "附近客户", AroundCustomerActivity.class);
		// Three seconds with no fix, then three more after it is set, give the screen time to
		// locate again and load the customers.
		AppTestSupport.advance(3000);
		LocationClient.setStubLocation(39.90, 116.40, "北京市东城区");
		AppTestSupport.advance(3000);
		CrmTestSupport.waitForText(around, "两公里外");
	}
}
