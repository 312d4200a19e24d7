package jara.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Utility class for get information of local.</p>
 * 
 * 
 * <p>The GLocalUtil used for get information of the machine where the program runs,
 * such as it's IP Address.</p>
 * 
 *
 */
public class GLocalUtil {

	private static String IP_ADDRESS;
	
	static {
		Logger logger = LoggerFactory.getLogger(GLocalUtil.class);
		try {
			// Runs once when the class loads. If the host name cannot be resolved, IP_ADDRESS
			// stays null and getIPAddress returns null.
			IP_ADDRESS = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			logger.error("Fail to get IP Address");
		}
	}

	/**
	 * Used to get IP address of machine run.
	 */
	public static String getIPAddress(){
		return IP_ADDRESS;
	}
}
