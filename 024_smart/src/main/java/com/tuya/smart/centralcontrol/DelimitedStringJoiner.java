package com.tuya.smart.centralcontrol;

import java.util.Objects;

/**
 * Joins elements with a delimiter inside a prefix and suffix, e.g. delimiter ",", prefix "[",
 * suffix "]": adding "a" then "b" gives "[a,b]", adding nothing gives "[]".
 */
public final class DelimitedStringJoiner {

    private final String prefix;
    private final String delimiter;
    private final String suffix;

    /*
     * String that is returned by toString() method when no element has been added.
     */
    private String emptyValue;

    /**
     * Prefix, added elements and delimiters; null until the first element is added.
     */
    private StringBuilder builder;

    public DelimitedStringJoiner(CharSequence delimiter) {
        this(delimiter, "", "");
    }

    public DelimitedStringJoiner(CharSequence delimiter,
                                 CharSequence prefix,
                                 CharSequence suffix) {
        // A null prefix, delimiter or suffix fails here with NullPointerException before any state
        // is set.
        Objects.requireNonNull(prefix, "The prefix must not be null");
        Objects.requireNonNull(delimiter, "The delimiter must not be null");
        Objects.requireNonNull(suffix, "The suffix must not be null");
        // make defensive copies of arguments
        this.prefix = prefix.toString();
        this.delimiter = delimiter.toString();
        this.suffix = suffix.toString();
        this.emptyValue = this.prefix + this.suffix;
    }


    /**
     * Return the current state of the {@code StringBuilder} bufferring
     * the string representation of the {@code StringJoiner}.
     *
     * @return the characters that have been buffered up to this point.
     */
    private StringBuilder getBuilder() {
        // The delimiter goes before every element except the first, so no leading or trailing
        // delimiter is produced.
        if (builder != null) {
            builder.append(delimiter);
            return builder;
        } else {
            builder = new StringBuilder().append(prefix);
            return builder;
        }
    }

    /**
     * Returns the current string representation but does not change the state.
     * @return the string representation of the {@code StringJoiner}.
     */
    @Override
    public String toString() {
        if (builder == null) {
            return emptyValue;
        } else if (suffix.equals("")) {
            return builder.toString();
        } else {
            // The suffix is appended only for the returned string and then cut off, so repeated
            // calls do not accumulate it.
            int initialLength = builder.length();
            String result = builder.append(suffix).toString();
            // reset the cursor to its initial position
            builder.setLength(initialLength);
            return result;
        }
    }


    /**
     * Concatenate {@code newElement} to the current string representation of the {@code StringJoiner}.
     *
     * @param newElement a {@code CharSequence} representing the new item to be appended.
     * @return this {@code StringJoiner} instance (for chained calls)
     */
    public DelimitedStringJoiner add(final CharSequence newElement) {
        // A null element is appended as "null" by StringBuilder.
        getBuilder().append(newElement);
        return this;
    }

}
