/*
 * Lists card-file error types. Each has a dotted code built from its group number and a per-group
 * sequence, plus a readable description that ArquivoCartaoException uses as its default message.
 */
package com.ats.arquivocartao.pojo.enumeration;

import java.text.MessageFormat;

public enum TipoErroCartao {
    INDETERMINADO( Grupo.INDETERMINADO, 0, "Indeterminado" ),
    CNPJ_FORMATO_INVALIDO( Grupo.CNPJ, 1, "Formato inválido na relação CNPJ x Contrato" ),
    CNPJ_NAO_ASSOCIADO( Grupo.CNPJ, 2, "Alguns contratos não possuem CNPJs associados aos mesmos." ),
    OPCAO_EXTRATO_NAO_SUPORTADA( Grupo.FORMATO_ARQUIVO, 1, "Opção de extrato não suportada." ),
    NAO_REDECARD_FLEX( Grupo.FORMATO_ARQUIVO, 2,
            "O arquivo sendo processado não corresponde a um retorno de antecipações Flex Redecard" ),
    PAGAMENTO_REDE_NAO_SUPORTADO( Grupo.FORMATO_ARQUIVO, 3,
            "O sistema não dá suporte a extratos de pagamento." );

    private final String codigo;
    private final String descricao;

    private static enum Grupo {
        INDETERMINADO( 1 ), CNPJ( 2 ), OPERADORA( 3 ), FORMATO_ARQUIVO( 4 );

        private final int codigo;

        private Grupo( int codigo ) {
            this.codigo = codigo;
        }

        public int getCodigo( ) {
            return this.codigo;
        }
    }

    /**
     * MessageFormat pads the sequence to two digits, so CNPJ_NAO_ASSOCIADO (group CNPJ = 2,
     * sequence 2) gets "2.02" and INDETERMINADO (group 1, sequence 0) gets "1.00". Sequences
     * repeat across groups, so codes stay distinct only through the group prefix.
     */
    TipoErroCartao( Grupo grupo, int codigo, String descricao ) {
        this.codigo = MessageFormat.format( "{0}.{1,number,00}", Integer.valueOf( grupo.getCodigo( ) ),
                Integer.valueOf( codigo ) );
        this.descricao = descricao;
    }

    public String getCodigo( ) {
        return this.codigo;
    }

    public String getDescricao( ) {
        return this.descricao;
    }

}
