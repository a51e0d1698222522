package com.brarorex.common;

/**
 * Utility class that replaces placeholder({}) in format string with its argument values.<br/>
 * It should be noted that this is not the same as {@link java.text.MessageFormat#format(String, Object...)},
 * as we are depending on index (placeholder index) keyed replacement.
 *
 */
public final class LogFormatter {
    private LogFormatter() {

    }

    private static final String PLACE_HOLDER = "{}";

    /**
     * Apply arguments to a format by replacing its placeholder in format string<br/>
     * Placeholders without a matching argument are kept as-is.
     *
     * @param format format string
     * @param args   array of arguments that needs to be applied
     * @return formatted string
     */
    public static String format(final String format, final Object... args) {
        // With no arguments the format is returned unchanged, so a literal {} survives; a null
        // format returns null.
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        StringBuilder sb = new StringBuilder();
        int lastPos = 0;
        int argIdx = 0;
        int placeholderPos;
        // This loop goes over only the placeholder position in format string
        // and replaces it with argument
        do {
            // Worked case: format("a{}b{}", 1) gives "a1b{}", because the second placeholder has
            // no argument.
            placeholderPos = format.indexOf(PLACE_HOLDER, lastPos);
            if (placeholderPos == -1) {
                sb.append(format.substring(lastPos));
                return sb.toString();
            }
            // append from latest position to the found placeholder position
            sb.append(format, lastPos, placeholderPos);
            // append argument
            if (argIdx < args.length) {
                // A null argument appends the text "null"; arguments beyond the last placeholder
                // are ignored.
                sb.append(args[argIdx++]);
            } else {
                // there is argument not provided for the placeholder, hence this format cannot be resolved
                sb.append(PLACE_HOLDER);
            }
            // set new position for next search
            lastPos = placeholderPos + PLACE_HOLDER.length();
        } while (true);
    }
}
