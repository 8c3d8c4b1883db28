/*
 * Lists the kinds of entity exchanged during sync, each with the kinds it depends on passed as
 * constructor arguments. An enum constant can only name constants declared above it, so the
 * declaration order already puts each kind after its dependencies. For example, CIDADE comes after
 * ESTADO, which comes after PAIS.
 */
package com.ats.mobile.model.pojo.enumeration;

import java.util.ArrayList;
import java.util.List;

public enum TipoEntidadeSync {
    
    FILIAL(),
    VENDEDOR(),
    PAIS(),
    ESTADO(PAIS),
    CIDADE(ESTADO),
    ADM_CARTAO_FINANCEIRA(),
    PLANO_FINANCEIRA(ADM_CARTAO_FINANCEIRA),
    BANCO(),
    AGENCIA_BANCARIA(BANCO),
    CONTA_BANCARIA(AGENCIA_BANCARIA),
    CONDICAO_PAGAMENTO(),
    LOCALIZACAO(),
    TABELA_PRECO(FILIAL),
    FABRICANTE(),
    GRUPO(),
    SUBGRUPO(GRUPO),
    UNIDADE(),
    ITEM(FABRICANTE, LOCALIZACAO, TABELA_PRECO, GRUPO, SUBGRUPO, UNIDADE),
    ESTOQUE(ITEM, FILIAL),
    ITENS_AGREGADOS(ITEM),
    ITENS_SIMILARES(ITEM),
    CLIENTE(CIDADE),
    CONTATO(CLIENTE),
    FORNECEDOR(CIDADE),
    PEDIDO(),
    ;
    
    /**
     * Filled once at construction and never replaced; getDependencias hands out this same list,
     * not a copy.
     */
    private final List<TipoEntidadeSync> dependencias;
    
    private TipoEntidadeSync(){
        dependencias = new ArrayList<TipoEntidadeSync>();
    }
    
    @SuppressWarnings("unused")
    private TipoEntidadeSync(TipoEntidadeSync... dependencias){
        this();
        // Covers an explicitly passed null array, which leaves the list empty, the same as a
        // constant with no arguments.
        if(dependencias != null){
            for (TipoEntidadeSync tipo : dependencias) {
                this.dependencias.add(tipo);
            }
        }
    }

    public List<TipoEntidadeSync> getDependencias() {
        return dependencias;
    }

}
