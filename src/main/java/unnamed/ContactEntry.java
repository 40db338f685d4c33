package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One contact while the phone book is read: its names and numbers. */
public final class ContactEntry {
    public final String displayName;
    public String firstName = "";
    public String lastName = "";
    public final List<String> phoneNumbers = new ArrayList<>();

    public ContactEntry(String displayName) {
        this.displayName = displayName;
    }
}
