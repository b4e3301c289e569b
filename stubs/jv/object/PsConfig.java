package jv.object;

/**
 * Stand-in for the JavaView configuration (JavaView is served by no registry): the name and version
 * shown while the applet starts.
 */
public class PsConfig {

	public static String getProgram() {
		return "JavaView stand-in";
	}

	public static String getVersion() {
		return "0";
	}
}
