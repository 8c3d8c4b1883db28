/*
 * Holds the fields shared by order lines and their components: quantities, prices, commission and
 * margin values, delivery dates, billing authorization and links to the item, unit, payment,
 * complement and PDV. It is an abstract audited JPA entity with joined inheritance, so each
 * subclass gets its own table joined to this one by key, and Envers keeps revisions. Mapping
 * annotations sit on the getters, and the setters only assign. The order search facade reads
 * entregueDia and autorizacaoFaturamento of both subclasses the same way.
 */
package com.ats.representacao.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.Complemento;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * 
 * Classe que representa os dados contidos nos itens do pedido de representacao
 *
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class DadosItens extends PersistentImpl {

	private static final long serialVersionUID = 8309733093765321768L;
	/** Atributo utilizado para saber se foi autorizado o faturamento do item */
	private Boolean autorizacaoFaturamento;
	/** Atributo que se refere ao complemento do item */
	private Complemento complemento;
	/** Atributo utilizado para armazenar a data de entrega do item */
	private Date dataEntrega;
	/** Atributo utilizado para capturar a data de entrega efetiva do item */
	private Date entregueDia;
	/** Atributo que se refere ao item no pedido de representacao */
	private Item item;
	/** Atributo utilizado para armazenar o percentual de comissao do item */
	private Double percentualComissao;
	/** Atributo utilizado para armazenar o percentual de margem do item */
	private Double percentualMargem;
	/** Atributo utilizado para armazenar a quantidade do item */
	private Double quantidade;
	/** Atributo utilizado para armazenar o valor total do item */
	private BigDecimal totalItem;
	/** Atributo que se refere a unidade do item no pedido de representacao */
	private Unidade unidade;
	/** Atributo utilizando para armazenar o valor da margem de ganho do item */
	private BigDecimal valorMargemComissao;
	/** Atributo utilizado para armazenar o valor unitario do item */
	private BigDecimal valorUnitario;
	/** Atributo que se refere ao pagamento do item */
	private Pagamento pagamento;
	/** Atributo que se refere ao pdv caso exista */
	private Pedido pdv;
	/** Atributo que se refere a desconto do item no pedido de representacao */
	private Collection<DescontoItem> desconto;
	/**
	 * Atributo utilizado para guardar valor que deve ser descontado do item
	 * quando gerar o abatimento da comissao do item do fornecedor e
	 * descontabilizado do item do cliente
	 */
	private BigDecimal valorDescontoAbatimento;
	/** Atributo utilizado para armazenar o valor calculado da margem do item */
	private BigDecimal valorMargemComissaoCalc;
	/**
	 * Atributo utilizado para saber se o componente (SOMENTE) sera faturado
	 * para cliente ou nao
	 */
	private Boolean faturarParaCliente;

	/**
	 * @return the autorizacaoFaturamento
	 */
	@Column
	public Boolean getAutorizacaoFaturamento() {
		// Nullable column; the order search facade reads it through NullUtil.booleanNotNull, and
		// any line not authorized there makes the order's billing pending.
		return autorizacaoFaturamento;
	}

	/**
	 * @param autorizacaoFaturamento
	 *            the autorizacaoFaturamento to set
	 */
	public void setAutorizacaoFaturamento(Boolean autorizacaoFaturamento) {
		this.autorizacaoFaturamento = autorizacaoFaturamento;
	}

	/**
	 * @return the complemento
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	public Complemento getComplemento() {
		// Cascade ALL on a many-to-one: persisting, merging, removing or refreshing this line
		// applies the same operation to its Complemento.
		return complemento;
	}

	/**
	 * @param complemento
	 *            the complemento to set
	 */
	public void setComplemento(Complemento complemento) {
		this.complemento = complemento;
	}

	/**
	 * @return the dataEntrega
	 */
	@Column
	public Date getDataEntrega() {
		// Planned delivery date; unlike entregueDia, it plays no part in the derived order
		// statuses.
		return dataEntrega;
	}

	/**
	 * @param dataEntrega
	 *            the dataEntrega to set
	 */
	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	/**
	 * @return the entregueDia
	 */
	@Column
	public Date getEntregueDia() {
		// Null means the line is still open, and any date marks it delivered; clearing it on one
		// of two delivered items turns the derived ENTREGUE into ENTREGA_PARCIAL.
		return entregueDia;
	}

	/**
	 * @param entregueDia
	 *            the entregueDia to set
	 */
	public void setEntregueDia(Date entregueDia) {
		this.entregueDia = entregueDia;
	}

	/**
	 * @return the item
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Item getItem() {
		// Mandatory foreign key loaded lazily, so reading the Item's fields needs an open
		// persistence context.
		return item;
	}

	/**
	 * @param item
	 *            the item to set
	 */
	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * @return the percentualComissao
	 */
	@Column(precision = 10, scale = 2)
	public Double getPercentualComissao() {
		return percentualComissao;
	}

	/**
	 * @param percentualComissao
	 *            the percentualComissao to set
	 */
	public void setPercentualComissao(Double percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

	/**
	 * @return the percentualMargem
	 */
	@Column
	public Double getPercentualMargem() {
		return percentualMargem;
	}

	/**
	 * @param percentualMargem
	 *            the percentualMargem to set
	 */
	public void setPercentualMargem(Double percentualMargem) {
		this.percentualMargem = percentualMargem;
	}

	/**
	 * @return the quantidade
	 */
	@Column(nullable = false)
	public Double getQuantidade() {
		// Declared not null in the mapping, so a generated schema makes the column mandatory.
		return quantidade;
	}

	/**
	 * @param quantidade
	 *            the quantidade to set
	 */
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * @return the totalItem
	 */
	@Column(precision = 10, scale = 2)
	public BigDecimal getTotalItem() {
		// Decimal column with precision 10 and scale 2: at most eight digits before the point and
		// two after, e.g. 12345678.99; the other BigDecimal columns here share these limits.
		return totalItem;
	}

	/**
	 * @param totalItem
	 *            the totalItem to set
	 */
	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	/**
	 * @return the unidade
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JoinColumn
	public Unidade getUnidade() {
		// Loaded eagerly with the line and left out of JAXB XML output; Envers stores only the
		// reference, so Unidade itself need not be audited.
		return unidade;
	}

	/**
	 * @param unidade
	 *            the unidade to set
	 */
	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * @return the valorMargemComissao
	 */
	@Column(precision = 10, scale = 2)
	public BigDecimal getValorMargemComissao() {
		return valorMargemComissao;
	}

	/**
	 * @param valorMargemComissao
	 *            the valorMargemComissao to set
	 */
	public void setValorMargemComissao(BigDecimal valorMargemComissao) {
		this.valorMargemComissao = valorMargemComissao;
	}

	/**
	 * @return the valorUnitario
	 */
	@Column(precision = 10, scale = 2, nullable = false)
	public BigDecimal getValorUnitario() {
		// Not null, with the same precision 10 and scale 2 as totalItem.
		return valorUnitario;
	}

	/**
	 * @param valorUnitario
	 *            the valorUnitario to set
	 */
	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * @return the pagamento
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pagamento getPagamento() {
		// Cascade ALL, so the Pagamento is persisted, merged and removed together with this line.
		return pagamento;
	}

	/**
	 * @param pagamento
	 *            the pagamento to set
	 */
	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	/**
	 * @return the pdv
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	public Pedido getPdv() {
		// Cascade ALL to the PDV Pedido as well; a line without a PDV keeps null here.
		return pdv;
	}

	/**
	 * @param pdv
	 *            the pdv to set
	 */
	public void setPdv(Pedido pdv) {
		this.pdv = pdv;
	}

	/**
	 * @return the desconto
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "dadosItens", orphanRemoval = true)
	public Collection<DescontoItem> getDesconto() {
		// Inverse side: DescontoItem.dadosItens owns the foreign key, so a new discount must point
		// back to this line to be saved with it, and orphanRemoval deletes discounts dropped from
		// the collection.
		return desconto;
	}

	/**
	 * @param desconto
	 *            the desconto to set
	 */
	public void setDesconto(Collection<DescontoItem> desconto) {
		this.desconto = desconto;
	}

	/**
	 * @return the valorDescontoAbatimento
	 */
	@Column(precision = 10, scale = 2)
	public BigDecimal getValorDescontoAbatimento() {
		return valorDescontoAbatimento;
	}

	/**
	 * @param valorDescontoAbatimento
	 *            the valorDescontoAbatimento to set
	 */
	public void setValorDescontoAbatimento(BigDecimal valorDescontoAbatimento) {
		this.valorDescontoAbatimento = valorDescontoAbatimento;
	}

	/**
	 * @return the valorMargemComissaoCalc
	 */
	@Column(precision = 10, scale = 2)
	public BigDecimal getValorMargemComissaoCalc() {
		return valorMargemComissaoCalc;
	}

	/**
	 * @param valorMargemComissaoCalc
	 *            the valorMargemComissaoCalc to set
	 */
	public void setValorMargemComissaoCalc(BigDecimal valorMargemComissaoCalc) {
		this.valorMargemComissaoCalc = valorMargemComissaoCalc;
	}

	/**
	 * @return the faturarParaCliente
	 */
	public Boolean getFaturarParaCliente() {
		// Never returns null, because an unset flag reads as false and callers can unbox it
		// directly; the field can still hold null, since the setter stores null as given.
		if (faturarParaCliente == null) {
			return false;
		}
		return faturarParaCliente;
	}

	/**
	 * @param faturarParaCliente
	 *            the faturarParaCliente to set
	 */
	public void setFaturarParaCliente(Boolean faturarParaCliente) {
		this.faturarParaCliente = faturarParaCliente;
	}

}
