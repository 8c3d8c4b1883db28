/*
 * Describes one payment form for report output: descricao, condicaoPagamento, valor and a list of
 * ParcelasReceberPDV. The class-level @TipoCampoRelatorio and the @CampoRelatorio on three getters
 * attach report descriptions; getValor carries no such annotation.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

import java.util.List;

/**
 * Cria classe de auxiliar <b>FormaPagamentoPDV<b/>.
 *
 */
@TipoCampoRelatorio(descricao = "Forma de Pagamento", nome = "formaPagamento")
public class FormaPagamentoPDV {
    private String descricao;
    
    private String condicaoPagamento;
    
    private Double valor;
    
    /**
     * Stored and returned by reference and null until set, so callers iterating the parcelas must
     * check for null.
     */
    private List<ParcelasReceberPDV> parcelasReceber;

    
    @CampoRelatorio(descricao = "Descrição")
    public String getDescricao() {
        return descricao;
    }
    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }
    
    @CampoRelatorio(descricao = "Condição")
    public String getCondicaoPagamento() {
        return condicaoPagamento;
    }
    
    public void setCondicaoPagamento(final String condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }
    public Double getValor() {
        return valor;
    }
    public void setValor(final Double valor) {
        this.valor = valor;
    }
    
    @CampoRelatorio(descricao = "Parcelas")
    public List<ParcelasReceberPDV> getParcelasReceber() {
        return parcelasReceber;
    }
    public void setParcelasReceber(final List<ParcelasReceberPDV> parcelasReceber) {
        this.parcelasReceber = parcelasReceber;
    }
}
