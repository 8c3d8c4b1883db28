/*
 * Holds shared charset constants: ISO-8859-1 as the default, and the charset held in EPSON.
 */
package com.ats.impressaomatricial.model;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Charsets {
    public static final Charset PADRAO = StandardCharsets.ISO_8859_1;
    public static final Charset EPSON = new EpsonCharset();
}
