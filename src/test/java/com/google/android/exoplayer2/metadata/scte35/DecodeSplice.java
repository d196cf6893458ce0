/*
 * Decodes one splice info section with SpliceInfoDecoder and prints every command by walking each
 * object's public fields through reflection and descending into list fields. The section comes
 * from the section system property or the built-in default. Any failure, including one inside
 * print, is printed rather than thrown, so the test never fails.
 */
package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The decoder example: decodes the SCTE-35 splice info section given as hex in -Dsection (a
 * splice_insert when unset) through SpliceInfoDecoder and prints each command with its fields.
 * Run: mvn -q test -Dtest=DecodeSplice -Dsurefire.failIfNoSpecifiedTests=false -Dsection=FC30...
 */
public class DecodeSplice {
    @Test
    public void decode() {
        String hex = System.getProperty("section",
                "FC3025000000000000FFFFF014054800008F7FEFFE000DBBA0FE002932E00001000000005BCB236B");
        try {
            // Two hex digits make one byte. An odd-length string drops its last digit, and a
            // non-hex pair throws NumberFormatException into the catch.
            byte[] section = new byte[hex.length() / 2];
            for (int i = 0; i < section.length; i++) {
                section[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            MetadataInputBuffer input = new MetadataInputBuffer();
            input.data = ByteBuffer.wrap(section);
            Metadata metadata = new SpliceInfoDecoder().decode(input);
            System.out.println(metadata.length() + " command(s) in section " + hex);
            for (int i = 0; i < metadata.length(); i++) {
                print(metadata.get(i), "");
            }
        } catch (Exception e) {
            System.out.println("cannot read section " + hex + ": " + e);
        }
    }

    private static void print(Object entry, String indent) throws IllegalAccessException {
        System.out.println(indent + entry.getClass().getSimpleName());
        // getFields lists public fields only, inherited ones included, so private state is never
        // printed.
        for (Field field : entry.getClass().getFields()) {
            Object value = field.get(entry);
            // A list prints its size, then each element one level deeper through the same method.
            if (value instanceof List) {
                System.out.println(indent + "  " + field.getName() + ": " + ((List<?>) value).size());
                for (Object item : (List<?>) value) {
                    print(item, indent + "    ");
                }
            } else if (!Modifier.isStatic(field.getModifiers())) {
                // Static fields are skipped unless they are lists. Byte arrays print their values,
                // and a Long equal to TIME_UNSET prints "unset"; an int field never equals that
                // Long.
                System.out.println(indent + "  " + field.getName() + " = " + (value instanceof byte[]
                        ? Arrays.toString((byte[]) value)
                        : Long.valueOf(TimestampAdjuster.TIME_UNSET).equals(value) ? "unset" : value));
            }
        }
    }
}
