package unnamed;

import java.util.regex.Pattern;

/**
 * E-mail syntax check: a local part, an @ and a domain with a dot.
 */
public final class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9+._%\\-]{1,256}@[A-Za-z0-9][A-Za-z0-9\\-]{0,64}(\\.[A-Za-z0-9][A-Za-z0-9\\-]{0,25})+");

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
