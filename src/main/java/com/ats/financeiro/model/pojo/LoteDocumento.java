/*
 * Entity of a batch entry of documents: the header (branch, person, operation, document type,
 * code, issue date, first due month and day, number of installments, installment value, discount
 * and addition, remark and due-date rules) and the payment whose installments became the documents.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;

@Entity
public class LoteDocumento extends PersistentImpl {

	private static final long serialVersionUID = 8986812215596817448L;

	private Filial filial;
	private Pessoa pessoa;
	private OperacaoDocumento operacao;
	private TipoDocumento tipoDocumento;
	private String codigoDocumento;
	private Date dataEmissao;
	private AnoMes anoMes;
	private Integer diaVencimento;
	private Integer numParcelas;
	private BigDecimal valorParcela;
	private BigDecimal desconto;
	private BigDecimal acrescimo;
	private Boolean considerarUltimoDiaMes;
	private Boolean considerarFinaisSemanaFeriadosVencimento;
	private ObservacaoDocumento observacao;
	private Pagamento pagamento;

	/**
	 * Filial, pessoa, operacao and tipoDocumento are lazy references without cascade, so each must
	 * already be persisted when the batch is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Typed as OperacaoDocumento, so either a payable or a receivable operation can be assigned
	 * here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public OperacaoDocumento getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoDocumento operacao) {
		this.operacao = operacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * The validator and the column both limit the code to 30 characters.
	 */
	@Length(max = 30)
	@Column(length = 30)
	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * First due year and month, kept in a single column of at most 7 characters.
	 */
	@Column(length = 7)
	public AnoMes getAnoMes() {
		return anoMes;
	}

	public void setAnoMes(AnoMes anoMes) {
		this.anoMes = anoMes;
	}

	/**
	 * Nullable day of month with no range check here; a value such as 31 is accepted whatever the
	 * month.
	 */
	@Column
	public Integer getDiaVencimento() {
		return diaVencimento;
	}

	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	/**
	 * No bounds are declared here; zero, negative or null counts are not rejected by this mapping.
	 */
	@Column
	public Integer getNumParcelas() {
		return numParcelas;
	}

	public void setNumParcelas(Integer numParcelas) {
		this.numParcelas = numParcelas;
	}

	/**
	 * This and the two amounts below use precision 15 and scale 2: up to 13 integer digits and 2
	 * decimals.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorParcela() {
		return valorParcela;
	}

	public void setValorParcela(BigDecimal valorParcela) {
		this.valorParcela = valorParcela;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	/**
	 * Nullable flags, so null is a third state besides true and false that readers must handle
	 * before unboxing.
	 */
	@Column
	public Boolean getConsiderarUltimoDiaMes() {
		return considerarUltimoDiaMes;
	}

	public void setConsiderarUltimoDiaMes(Boolean considerarUltimoDiaMes) {
		this.considerarUltimoDiaMes = considerarUltimoDiaMes;
	}

	@Column
	public Boolean getConsiderarFinaisSemanaFeriadosVencimento() {
		return considerarFinaisSemanaFeriadosVencimento;
	}

	public void setConsiderarFinaisSemanaFeriadosVencimento(Boolean considerarFinaisSemanaFeriadosVencimento) {
		this.considerarFinaisSemanaFeriadosVencimento = considerarFinaisSemanaFeriadosVencimento;
	}

	/**
	 * Owning one-to-one with cascade ALL: the batch table holds the remark's key, and the remark
	 * is saved and deleted together with the batch.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ObservacaoDocumento getObservacao() {
		return observacao;
	}

	public void setObservacao(ObservacaoDocumento observacao) {
		this.observacao = observacao;
	}

	/**
	 * Cascade ALL on a many-to-one: saving a batch also saves a new payment, and deleting the
	 * batch deletes the payment it points to.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}
}
