/*
 * Document situations, each with a display label. fromOrdinal rebuilds a constant from its
 * position, so reordering the constants changes what stored positions mean.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoSituacaoDocumento {
    EM_ABERTO("Em aberto"), LIQUIDADO("Liquidado"), PARCIALMENTE_LIQUIDADO("Parcialmente liquidado"), CANCELADO("Cancelado"), EM_PROTESTO("Em protesto"), DEVOLVIDO("Devolvido");
    private String status;
    private final static TipoSituacaoDocumento[] VALORES = TipoSituacaoDocumento.values();

    private TipoSituacaoDocumento(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Indexes the cached copy of values(). fromOrdinal(1) gives LIQUIDADO, and a negative or too
     * large ordinal throws ArrayIndexOutOfBoundsException.
     */
    public static TipoSituacaoDocumento fromOrdinal(int ordinal) {
        return TipoSituacaoDocumento.VALORES[ordinal];
    }
}
