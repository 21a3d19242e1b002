/*
 * An immutable name and value pair; AccessCheckReader builds each from UTF-8 text, so neither is
 * null on that path.
 */
package app.sync;

/**
 * One name and value of the access-check answer.
 */
public final class ConfigRecord {
    private final String name;
    private final String value;

    public ConfigRecord(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
