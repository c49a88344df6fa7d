/*
 * Converts blueprint JSON to a compact text string and back. encode deflates the UTF-8 bytes at
 * best compression and prepends a version marker to unpadded URL-safe Base64. decode strips the
 * marker and tries whitespace variants with two Base64 alphabets, inflating under a size cap.
 * Every failure surfaces as IllegalArgumentException, and an inflate error is reported ahead of a
 * Base64 error.
 */
package com.brileria.blueprintstrings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class BlueprintStringCodec {
    private static final String VERSION_PREFIX = "0";
    private static final int COMPRESSION_LEVEL = Deflater.BEST_COMPRESSION;
    private static final int BUFFER_SIZE = 4096;
    /**
     * Stops a tiny compressed string from expanding without bound. The check runs after each
     * buffer write, so inflation halts within one buffer of 32 MiB.
     */
    private static final int MAX_DECOMPRESSED_BYTES = 32 * 1024 * 1024;

    private BlueprintStringCodec() {
    }

    public static String encode(String json) {
        byte[] input = json.getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater(COMPRESSION_LEVEL);
        try {
            deflater.setInput(input);
            deflater.finish();

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            while (!deflater.finished()) {
                int length = deflater.deflate(buffer);
                output.write(buffer, 0, length);
            }

            // The output uses only the URL-safe alphabet (A-Z, a-z, 0-9, '-', '_') with no '='
            // padding, after the one-character version marker.
            return VERSION_PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(output.toByteArray());
        } finally {
            deflater.end();
        }
    }

    /**
     * Only leading and trailing whitespace is trimmed before the prefix check. The first candidate
     * and decoder pair that both decodes and inflates wins. When none does, the last inflate error
     * is thrown if there was one, otherwise a Base64 error.
     */
    public static String decode(String encoded) {
        String trimmed = encoded.trim();
        if (!trimmed.startsWith(VERSION_PREFIX)) {
            throw new IllegalArgumentException("Blueprint string must start with version prefix " + VERSION_PREFIX + ".");
        }

        String payload = trimmed.substring(VERSION_PREFIX.length());
        IllegalArgumentException inflateException = null;
        boolean decodedAnyCandidate = false;

        // Try each whitespace-normalized variant with both standard and URL-safe Base64.
        for (String candidate : normalizedPayloadCandidates(payload)) {
            // The standard decoder handles '+' and '/', while the URL decoder handles '-' and '_';
            // each rejects the other's characters, so mixed input falls through to the next pair.
            for (Base64.Decoder decoder : new Base64.Decoder[]{Base64.getDecoder(), Base64.getUrlDecoder()}) {
                byte[] compressed;
                try {
                    compressed = decoder.decode(addBase64Padding(candidate));
                    decodedAnyCandidate = true;
                } catch (IllegalArgumentException exception) {
                    continue;
                }

                try {
                    return inflate(compressed);
                } catch (IllegalArgumentException exception) {
                    inflateException = exception;
                }
            }
        }

        if (inflateException != null) {
            throw inflateException;
        }

        if (decodedAnyCandidate) {
            throw new IllegalArgumentException("Blueprint string contains invalid compressed data.");
        }

        throw new IllegalArgumentException("Blueprint string is not valid Base64.");
    }

    /**
     * Inflates until the zlib stream ends and decodes the result as UTF-8. A zero-length read that
     * needs more input means truncated data, and one that needs a preset dictionary cannot be
     * completed, so both are rejected. Any other zero-length read just loops again.
     */
    private static String inflate(byte[] compressed) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(compressed);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            while (!inflater.finished()) {
                int length = inflater.inflate(buffer);
                if (length == 0) {
                    if (inflater.needsInput() || inflater.needsDictionary()) {
                        throw new IllegalArgumentException("Blueprint string contains invalid compressed data.");
                    }
                    continue;
                }
                output.write(buffer, 0, length);
                if (output.size() > MAX_DECOMPRESSED_BYTES) {
                    throw new IllegalArgumentException("Blueprint string is too large after decompression.");
                }
            }
            return output.toString(StandardCharsets.UTF_8);
        } catch (DataFormatException exception) {
            throw new IllegalArgumentException("Blueprint string contains invalid zlib data.", exception);
        } finally {
            inflater.end();
        }
    }

    /**
     * Gives two readings of the whitespace in a pasted string: all of it removed, as in a
     * line-wrapped copy, or spaces read as '+'. Example: "ab c" yields "abc" and "ab+c"; with no
     * spaces the two match and one candidate is returned.
     */
    private static String[] normalizedPayloadCandidates(String payload) {
        String compact = payload.replaceAll("\\s+", "");
        String spacesAsPlus = payload
            .replace("\r", "")
            .replace("\n", "")
            .replace("\t", "")
            .replace(' ', '+');
        if (compact.equals(spacesAsPlus)) {
            return new String[]{compact};
        }
        return new String[]{compact, spacesAsPlus};
    }

    /**
     * Pads to a multiple of 4: a remainder of 2 adds "==" and 3 adds "=". A remainder of 1 can
     * never be valid Base64, so it is left for the decoder to reject.
     */
    private static String addBase64Padding(String value) {
        int remainder = value.length() % 4;
        if (remainder == 0 || remainder == 1) {
            return value;
        }
        return value + "=".repeat(4 - remainder);
    }
}
