/*
 * Turns a repeated command-line option into a map from each name to the value that follows it.
 */
package jara.utils;

import java.util.HashMap;

import org.apache.commons.cli.CommandLine;

public class CmdLineUtils {

	public static HashMap<String,String> prepareMultipleCommandlineOptions(CommandLine cmdline, String key){
		HashMap<String,String> ret = new HashMap<String, String>();
		String[] ovals = cmdline.getOptionValues(key);
		// values come as consecutive name/value pairs
		for (int i = 0; i+1 < ovals.length; i += 2) {
			// A trailing name without a value is dropped, and a repeated name keeps its last
			// value.
			ret.put(ovals[i], ovals[i+1]);
		}
		return ret;
	}
	
}
