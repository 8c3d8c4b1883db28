/*
 * Criteria of the documents offered to the bill (duplicata) printing: branch, issue and due
 * periods, person, document type, portfolio, document code, situations, the sort order, whether
 * cash documents are shown and whether the bills are grouped.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.enumeration.OrdenacaoEmissaoDuplicata;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

import java.util.Date;

public class DocumentoEmissaoDuplicataFilter implements Filter {

	/** The last day that the searches reach when a period has no end. */
	private static final Date FIM = new Date(253402214400000L);

	private static final long serialVersionUID = -3119158805565166341L;

	private Filial filial;
	private Periodo periodoEmissao;
	private Periodo periodoVencimento;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private Carteira carteira;
	private String documento;
	private TipoSituacaoDocumento[] situacoes;
	private OrdenacaoEmissaoDuplicata ordenacao;
	private Boolean documentosAVista;
	private Boolean emitirDuplicataAgrupada;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Carteira getCarteira() {
		return carteira;
	}

	public void setCarteira(Carteira carteira) {
		this.carteira = carteira;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public TipoSituacaoDocumento[] getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(TipoSituacaoDocumento[] situacoes) {
		this.situacoes = situacoes;
	}

	public OrdenacaoEmissaoDuplicata getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoEmissaoDuplicata ordenacao) {
		this.ordenacao = ordenacao;
	}

	public Boolean getDocumentosAVista() {
		return documentosAVista;
	}

	public void setDocumentosAVista(Boolean documentosAVista) {
		this.documentosAVista = documentosAVista;
	}

	public Boolean getEmitirDuplicataAgrupada() {
		return emitirDuplicataAgrupada;
	}

	public void setEmitirDuplicataAgrupada(Boolean emitirDuplicataAgrupada) {
		this.emitirDuplicataAgrupada = emitirDuplicataAgrupada;
	}

	/**
	 * @return the lower bound of the periodoEmissao period, the epoch when the period does not bound it
	 */
	public Date getEmissaoInicio() {
		Date data = periodoEmissao == null ? null : periodoEmissao.getDataInicio();
		return data != null ? data : new Date(0L);
	}

	/**
	 * @return the upper bound of the periodoEmissao period, the year 9999 when the period does not bound it
	 */
	public Date getEmissaoFim() {
		Date data = periodoEmissao == null ? null : periodoEmissao.getDataFinal();
		return data != null ? data : FIM;
	}

	/**
	 * @return the lower bound of the periodoVencimento period, the epoch when the period does not bound it
	 */
	public Date getVencimentoInicio() {
		Date data = periodoVencimento == null ? null : periodoVencimento.getDataInicio();
		return data != null ? data : new Date(0L);
	}

	/**
	 * @return the upper bound of the periodoVencimento period, the year 9999 when the period does not bound it
	 */
	public Date getVencimentoFim() {
		Date data = periodoVencimento == null ? null : periodoVencimento.getDataFinal();
		return data != null ? data : FIM;
	}
}
