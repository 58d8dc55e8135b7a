/*
 * Holds one recorded screen: its identifier, title, class name, type and the tick it was seen at,
 * optionally linked to the screen behind it. Everything except the two flags is set only by the
 * constructors, and of the flags only manual can be read back; replaceWithPrevious is written but
 * read only by toString.
 */
package pro.userx.model;

import pro.userx.server.model.request.DeviceScreenType;

public class DeviceScreenInfo {

    // Identifier
    private String identifier;

    // Name
    private String title;

    // Class name
    private String className;

    private DeviceScreenType type;

    /**
     * Set only by the six-argument constructor and null otherwise; toString prints it in turn, so
     * the output includes the whole chain of screens behind this one.
     */
    private DeviceScreenInfo backgroundScreen;

    // System tick
    private long systemTick;

    /**
     * Both flags stay false until their setters are called.
     */
    private boolean replaceWithPrevious = false;

    private boolean manual = false;

    /**
     * Leaves backgroundScreen null.
     */
    public DeviceScreenInfo(String identifier, String title, String className, DeviceScreenType type, long systemTick) {
        this.identifier = identifier;
        this.title = title;
        this.className = className;
        this.type = type;
        this.systemTick = systemTick;
    }

    public DeviceScreenInfo(String identifier, String title, String className, DeviceScreenType type, DeviceScreenInfo backgroundScreen, long systemTick) {
        this.identifier = identifier;
        this.title = title;
        this.className = className;
        this.type = type;
        this.backgroundScreen = backgroundScreen;
        this.systemTick = systemTick;
    }

    public DeviceScreenInfo getBackgroundScreen() {
        return backgroundScreen;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public String getClassName() {
        return className;
    }

    public void setReplaceWithPrevious(boolean replaceWithPrevious) {
        this.replaceWithPrevious = replaceWithPrevious;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getSystemTick() {
        return systemTick;
    }

    public String getTitle() {
        return title;
    }

    public DeviceScreenType getType() {
        return type;
    }

    public boolean isManual() {
        return manual;
    }

    @Override
    public String toString() {
        return "DeviceScreenHolder{" +
                "identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", className='" + className + '\'' +
                ", type=" + type +
                ", backgroundScreen=" + backgroundScreen +
                ", systemTick=" + systemTick +
                ", replaceWithPrevious=" + replaceWithPrevious +
                ", manual=" + manual +
                '}';
    }
}
