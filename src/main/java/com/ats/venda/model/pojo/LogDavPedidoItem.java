/*
 * One change of an item of a DAV order, kept for the DAV log that the ECF requires: what changed
 * (inclusion, change, deletion or billing), the order and customer data at the time, the item with
 * its values now and before the change, and when it happened. The natural order is by time of the
 * change, then by item sequence.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.pojo.enumeration.AcaoPedido;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Not audited by Envers, unlike the other entities here; each change is a new row, and the natural
 * order lets a sorted set or list list them in time.
 */
@Entity
public class LogDavPedidoItem extends PersistentImpl implements Comparable<LogDavPedidoItem> {

	private static final long serialVersionUID = 816059025127023939L;

	private Pedido pedido;
	/**
	 * Stored by the AcaoPedido constant name, so renaming a constant leaves older log rows
	 * unreadable.
	 */
	private AcaoPedido tipoAlteracao;
	private Boolean existiaItensGravados;
	private String codDav;
	private Date dataPedido;
	private Double totalLiquidoPedido;
	private String nomeCliente;
	private String tipoPessoa;
	private String cpf_cnpj;
	private Item item;
	private String descricao;
	private Integer sequencia;
	private Date dataHora;
	/**
	 * Only stored here; nothing in this class rounds quantidade or the value fields to these
	 * counts of decimal places.
	 */
	private Integer numCasasDecimaisQuant;
	private Integer numCasasDecimaisValor;
	private Double quantidade;
	private Double quantidadeAnterior;
	private Unidade unidade;
	private Double vlrUnitario;
	private Double vlrDesconto;
	private Double vlrDescontoAnterior;
	private Double vlrAcrescimo;
	private Double vlrAcrescimoAnterior;
	private Double totalLiquido;
	private Double totalLiquidoAnterior;
	private String subsTributaria;
	private Double aliqIcmsIssqn;

	@ManyToOne
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@Enumerated(EnumType.STRING)
	public AcaoPedido getTipoAlteracao() {
		return tipoAlteracao;
	}

	public void setTipoAlteracao(AcaoPedido tipoAlteracao) {
		this.tipoAlteracao = tipoAlteracao;
	}

	public Boolean getExistiaItensGravados() {
		return existiaItensGravados;
	}

	public void setExistiaItensGravados(Boolean existiaItensGravados) {
		this.existiaItensGravados = existiaItensGravados;
	}

	public String getCodDav() {
		return codDav;
	}

	public void setCodDav(String codDav) {
		this.codDav = codDav;
	}

	/**
	 * Kept as a date only, so any time of day is dropped, while dataHora below keeps the full
	 * timestamp.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Double getTotalLiquidoPedido() {
		return totalLiquidoPedido;
	}

	public void setTotalLiquidoPedido(Double totalLiquidoPedido) {
		this.totalLiquidoPedido = totalLiquidoPedido;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getCpf_cnpj() {
		return cpf_cnpj;
	}

	public void setCpf_cnpj(String cpf_cnpj) {
		this.cpf_cnpj = cpf_cnpj;
	}

	@ManyToOne
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	public Integer getNumCasasDecimaisQuant() {
		return numCasasDecimaisQuant;
	}

	public void setNumCasasDecimaisQuant(Integer numCasasDecimaisQuant) {
		this.numCasasDecimaisQuant = numCasasDecimaisQuant;
	}

	public Integer getNumCasasDecimaisValor() {
		return numCasasDecimaisValor;
	}

	public void setNumCasasDecimaisValor(Integer numCasasDecimaisValor) {
		this.numCasasDecimaisValor = numCasasDecimaisValor;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getQuantidadeAnterior() {
		return quantidadeAnterior;
	}

	public void setQuantidadeAnterior(Double quantidadeAnterior) {
		this.quantidadeAnterior = quantidadeAnterior;
	}

	@ManyToOne
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Double getVlrUnitario() {
		return vlrUnitario;
	}

	public void setVlrUnitario(Double vlrUnitario) {
		this.vlrUnitario = vlrUnitario;
	}

	public Double getVlrDesconto() {
		return vlrDesconto;
	}

	public void setVlrDesconto(Double vlrDesconto) {
		this.vlrDesconto = vlrDesconto;
	}

	public Double getVlrDescontoAnterior() {
		return vlrDescontoAnterior;
	}

	public void setVlrDescontoAnterior(Double vlrDescontoAnterior) {
		this.vlrDescontoAnterior = vlrDescontoAnterior;
	}

	public Double getVlrAcrescimo() {
		return vlrAcrescimo;
	}

	public void setVlrAcrescimo(Double vlrAcrescimo) {
		this.vlrAcrescimo = vlrAcrescimo;
	}

	public Double getVlrAcrescimoAnterior() {
		return vlrAcrescimoAnterior;
	}

	public void setVlrAcrescimoAnterior(Double vlrAcrescimoAnterior) {
		this.vlrAcrescimoAnterior = vlrAcrescimoAnterior;
	}

	public Double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(Double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

	public Double getTotalLiquidoAnterior() {
		return totalLiquidoAnterior;
	}

	public void setTotalLiquidoAnterior(Double totalLiquidoAnterior) {
		this.totalLiquidoAnterior = totalLiquidoAnterior;
	}

	public String getSubsTributaria() {
		return subsTributaria;
	}

	public void setSubsTributaria(String subsTributaria) {
		this.subsTributaria = subsTributaria;
	}

	public Double getAliqIcmsIssqn() {
		return aliqIcmsIssqn;
	}

	public void setAliqIcmsIssqn(Double aliqIcmsIssqn) {
		this.aliqIcmsIssqn = aliqIcmsIssqn;
	}

	/**
	 * Orders by dataHora, then sequencia, then id; for example, two entries with the same dataHora
	 * and sequencias 2 and 5 give -1, so sequence 2 comes first.
	 */
	@Override
	public int compareTo(LogDavPedidoItem outro) {
		// A null dataHora sorts before any set one, as compara returns -1 for it.
		int retorno = compara(dataHora, outro.dataHora);
		if (retorno == 0) {
			retorno = compara(sequencia, outro.sequencia);
		}
		// Only when time and sequence tie does the id decide, so entries made in the same instant
		// still get a fixed order.
		if (retorno == 0) {
			// Two unsaved entries with equal time and sequence both have no id yet and compare as
			// 0, so a sorted set keeps only one of them.
			retorno = compara(getId(), outro.getId());
		}
		return retorno;
	}

	/**
	 * Null-first comparison: a null value is smaller than any non-null one, and two nulls are
	 * equal.
	 */
	private static <T extends Comparable<T>> int compara(T um, T outro) {
		if (um == null) {
			return outro == null ? 0 : -1;
		}
		// For two non-null values, the result is the value's own compareTo, so Date and Integer
		// give -1, 0 or 1.
		return outro == null ? 1 : um.compareTo(outro);
	}
}
