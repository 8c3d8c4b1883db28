/*
 * Enumerates fixed cities, each holding its IBGE integer code and a precomputed string form of it.
 * A static map from code to constant is built by EnumUtil from the "codigoIbge" field. peloIbge
 * answers reverse lookups from it, and a code with no constant gives null.
 */
package com.ats.framework.util;

import java.util.Map;

public enum CidadePadrao {

    BELO_HORIZONTE(3106200),
    CONTAGEM(3118601),
    NOVA_LIMA(3144805),
    BRASILIA(5300108),
    SAO_PAULO(3550308);

    private final int codigoIbge;
    private final String codigoIbgeString;

    private static final Map<Integer, CidadePadrao> peloIbge = EnumUtil.criaLookupReverso(CidadePadrao.class, "codigoIbge");

    CidadePadrao(int codigoIbge) {
        this.codigoIbge = codigoIbge;
        codigoIbgeString = String.valueOf(codigoIbge);
    }

    public int getCodigoIbge() {
        return codigoIbge;
    }

    public int ibge() {
        return getCodigoIbge();
    }

    public String ibgeString() {
        return codigoIbgeString;
    }

    public static final CidadePadrao peloIbge(Integer ibge) {
        return peloIbge.get(ibge);
    }
}
