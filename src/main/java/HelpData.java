/**
 * Constant texts: five account names, and help text laid out in pairs, a title at each even index
 * followed by its body at the next odd index, which gives three topics.
 */
public final class HelpData {
    public static final String[] accountNames = { "Master", "VISA", "Email", "My PC", "Chat" };

    public static final String[] helpTexts = {
        "Categories and entries",
        "Open a category to list its entries. Add asks for a title, then for the value of each field; "
                + "Open shows an entry, Edit changes it, Del removes it. On the main screen Add makes a new "
                + "category with its icon and field names, Del removes one, Search finds entries by title.",
        "Backup",
        "In a category, Set Backup stores the mail user, its password and the address to send to; "
                + "Backup mails all entries of the category to that address.",
        "Registration",
        "The trial lasts one day from the first start. Adding categories and mailing backups need the purchase: "
                + "choose Purchase on the main screen.",
    };
}
