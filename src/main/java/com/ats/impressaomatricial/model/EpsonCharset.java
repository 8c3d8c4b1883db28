/*
 * Provides an encode-only Charset that maps each char to exactly one printer byte through a
 * 256-entry table. Chars 0–127 pass through unchanged. Chars 128–255 get the byte for undefined
 * characters unless an entry in a properties resource overrides it. Anything above 255 becomes
 * '?'. The table is built once, on first use, and shared by all encoders.
 */
package com.ats.impressaomatricial.model;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.Properties;

public class EpsonCharset extends Charset {

    public EpsonCharset() {
        // The charset has no aliases.
        super("EPSON", new String[0]);
    }

    @Override
    public boolean contains(Charset cs) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public CharsetDecoder newDecoder() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new EpsonCharsetEncoder(this);
    }

    private static class EpsonCharsetEncoder extends CharsetEncoder {

        private static byte[] traducao;

        public EpsonCharsetEncoder(Charset cs) {
            // An average and a maximum of 1 byte per char, because every char produces exactly one
            // byte.
            super(cs, 1, 1);
        }

        @Override
        protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
            byte[] trad = getTraducao();
            // A char is consumed only when out has room, so OVERFLOW loses no input and the caller
            // can drain out and call again. UNDERFLOW means all input was encoded.
            while (in.remaining() > 0) {
                if (out.remaining() > 0) {
                    char ch = in.get();
                    int codigoOriginal = ch;
                    // For example, 'é' (233) is looked up as trad[233], while '€' (8364) becomes
                    // '?'. Each half of a surrogate pair is above 255, so a supplementary
                    // character yields two '?'.
                    if (codigoOriginal > 255) {
                        out.put((byte) '?');
                    } else {
                        out.put(trad[codigoOriginal]);
                    }
                } else {
                    return CoderResult.OVERFLOW;
                }
            }
            return CoderResult.UNDERFLOW;
        }

        /**
         * Aceita qualquer sequência de bytes de substituição.
         */
        @Override
        public boolean isLegalReplacement(byte[] repl) {
            // Returning true lets any replacement byte array be set without validation.
            return true;
        }

        /**
         * Synchronization makes the table build only once. The table is assigned to traducao only
         * after it is filled, so a failed load leaves it null and the next call retries. The
         * resource path is relative to EpsonCharset's package. A missing resource makes load
         * throw, and the error is wrapped in a RuntimeException.
         */
        private static synchronized byte[] getTraducao() {
            if (traducao == null) {
                try {
                    Properties props = new Properties();
                    try (InputStream is = EpsonCharset.class.getResourceAsStream("resource/caracteres-epson.properties")) {
                        props.load(is);
                    }
                    byte[] trad = new byte[256];
                    for (int i = 0; i != 128; i++) {
                        trad[i] = (byte) i; //Letras iguais até o 127
                    }
                    for (int i = 128; i != 256; i++) {
                        trad[i] = (byte) 0xFA; //caracteres de 128 em diante não definidos
                    }
                    // The first char of each key is the source letter. A value starting with a
                    // digit is read as a decimal code, otherwise the code of its first char is
                    // used. For example, "ç=135" sets trad[231] to 135. A key char above 255, or a
                    // value like "12a", throws and is wrapped below.
                    for (Map.Entry<?, ?> en : props.entrySet()) {
                        char letra = en.getKey().toString().charAt(0);
                        String strCodigo = en.getValue().toString();
                        char chCodigo = strCodigo.charAt(0);
                        int codigo;
                        if (chCodigo >= '0' && chCodigo <= '9') {
                            codigo = Integer.parseInt(strCodigo);
                        } else {
                            codigo = chCodigo;
                        }
                        if (codigo > 255) {
                            throw new InvalidParameterException("Código inválido ao mapear a letra " + letra);
                        }
                        // Codes 128–255 become negative bytes with the same bits, so 200 is stored
                        // as -56 and written as 0xC8.
                        trad[letra] = (byte) codigo;
                    }
                    traducao = trad;
                } catch (Exception ex) {
                    throw new RuntimeException("Erro ao carregar o mapeamento de caracteres.", ex);
                }
            }
            return traducao;
        }

        private Charset delegate = Charset.forName("ISO8859-1");

    }

}
