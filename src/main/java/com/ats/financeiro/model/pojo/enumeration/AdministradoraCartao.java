/*
 * Card administrators, each with its matching card-file operator type and two requirement flags.
 * Constants declared without arguments use the no-argument constructor, so they have no operator
 * type, require the authorization code and do not require the card document number.
 */
package com.ats.financeiro.model.pojo.enumeration;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.framework.util.EnumUtil;

import java.util.Map;

/**
 * Enumerado com as administradoras de cartões
 */
public enum AdministradoraCartao {
    CIELO(TipoOperadoraCartao.CIELO, true, true),
    REDE(TipoOperadoraCartao.REDECARD, true, false),
    ELO,
    ELAVON,
    HIPERCARD,
    GETNET(TipoOperadoraCartao.GETNET, true, true),
    TECBAN,
    STONE(TipoOperadoraCartao.STONE, true, true);

    /**
     * Tipo de operadora de arquivo de cartão equivalente
     */
    private final TipoOperadoraCartao tipoOperadora;

    /**
     * Se as vendas na administradora exigem o código de autorização.
     */
    private final boolean exigeCodigoAutorizacao;

    /**
     * True only for CIELO, GETNET and STONE.
     */
    private final boolean exigeNumeroDocumentoCartao;

    /**
     * Lookup Operadora de Arquivo -> Administradora de Cartão
     */
    private static final Map<TipoOperadoraCartao, AdministradoraCartao> peloTipo = EnumUtil.criaLookupReverso(AdministradoraCartao.class, "tipoOperadora");

    AdministradoraCartao() {
        this(null, true, false);
    }

    AdministradoraCartao(TipoOperadoraCartao tipo, boolean exigeCodigoAutorizacao, boolean exigeNumeroDocumentoCartao) {
        this.tipoOperadora = tipo;
        this.exigeCodigoAutorizacao = exigeCodigoAutorizacao;
        this.exigeNumeroDocumentoCartao = exigeNumeroDocumentoCartao;
    }

    /**
     * Indica o tipo da operadora de arquivo de cartões equivalente à administradora.
     *
     * @return O tipo da operadora de cartão ou null se não possuir operadora.
     */
    public TipoOperadoraCartao getTipoOperadora() {
        return this.tipoOperadora;
    }

    public boolean exigeCodigoAutorizacao() {
        return this.exigeCodigoAutorizacao;
    }

    public boolean exigeNumeroDocumentoCartao() {
        return exigeNumeroDocumentoCartao;
    }

    /**
     * Reads the table that EnumUtil.criaLookupReverso built over the field named "tipoOperadora",
     * so renaming that field breaks the lookup. As a static field of the enum, the table is built
     * after all constants exist. A type with no entry gives null.
     */
    public static AdministradoraCartao doTipo(TipoOperadoraCartao tipo) {
        return AdministradoraCartao.peloTipo.get(tipo);
    }

    /**
     * Null input gives null. Otherwise each element goes through doTipo with length and order
     * kept, so the CIELO and STONE operator types give [CIELO, STONE].
     */
    public static AdministradoraCartao[] converteArray(TipoOperadoraCartao... tipos) {
        if (tipos == null) {
            return null;
        }

        AdministradoraCartao[] retorno = new AdministradoraCartao[tipos.length];

        for (int i = 0; i < tipos.length; i++) {
            retorno[i] = AdministradoraCartao.doTipo(tipos[i]);
        }

        return retorno;
    }
}
