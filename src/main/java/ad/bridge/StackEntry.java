package ad.bridge;

/** A frame of a script error's trace. */
public final class StackEntry {
    public final int line;
    public final String label;
    public final String name;
    public final String description;
    public final String alias;

    public StackEntry(int line, String label, String name, String description, String alias) {
        this.line = line;
        this.label = label;
        this.name = name;
        this.description = description;
        this.alias = alias;
    }

    @Override
    public String toString() {
        return label + "." + name + ":" + line + " " + description + (alias != null ? " (" + alias + ")" : "");
    }
}
