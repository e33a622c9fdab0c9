/*
 * Joins key/value pairs into one string in the order they are put. The value separator goes inside
 * each pair and the pair separator goes between pairs. build can be called at any time and returns
 * everything put so far.
 */
package me.tommy.libBase.core.format;

/**
 * 键值串: key=value&key=value, 分隔符可换
 */
public class KeyValueBuilder {
    private char pairSeparator = '&';
    private char valueSeparator = '=';
    private StringBuilder builder = new StringBuilder();

    /**
     * Only pairs put afterwards use the new separators; text already in the builder keeps the
     * separators it was written with.
     */
    public KeyValueBuilder setSeparators(char pairSeparator, char valueSeparator) {
        this.pairSeparator = pairSeparator;
        this.valueSeparator = valueSeparator;
        return this;
    }

    /**
     * Adds a pair after the ones already put.
     */
    public KeyValueBuilder put(String key, String value) {
        // The pair separator goes before every pair but the first, so put("a","1") then
        // put("b","2") builds a=1&b=2, with nothing leading or trailing.
        if (builder.length() > 0)
            builder.append(pairSeparator);
        builder.append(key).append(valueSeparator).append(value);
        return this;
    }

    public KeyValueBuilder append(String key, String value) {
        return put(key, value);
    }

    public String build() {
        return builder.toString();
    }
}
