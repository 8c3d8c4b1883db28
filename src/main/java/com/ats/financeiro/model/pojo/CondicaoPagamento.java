/*
 * Entity of a payment condition: code, description, whether it is cash, instalments or leasing,
 * the number of installments with their days and percentages, a fixed due day, a grace period, the
 * side of the finance it serves, the leasing customer and the ECF synchronisation flag.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * An entity indexed for Hibernate Search on its code, description and active flag.
 */
@Entity
@Indexed
public class CondicaoPagamento extends PersistentImpl {

	private static final long serialVersionUID = 2801987900807278721L;

	private Integer codigo;
	private String descricao;
	private String descricaoPrazo1;
	private TipoPrazoCondPag tipoPrazoCondPag;
	private AmbasReceberPagar tipoCondicao;
	private Integer numeroParcelas;
	private Integer vencendoDia;
	private Integer carencia;
	private Boolean ativo;
	private Boolean sincronizadoECF;
	private Cliente cliente;
	private List<ParcelaCondicao> parcelas;

	@Column(nullable = false)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	/**
	 * Required and capped at 60 characters in both the validator and the column.
	 */
	@NotNull
	@Length(max = 60)
	@Column(length = 60, nullable = false)
	@Field
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Optional text of up to 60 characters.
	 */
	@Length(max = 60)
	@Column(length = 60)
	public String getDescricaoPrazo1() {
		return descricaoPrazo1;
	}

	public void setDescricaoPrazo1(String descricaoPrazo1) {
		this.descricaoPrazo1 = descricaoPrazo1;
	}

	/**
	 * Stored by ordinal, so the order of the TipoPrazoCondPag constants must not change. The
	 * column is NOT NULL.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoPrazoCondPag getTipoPrazoCondPag() {
		return tipoPrazoCondPag;
	}

	public void setTipoPrazoCondPag(TipoPrazoCondPag tipoPrazoCondPag) {
		this.tipoPrazoCondPag = tipoPrazoCondPag;
	}

	/**
	 * The finance side is stored as an AmbasReceberPagar ordinal and must not be null.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public AmbasReceberPagar getTipoCondicao() {
		return tipoCondicao;
	}

	public void setTipoCondicao(AmbasReceberPagar tipoCondicao) {
		this.tipoCondicao = tipoCondicao;
	}

	/**
	 * The number of installments, the due day and the grace period are nullable Integer columns
	 * with no validator.
	 */
	@Column
	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	@Column
	public Integer getVencendoDia() {
		return vencendoDia;
	}

	public void setVencendoDia(Integer vencendoDia) {
		this.vencendoDia = vencendoDia;
	}

	@Column
	public Integer getCarencia() {
		return carencia;
	}

	public void setCarencia(Integer carencia) {
		this.carencia = carencia;
	}

	/**
	 * Indexed as a single term so that searches can filter on the flag's value.
	 */
	@Column
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@Column
	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}

	/**
	 * Lazy, optional reference to the leasing customer.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * A one-directional list. The condicaoPagamento_id column lives in the ParcelaCondicao table.
	 * CascadeType.ALL saves, merges and removes installments together with the condition. The list
	 * loads sorted by sequencia in ascending order.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "condicaoPagamento_id")
	@OrderBy("sequencia")
	public List<ParcelaCondicao> getParcelas() {
		return parcelas;
	}

	public void setParcelas(List<ParcelaCondicao> parcelas) {
		this.parcelas = parcelas;
	}
}
