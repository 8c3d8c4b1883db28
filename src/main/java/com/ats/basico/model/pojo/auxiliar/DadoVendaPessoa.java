/*
 * Sale made to a person.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Natural ordering looks only at dataPedido and idPedido while equals stays the Object identity
 * test, so a TreeSet or TreeMap keeps just one of two distinct sales sharing both values.
 */
public class DadoVendaPessoa implements Serializable, Comparable<DadoVendaPessoa> {

	private static final long serialVersionUID = -3758862315624154157L;

	/**
	 * Flags are Boolean wrappers that start null; test them with Boolean.TRUE.equals(...) rather
	 * than unboxing, which throws NullPointerException on null.
	 */
	private Boolean cancelado;
	private Boolean cfe;
	private Integer codPedidoDevolvido;
	private Integer coo;
	private Date dataNota;
	private Date dataPedido;
	private Boolean devolvido;
	private Boolean faturado;
	private String filial;
	private Long idEncerramento;
	/**
	 * Ids are Long wrappers; compare them with equals, since == on two separately boxed Long
	 * values of 1000 is false.
	 */
	private Long idFilial;
	private Long idImpressora;
	private Long idNota;
	private Long idPedido;
	/**
	 * The list reference is stored and returned without copying, so changes a caller makes to it
	 * show in this sale; it stays null until setItens is called.
	 */
	private List<DadoItemVendaPessoa> itens;
	private String numeroDAV;
	private String numeroNota;
	private String numeroPedido;
	private String numeroPreVenda;
	private String observacao;
	private Boolean possuiFormas;
	private Integer tipoPedidoDB;
	/**
	 * The three amounts are Double, not BigDecimal, so sums carry binary rounding, for example 0.1
	 * + 0.2 giving 0.30000000000000004.
	 */
	private Double totalDevolvido;
	private Double valorNota;
	private Double valorPedido;

	/**
	 * Orders sales by order date and then by order id; a missing date or id sorts first.
	 */
	@Override
	public int compareTo(DadoVendaPessoa outra) {
		// The date decides first; the argument must not be null, since reading outra.dataPedido on
		// a null argument throws NullPointerException.
		int comparacao = compara(dataPedido, outra.dataPedido);
		// Example: two sales on the same date with idPedido 5 and 7 give 0 for the dates and then
		// a negative result, so id 5 sorts first.
		return comparacao != 0 ? comparacao : compara(idPedido, outra.idPedido);
	}

	/**
	 * Shared by both keys; Date and Long each implement Comparable of themselves, which satisfies
	 * the bound.
	 */
	private static <T extends Comparable<T>> int compara(T valor, T outro) {
		if (valor == null || outro == null) {
			// Both null gives 0, only the left null gives -1 and only the right null gives 1, so
			// nulls sort before any value; a sale with no date precedes a dated one.
			return valor == null ? (outro == null ? 0 : -1) : 1;
		}
		// Both present, so the type's own ordering applies: Date by its millisecond time, Long
		// numerically.
		return valor.compareTo(outro);
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public Boolean getCfe() {
		return cfe;
	}

	public void setCfe(Boolean cfe) {
		this.cfe = cfe;
	}

	public Integer getCodPedidoDevolvido() {
		return codPedidoDevolvido;
	}

	public void setCodPedidoDevolvido(Integer codPedidoDevolvido) {
		this.codPedidoDevolvido = codPedidoDevolvido;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Date getDataNota() {
		return dataNota;
	}

	public void setDataNota(Date dataNota) {
		this.dataNota = dataNota;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Boolean getDevolvido() {
		return devolvido;
	}

	public void setDevolvido(Boolean devolvido) {
		this.devolvido = devolvido;
	}

	public Boolean getFaturado() {
		return faturado;
	}

	public void setFaturado(Boolean faturado) {
		this.faturado = faturado;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public Long getIdEncerramento() {
		return idEncerramento;
	}

	public void setIdEncerramento(Long idEncerramento) {
		this.idEncerramento = idEncerramento;
	}

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	public Long getIdImpressora() {
		return idImpressora;
	}

	public void setIdImpressora(Long idImpressora) {
		this.idImpressora = idImpressora;
	}

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public List<DadoItemVendaPessoa> getItens() {
		return itens;
	}

	public void setItens(List<DadoItemVendaPessoa> itens) {
		this.itens = itens;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public String getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Boolean getPossuiFormas() {
		return possuiFormas;
	}

	public void setPossuiFormas(Boolean possuiFormas) {
		this.possuiFormas = possuiFormas;
	}

	public Integer getTipoPedidoDB() {
		return tipoPedidoDB;
	}

	public void setTipoPedidoDB(Integer tipoPedidoDB) {
		this.tipoPedidoDB = tipoPedidoDB;
	}

	public Double getTotalDevolvido() {
		return totalDevolvido;
	}

	public void setTotalDevolvido(Double totalDevolvido) {
		this.totalDevolvido = totalDevolvido;
	}

	public Double getValorNota() {
		return valorNota;
	}

	public void setValorNota(Double valorNota) {
		this.valorNota = valorNota;
	}

	public Double getValorPedido() {
		return valorPedido;
	}

	public void setValorPedido(Double valorPedido) {
		this.valorPedido = valorPedido;
	}
}
