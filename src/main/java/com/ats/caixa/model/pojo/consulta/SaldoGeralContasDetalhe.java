/*
 * Detail row of the general account-balance query, filled by name from the projections of the
 * cash, bank and document queries: the date, document, person, history and origin of the value,
 * and, for liquidated documents, the parts of the document movement that the value came from.
 */
package com.ats.caixa.model.pojo.consulta;

import com.ats.caixa.model.pojo.enumeration.OrigemSaldoGeralContas;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The account code, description, side and value come from the parent class; the fields here stay
 * null when a projection does not fill them.
 */
public class SaldoGeralContasDetalhe extends SaldoGeralContasGeneric {

	private static final long serialVersionUID = -7390658350957500755L;

	/**
	 * Date of the row's value.
	 */
	private Date data;
	private String documento;
	private String historico;
	private String nomePessoa;
	/**
	 * Together with documento and tipoDocto, identifies the document a row refers to; rows from
	 * cash or bank may leave them null.
	 */
	private String codigoDocumento;
	private String tipoDocto;
	/**
	 * These Double fields are wrappers, so a projection that leaves them out gives null rather
	 * than zero.
	 */
	private Double valorLiquidoDocumento;
	private Double valorMovDoc;
	private Double totalLiquidacao;
	/**
	 * The only BigDecimal field: a projection filling it by name must supply a BigDecimal, not a
	 * Double.
	 */
	private BigDecimal valorRateio;
	/**
	 * Key of the document movement that the part values below belong to.
	 */
	private Long idMovDoc;
	/**
	 * The discount, interest, fine and other additions of that document movement, kept apart from
	 * the row's value.
	 */
	private Double valorDescontoMov;
	private Double valorJurosMov;
	private Double valorMultaMov;
	private Double valorOutrosAcrescimosMov;
	/**
	 * The getter getIsAdmFinanceira makes the bean property name "isAdmFinanceira", so projections
	 * must use that alias.
	 */
	private Boolean isAdmFinanceira;
	/**
	 * One of the two values of OrigemSaldoGeralContas, or null when the projection sets none.
	 */
	private OrigemSaldoGeralContas origem;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public String getTipoDocto() {
		return tipoDocto;
	}

	public void setTipoDocto(String tipoDocto) {
		this.tipoDocto = tipoDocto;
	}

	public Double getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	public Double getValorMovDoc() {
		return valorMovDoc;
	}

	public void setValorMovDoc(Double valorMovDoc) {
		this.valorMovDoc = valorMovDoc;
	}

	public Double getTotalLiquidacao() {
		return totalLiquidacao;
	}

	public void setTotalLiquidacao(Double totalLiquidacao) {
		this.totalLiquidacao = totalLiquidacao;
	}

	public BigDecimal getValorRateio() {
		return valorRateio;
	}

	public void setValorRateio(BigDecimal valorRateio) {
		this.valorRateio = valorRateio;
	}

	public Long getIdMovDoc() {
		return idMovDoc;
	}

	public void setIdMovDoc(Long idMovDoc) {
		this.idMovDoc = idMovDoc;
	}

	public Double getValorDescontoMov() {
		return valorDescontoMov;
	}

	public void setValorDescontoMov(Double valorDescontoMov) {
		this.valorDescontoMov = valorDescontoMov;
	}

	public Double getValorJurosMov() {
		return valorJurosMov;
	}

	public void setValorJurosMov(Double valorJurosMov) {
		this.valorJurosMov = valorJurosMov;
	}

	public Double getValorMultaMov() {
		return valorMultaMov;
	}

	public void setValorMultaMov(Double valorMultaMov) {
		this.valorMultaMov = valorMultaMov;
	}

	public Double getValorOutrosAcrescimosMov() {
		return valorOutrosAcrescimosMov;
	}

	public void setValorOutrosAcrescimosMov(Double valorOutrosAcrescimosMov) {
		this.valorOutrosAcrescimosMov = valorOutrosAcrescimosMov;
	}

	public Boolean getIsAdmFinanceira() {
		return isAdmFinanceira;
	}

	public void setIsAdmFinanceira(Boolean isAdmFinanceira) {
		this.isAdmFinanceira = isAdmFinanceira;
	}

	public OrigemSaldoGeralContas getOrigem() {
		return origem;
	}

	public void setOrigem(OrigemSaldoGeralContas origem) {
		this.origem = origem;
	}
}
