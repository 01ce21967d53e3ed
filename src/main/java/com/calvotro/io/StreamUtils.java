package com.calvotro.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stream processing utilities.
 */
public final class StreamUtils {

    /**
     * Reads any incoming stream to a string.
     * The stream is not closed. Assumes UTF-8 as charset.
     *
     * @param source
     *            Stream to read.
     * @return Stream contents or empty string.
     * @throws IOException
     *             For any stream exception.
     */
    public final static String readStream(InputStream source)
            throws IOException {
        // Delegates with "UTF-8"; callers needing another charset use the two-argument form.
        return readStream(source, "UTF-8");
    }

    /**
     * Reads any incoming stream to a string.
     * The input stream is not closed.
     *
     * @param source
     *            Stream to read.
     * @param charset
     *            Character set to decode.
     * @return Stream contents or empty string.
     * @throws IOException
     *             For any stream exception.
     */
    public final static String readStream(InputStream source, String charset)
            throws IOException {

        // A null stream gives an empty string, not an exception.
        if (source != null) {
            StringBuilder sb = new StringBuilder();
            // An unknown charset name fails here with an IOException. The reader is never closed,
            // so the source stays open.
            BufferedReader br = new BufferedReader(new InputStreamReader(source,
                    charset));
            String line = null;
            // readLine drops "\n", "\r" or "\r\n" and each line is re-ended with "\n", so "a\r\nb"
            // becomes "a\nb\n".
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        } else {
            return "";
        }
    }
}
