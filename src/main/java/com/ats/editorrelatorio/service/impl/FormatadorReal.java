/*
 * Formats numeric values as Brazilian Portuguese decimal text, using the element's mask or
 * "#,##0.00" when the mask is empty. Each mask maps through a cache to a ThreadLocal, so each
 * thread builds its own DecimalFormat for a mask once and reuses it. Cache entries not accessed
 * for ten seconds are dropped and rebuilt on the next call.
 */
package com.ats.editorrelatorio.service.impl;

import com.ats.editorrelatorio.service.Formatador;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class FormatadorReal implements Formatador {

    private static final String MASCARA_PADRAO = "#,##0.00";

    /**
     * With pt-BR symbols the grouping separator is "." and the decimal separator is ",", so 1234.5
     * with the default mask becomes "1.234,50".
     */
    private static final DecimalFormatSymbols SIMBOLOS_FORMATACAO = DecimalFormatSymbols.getInstance(new Locale("pt", "BR"));

    /*
     * NumberFormat (e suas subclasses) não são Thread Safe. Por isso, para cada máscara
     * é mantido um ThreadLocal, garantindo um NumberFormat próprio por máscara e por Thread.
     */
    private final LoadingCache<String, ThreadLocal<NumberFormat>> numberFormats = CacheBuilder.newBuilder().expireAfterAccess(10, TimeUnit.SECONDS).build(new CacheLoader<String, ThreadLocal<NumberFormat>>() {

        @Override
        public ThreadLocal<NumberFormat> load(final String formato) throws Exception {
            return new ThreadLocal<NumberFormat>() {
                @Override
                protected NumberFormat initialValue() {
                    // An invalid mask makes DecimalFormat throw IllegalArgumentException here, on
                    // the first get() in a thread, not while the cache loads.
                    return new DecimalFormat(formato, SIMBOLOS_FORMATACAO);
                }
            };
        }
    });
    
    @Override
    public String formata(Elemento elemento, Object valor) {
        String mascara = elemento.getMascara();
        if (StringUtils.isEmpty(mascara)) {
            mascara = MASCARA_PADRAO;
        }
        // A null value is formatted as zero, so the default mask yields "0,00" rather than an
        // empty cell.
        return formatador(mascara).format((valor == null) ? 0 : valor);
    }

    private NumberFormat formatador(String mascara) {
        return numberFormats.getUnchecked(mascara).get();
    }

}
