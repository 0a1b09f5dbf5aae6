/*
 * Constant identity strings for the app; SmId is the value GameMidlet hands to the ads as appId.
 */
package Class;

public class ConfigValue {

    public static final String SmId = "RiBd/J2me/Game/WackyBalls";
    public static final String AppNAme = "Wacky Balls";
    public static final String AppVer = "Version 1.0.0";
    public static final String VenderName = "Pine Hill Games";
}
