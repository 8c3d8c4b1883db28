/*
 * Holds one order row built for a faturamento query, together with nested serializable holders for
 * its coupon, additional sellers, items and note. Callers fill every field through setters, and
 * nothing is computed when the object is built. The boolean helpers classify the row from numeric
 * flags and from whether related data is attached. isPedido feeds both isCupom and isDav, so those
 * two can never both be true. getNumeroDavCupom reads the coupon only when isCupom holds. The
 * helpers read whatever the setters stored, so they must run after the relevant setters.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DetalhamentoPedidoSegTelefoniaAux;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Every field is a nullable wrapper, including the Boolean and Number ones, so an unset value is
 * null rather than 0 or false; the classification methods below differ in whether they tolerate
 * that null.
 */
public class ConsultaFaturamentoPedidoAuxiliar implements Serializable {
	
	/**
	 * The fixed serialVersionUID keeps serialized instances compatible across compatible field
	 * changes; each nested class pins its own value independently.
	 */
	private static final long serialVersionUID = 5378945984786151041L;

	private Long pedidoId;
	private Long encerramentoId;
	
	private Long filialId;
	private String codigoPessoaFilial;
	private String codigoFilial;
	private String nomeFilial;
	
	private Integer tipoPedido;
	private Integer codigoPedido;
	private Date dataPedido;
	
	private Long pessoaId;
	private String codigoPessoa;
	private String nomePessoa;
	/**
	 * cpfPessoa and cnpjPessoa can both be filled at once; isClientePessoaFisica decides from its
	 * own numeric flag, not from which of these two is present.
	 */
	private String cpfPessoa;
	private String cnpjPessoa;
	
	private Long vendedorId;
	private String codigoVendedor;
	private String nomeVendedor;
	/**
	 * Sellers besides vendedorId. Each DadoVendedor carries its own pedidoId, which this class
	 * never compares with pedidoId, so keeping them consistent is up to whoever fills the list.
	 */
	private List<DadoVendedor> vendedoresAdicionais;
	
	private String codigoTransportadora;
	private String nomeTransportadora;
	
	/**
	 * Consulted only by isDav, and only when isPedido is true; for coupon rows the DAV number
	 * comes from DadoCupom through getNumeroDavCupom instead.
	 */
	private String numeroDavPedido;
	private Integer cooECFImportado;	
	/**
	 * Stored as a Double, while the nested DadoNotaPedido keeps its frete and total as BigDecimal;
	 * this class performs no conversion between the two.
	 */
	private Double valorFrete;
	private Date dataHoraConclusao;
	
	private Double descontoValor;
	private Double descontoPerc;
	
	/**
	 * Totals are stored as given: totalPedido is never recomputed here from totalItens, valorFrete
	 * or the discount fields.
	 */
	private Double totalItens;
	private Double totalPedido;
	private String nomeTabelaPreco;
	
	private Double totalServicosOperadora;
	private Double totalPagamentoTroca;
	
	/**
	 * Independent of DadoNotaPedido.opConsideraVendas; this class never copies either value into
	 * the other.
	 */
	private Boolean operacaoConsideraVendas;
	/**
	 * The four Number fields are read only through intValue(), which truncates toward zero: 0.7
	 * becomes 0 and so counts as false, -1 also counts as false, and 1 or any larger count counts
	 * as true. Declaring them as Number lets any numeric subclass be stored.
	 */
	private Number quantidadeTrocas;
	private Number pertenceAoTipoPedido;
	private Number pertenceAoTipoPedidoDevolucaoEstoque;
	private Number clientePertenceAoTipoPessoaFisica;
	
	/**
	 * Attaching a cupom affects classification only while isPedido is false; see isCupom.
	 */
	private DadoCupom cupom;
	
	private Date maiorDataHora;
	private String nomeUsuario;
	
	/**
	 * Not consulted by any of the classification methods; the note data is carried through
	 * unchanged.
	 */
	private DadoNotaPedido notaPedido;
	
	private String observacao;
	
	
	public Long getPedidoId() {
		return pedidoId;
	}
	public void setPedidoId(Long pedidoId) {
		this.pedidoId = pedidoId;
	}
	public Long getEncerramentoId() {
		return encerramentoId;
	}
	public void setEncerramentoId(Long encerramentoId) {
		this.encerramentoId = encerramentoId;
	}
	public String getNomeUsuario() {
		return nomeUsuario;
	}
	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}
	public Date getMaiorDataHora() {
		return maiorDataHora;
	}
	public void setMaiorDataHora(Date maiorDataHora) {
		this.maiorDataHora = maiorDataHora;
	}
	public Long getFilialId() {
		return filialId;
	}
	public void setFilialId(Long filialId) {
		this.filialId = filialId;
	}
	public String getCodigoPessoaFilial() {
		return codigoPessoaFilial;
	}
	public void setCodigoPessoaFilial(String codigoPessoaFilial) {
		this.codigoPessoaFilial = codigoPessoaFilial;
	}
	public String getCodigoFilial() {
		return codigoFilial;
	}
	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}
	public String getNomeFilial() {
		return nomeFilial;
	}
	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}
	public Integer getTipoPedido() {
		return tipoPedido;
	}
	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}
	public Integer getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	public Date getDataPedido() {
		return dataPedido;
	}
	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}
	public Long getPessoaId() {
		return pessoaId;
	}
	public void setPessoaId(Long pessoaId) {
		this.pessoaId = pessoaId;
	}
	public String getCodigoPessoa() {
		return codigoPessoa;
	}
	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}
	public String getNomePessoa() {
		return nomePessoa;
	}
	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}
	public String getCpfPessoa() {
		return cpfPessoa;
	}
	public void setCpfPessoa(String cpfPessoa) {
		this.cpfPessoa = cpfPessoa;
	}
	public String getCnpjPessoa() {
		return cnpjPessoa;
	}
	public void setCnpjPessoa(String cnpjPessoa) {
		this.cnpjPessoa = cnpjPessoa;
	}
	public Long getVendedorId() {
		return vendedorId;
	}
	public void setVendedorId(Long vendedorId) {
		this.vendedorId = vendedorId;
	}
	public String getCodigoVendedor() {
		return codigoVendedor;
	}
	public void setCodigoVendedor(String codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}
	public String getNomeVendedor() {
		return nomeVendedor;
	}
	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}
	public List<DadoVendedor> getVendedoresAdicionais() {
		return vendedoresAdicionais;
	}
	public void setVendedoresAdicionais(List<DadoVendedor> vendedoresAdicionais) {
		this.vendedoresAdicionais = vendedoresAdicionais;
	}
	public String getNumeroDavPedido() {
		return numeroDavPedido;
	}
	public void setNumeroDavPedido(String numeroDavPedido) {
		this.numeroDavPedido = numeroDavPedido;
	}
	public Integer getCooECFImportado() {
		return cooECFImportado;
	}
	public void setCooECFImportado(Integer cooECFImportado) {
		this.cooECFImportado = cooECFImportado;
	}
	public Double getValorFrete() {
		return valorFrete;
	}
	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}
	public Date getDataHoraConclusao() {
		return dataHoraConclusao;
	}
	public void setDataHoraConclusao(Date dataHoraConclusao) {
		this.dataHoraConclusao = dataHoraConclusao;
	}
	public Double getDescontoValor() {
		return descontoValor;
	}
	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}
	public Double getDescontoPerc() {
		return descontoPerc;
	}
	public void setDescontoPerc(Double descontoPerc) {
		this.descontoPerc = descontoPerc;
	}
	public Double getTotalItens() {
		return totalItens;
	}
	public void setTotalItens(Double totalItens) {
		this.totalItens = totalItens;
	}
	public Double getTotalPedido() {
		return totalPedido;
	}
	public void setTotalPedido(Double totalPedido) {
		this.totalPedido = totalPedido;
	}
	public String getNomeTabelaPreco() {
		return nomeTabelaPreco;
	}
	public void setNomeTabelaPreco(String nomeTabelaPreco) {
		this.nomeTabelaPreco = nomeTabelaPreco;
	}
	public Double getTotalServicosOperadora() {
		return totalServicosOperadora;
	}
	public void setTotalServicosOperadora(Double totalServicosOperadora) {
		this.totalServicosOperadora = totalServicosOperadora;
	}
	public Double getTotalPagamentoTroca() {
		return totalPagamentoTroca;
	}
	public void setTotalPagamentoTroca(Double totalPagamentoTroca) {
		this.totalPagamentoTroca = totalPagamentoTroca;
	}
	public Boolean getOperacaoConsideraVendas() {
		return operacaoConsideraVendas;
	}
	public void setOperacaoConsideraVendas(Boolean operacaoConsideraVendas) {
		this.operacaoConsideraVendas = operacaoConsideraVendas;
	}	
	public String getCodigoTransportadora() {
		return codigoTransportadora;
	}
	public void setCodigoTransportadora(String codigoTransportadora) {
		this.codigoTransportadora = codigoTransportadora;
	}
	public String getNomeTransportadora() {
		return nomeTransportadora;
	}
	public void setNomeTransportadora(String nomeTransportadora) {
		this.nomeTransportadora = nomeTransportadora;
	}
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	public Number getQuantidadeTrocas() {
		return quantidadeTrocas;
	}
	public void setQuantidadeTrocas(Number qtdTrocas) {
		this.quantidadeTrocas = qtdTrocas;
	}
	
	public Number getPertenceAoTipoPedido() {
		return pertenceAoTipoPedido;
	}
	public void setPertenceAoTipoPedido(Number pertenceAoTipoPedido) {
		this.pertenceAoTipoPedido = pertenceAoTipoPedido;
	}
	public Number getPertenceAoTipoPedidoDevolucaoEstoque() {
		return pertenceAoTipoPedidoDevolucaoEstoque;
	}
	public void setPertenceAoTipoPedidoDevolucaoEstoque(Number pertenceAoTipoPedidoDevolucaoEstoque) {
		this.pertenceAoTipoPedidoDevolucaoEstoque = pertenceAoTipoPedidoDevolucaoEstoque;
	}
	public Number getClientePertenceAoTipoPessoaFisica() {
		return clientePertenceAoTipoPessoaFisica;
	}
	public void setClientePertenceAoTipoPessoaFisica(Number clientePertenceAoTipoPessoaFisica) {
		this.clientePertenceAoTipoPessoaFisica = clientePertenceAoTipoPessoaFisica;
	}
	public DadoCupom getCupom() {
		return cupom;
	}
	public void setCupom(DadoCupom cupom) {
		this.cupom = cupom;
	}
	public DadoNotaPedido getNotaPedido() {
		return notaPedido;
	}
	public void setNotaPedido(DadoNotaPedido notaPedido) {
		this.notaPedido = notaPedido;
	}
	
	/**
	 * Returns the coupon's DAV number only for coupon rows. When isPedido is true, or when no
	 * cupom is attached, it returns null, even if a DadoCupom with a number is present. Because
	 * isCupom has already checked cupom for null, getCupom() cannot be null on the true branch.
	 */
	public String getNumeroDavCupom() {
		return this.isCupom() ? this.getCupom().getNumeroDAV() : null;
	}
	
	/**
	 * True when quantidadeTrocas truncates to at least 1; for example, 3 gives true and 0 gives
	 * false. There is no null guard, so calling this with an unset count throws a
	 * NullPointerException.
	 */
	public boolean isComTroca() {
		
		if(this.getQuantidadeTrocas().intValue() > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * This is the flag that splits rows into pedido and non-pedido, and both isCupom and isDav
	 * depend on it. The value passes through NullUtil.doubleNotNull before intValue(), unlike the
	 * direct calls in isComTroca and isPedidoDevolucaoEstoque.
	 */
	public boolean isPedido() {
		
		if(NullUtil.doubleNotNull(this.getPertenceAoTipoPedido()).intValue() > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Applies the same truncating test as isComTroca, here to
	 * pertenceAoTipoPedidoDevolucaoEstoque, and is likewise unguarded, so a null value throws a
	 * NullPointerException. It does not depend on isPedido, so both can be true for the same row.
	 */
	public boolean isPedidoDevolucaoEstoque() {
		
		if(this.getPertenceAoTipoPedidoDevolucaoEstoque().intValue() > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * A row counts as a coupon only when it is not a pedido and a DadoCupom is attached. For
	 * example, pertenceAoTipoPedido = 0 with a cupom set gives true. pertenceAoTipoPedido = 1 with
	 * the same cupom gives false, and getNumeroDavCupom then ignores that coupon.
	 */
	public boolean isCupom() {
		
		if(!this.isPedido() && this.getCupom() != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Requires isPedido to be true and numeroDavPedido to be non-empty as judged by
	 * NullUtil.isEmpty. isCupom needs isPedido false while this needs it true, so no row is both a
	 * coupon and a DAV. A row can also be neither, such as a pedido with no DAV number.
	 */
	public boolean isDav() {
		
		if(this.isPedido() && !NullUtil.isEmpty(this.getNumeroDavPedido())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Unlike isComTroca, this checks for null first, so an unset clientePertenceAoTipoPessoaFisica
	 * yields false rather than an exception. Otherwise the same truncating test applies: 1 gives
	 * true, and 0 or 0.5 gives false.
	 */
	public boolean isClientePessoaFisica() {
		
		if(this.getClientePertenceAoTipoPessoaFisica() != null && this.getClientePertenceAoTipoPessoaFisica().intValue() > 0) {
			return true;
		}
		
		return false;
	}


	//--------------------------------------------------------//
	// ----------------------- DADOS AUXILIARES ----------------------------- //
	//--------------------------------------------------------//

	public static class DadoCupom implements Serializable {
		
		private static final long serialVersionUID = -3589806328712010201L;
		
		/**
		 * The outer class reads this coupon data only through getNumeroDAV, and only while isCupom
		 * holds. codigoPedido, totalPedido and the transportadora fields below are stored
		 * separately from the outer fields of the same names, and the outer getters never fall
		 * back to them.
		 */
		private Long cupomId;
		private String numeroDAV;
		private String numeroPreVenda;
		private TipoCupom tipoCupom;
		private Integer coo;
		private Date dataHoraInclusao;
		private Date dataHoraCupom;
		private Long impressoraId;
		private String linkAcessoDanfeNFCe;
		/**
		 * A nullable Boolean that isCupom never reads, so its value does not change how the outer
		 * row is classified.
		 */
		private Boolean cancelado;
		private Integer codigoPedido;
		private Double totalPedido;
		private String codigoTransportadora;
		private String nomeTransportadora;
		
		public Long getCupomId() {
			return cupomId;
		}
		public void setCupomId(Long cupomId) {
			this.cupomId = cupomId;
		}
		public String getNumeroDAV() {
			return numeroDAV;
		}
		public void setNumeroDAV(String numeroDAV) {
			this.numeroDAV = numeroDAV;
		}
		public String getNumeroPreVenda() {
			return numeroPreVenda;
		}
		public void setNumeroPreVenda(String numeroPreVenda) {
			this.numeroPreVenda = numeroPreVenda;
		}
		public TipoCupom getTipoCupom() {
			return tipoCupom;
		}
		public void setTipoCupom(TipoCupom tipoCupom) {
			this.tipoCupom = tipoCupom;
		}
		public Integer getCoo() {
			return coo;
		}
		public void setCoo(Integer coo) {
			this.coo = coo;
		}
		public Date getDataHoraInclusao() {
			return dataHoraInclusao;
		}
		public void setDataHoraInclusao(Date dataHoraInclusao) {
			this.dataHoraInclusao = dataHoraInclusao;
		}
		public Date getDataHoraCupom() {
			return dataHoraCupom;
		}
		public void setDataHoraCupom(Date dataHoraCupom) {
			this.dataHoraCupom = dataHoraCupom;
		}
		public Long getImpressoraId() {
			return impressoraId;
		}
		public void setImpressoraId(Long impressoraId) {
			this.impressoraId = impressoraId;
		}
		public String getLinkAcessoDanfeNFCe() {
			return linkAcessoDanfeNFCe;
		}
		public void setLinkAcessoDanfeNFCe(String linkAcessoDanfeNFCe) {
			this.linkAcessoDanfeNFCe = linkAcessoDanfeNFCe;
		}
		public Boolean getCancelado() {
			return cancelado;
		}
		public void setCancelado(Boolean cancelado) {
			this.cancelado = cancelado;
		}
		public Integer getCodigoPedido() {
			return codigoPedido;
		}
		public void setCodigoPedido(Integer codigoPedido) {
			this.codigoPedido = codigoPedido;
		}
		public Double getTotalPedido() {
			return totalPedido;
		}
		public void setTotalPedido(Double totalPedido) {
			this.totalPedido = totalPedido;
		}
		public String getCodigoTransportadora() {
			return codigoTransportadora;
		}
		public void setCodigoTransportadora(String codigoTransportadora) {
			this.codigoTransportadora = codigoTransportadora;
		}
		public String getNomeTransportadora() {
			return nomeTransportadora;
		}
		public void setNomeTransportadora(String nomeTransportadora) {
			this.nomeTransportadora = nomeTransportadora;
		}
		
	}
	
	
	/**
	 * Entry type of vendedoresAdicionais, holding a seller's id, codigo and nome plus the pedidoId
	 * of its order. The outer class stores these entries but never reads their fields.
	 */
	public static class DadoVendedor implements Serializable {
		
		private static final long serialVersionUID = 7813476768243815255L;
		
		private Long pedidoId;
		private Long vendedorId;
		private String codigo;
		private String nome;
		
		public Long getPedidoId() {
			return pedidoId;
		}
		public void setPedidoId(Long pedidoId) {
			this.pedidoId = pedidoId;
		}
		public Long getVendedorId() {
			return vendedorId;
		}
		public void setVendedorId(Long vendedorId) {
			this.vendedorId = vendedorId;
		}
		public String getCodigo() {
			return codigo;
		}
		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		public String getNome() {
			return nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}		
		
	}
	
	
	/**
	 * Line-level data for one order item, keyed by pedidoId and pedidoItemId, with itemId held
	 * separately. The outer class has no field of this type, so items relate to an order row only
	 * through the shared pedidoId value.
	 */
	public static class DadoItem implements Serializable {
		
		private static final long serialVersionUID = 4958550185356456654L;
		
		/**
		 * Extra per-item detail of type DetalhamentoPedidoSegTelefoniaAux; it stays null unless
		 * set, and nothing in this class fills or reads it.
		 */
		private DetalhamentoPedidoSegTelefoniaAux detalheAuxSegmento;
		
		private Long pedidoId;
		private Long pedidoItemId;		
		private Long itemId;
		private String codigoProduto;		
		private String descricaoProduto;
		private String referencia;
		private String descricaoResumidaGrade;
		private String descricaoTabelaPreco;
		private String codigoUnidade;
		private String codigoGrupo;
		private String descricaoGrupo;
		private String codigoSubGrupo;
		private String descricaoSubGrupo;
		
		/**
		 * Discounts mix Double (descontoValor, descontoPerc) with BigDecimal
		 * (descontoSobreTotalItem, descontoOperadora). No field here is derived from another, so
		 * totalItem and totalItemRateado must be set consistently with these values by whoever
		 * fills the item.
		 */
		private Double descontoValor;
		private Double descontoPerc;		
		private BigDecimal descontoSobreTotalItem;
		private BigDecimal descontoOperadora;
		
		/**
		 * Both quantities are stored exactly as given; this class never derives
		 * quantidadeConvertida from quantidade.
		 */
		private Double quantidade;
		private Double quantidadeConvertida;
		
		private Double preco;
		private Double totalItem;
		private Double totalItemRateado;
		
		private Boolean cancelado;
		
		public Long getPedidoId() {
			return pedidoId;
		}
		public void setPedidoId(Long pedidoId) {
			this.pedidoId = pedidoId;
		}
		public Long getPedidoItemId() {
			return pedidoItemId;
		}
		public void setPedidoItemId(Long pedidoItemId) {
			this.pedidoItemId = pedidoItemId;
		}
		public Long getItemId() {
			return itemId;
		}
		public void setItemId(Long itemId) {
			this.itemId = itemId;
		}
		
		public String getCodigoGrupo() {
			return codigoGrupo;
		}
		public void setCodigoGrupo(String codigoGrupo) {
			this.codigoGrupo = codigoGrupo;
		}
		public String getDescricaoGrupo() {
			return descricaoGrupo;
		}
		public void setDescricaoGrupo(String descricaoGrupo) {
			this.descricaoGrupo = descricaoGrupo;
		}
		public String getCodigoSubGrupo() {
			return codigoSubGrupo;
		}
		public void setCodigoSubGrupo(String codigoSubGrupo) {
			this.codigoSubGrupo = codigoSubGrupo;
		}
		public String getDescricaoSubGrupo() {
			return descricaoSubGrupo;
		}
		public void setDescricaoSubGrupo(String descricaoSubGrupo) {
			this.descricaoSubGrupo = descricaoSubGrupo;
		}
		
		public Double getQuantidade() {
			return quantidade;
		}
		public void setQuantidade(Double quantidade) {
			this.quantidade = quantidade;
		}
		public Double getQuantidadeConvertida() {
			return quantidadeConvertida;
		}
		public void setQuantidadeConvertida(Double quantidadeConvertida) {
			this.quantidadeConvertida = quantidadeConvertida;
		}
		public Double getPreco() {
			return preco;
		}
		public void setPreco(Double preco) {
			this.preco = preco;
		}
		public Double getTotalItem() {
			return totalItem;
		}
		public void setTotalItem(Double totalItem) {
			this.totalItem = totalItem;
		}
		public Double getTotalItemRateado() {
			return totalItemRateado;
		}
		public void setTotalItemRateado(Double totalItemRateado) {
			this.totalItemRateado = totalItemRateado;
		}
		public String getCodigoProduto() {
			return codigoProduto;
		}
		public void setCodigoProduto(String codigoProduto) {
			this.codigoProduto = codigoProduto;
		}
		public String getDescricaoProduto() {
			return descricaoProduto;
		}
		public void setDescricaoProduto(String descricaoProduto) {
			this.descricaoProduto = descricaoProduto;
		}
		public String getReferencia() {
			return referencia;
		}
		public void setReferencia(String referencia) {
			this.referencia = referencia;
		}
		public String getDescricaoResumidaGrade() {
			return descricaoResumidaGrade;
		}
		public void setDescricaoResumidaGrade(String descricaoResumidaGrade) {
			this.descricaoResumidaGrade = descricaoResumidaGrade;
		}
		public String getDescricaoTabelaPreco() {
			return descricaoTabelaPreco;
		}
		public void setDescricaoTabelaPreco(String descricaoTabelaPreco) {
			this.descricaoTabelaPreco = descricaoTabelaPreco;
		}
		public String getCodigoUnidade() {
			return codigoUnidade;
		}
		public void setCodigoUnidade(String codigoUnidade) {
			this.codigoUnidade = codigoUnidade;
		}
		public Double getDescontoValor() {
			return descontoValor;
		}
		public void setDescontoValor(Double descontoValor) {
			this.descontoValor = descontoValor;
		}
		public Double getDescontoPerc() {
			return descontoPerc;
		}
		public void setDescontoPerc(Double descontoPerc) {
			this.descontoPerc = descontoPerc;
		}
		public BigDecimal getDescontoSobreTotalItem() {
			return descontoSobreTotalItem;
		}
		public void setDescontoSobreTotalItem(BigDecimal descontoSobreTotalItem) {
			this.descontoSobreTotalItem = descontoSobreTotalItem;
		}
		public BigDecimal getDescontoOperadora() {
			return descontoOperadora;
		}
		public void setDescontoOperadora(BigDecimal descontoOperadora) {
			this.descontoOperadora = descontoOperadora;
		}
		public Boolean getCancelado() {
			return cancelado;
		}
		public void setCancelado(Boolean cancelado) {
			this.cancelado = cancelado;
		}
		public DetalhamentoPedidoSegTelefoniaAux getDetalheAuxSegmento() {
			return detalheAuxSegmento;
		}
		public void setDetalheAuxSegmento(DetalhamentoPedidoSegTelefoniaAux detalheAuxSegmento) {
			this.detalheAuxSegmento = detalheAuxSegmento;
		}
		
	}
	
	
	/**
	 * Note data attached through the outer notaPedido field. idPedido repeats the order id and is
	 * never checked against the outer pedidoId. The monetary values are BigDecimal, unlike the
	 * Double totals of the outer class, and nothing here converts between the two.
	 */
	public static class DadoNotaPedido implements Serializable {
		
		private static final long serialVersionUID = 4650837354239166791L;

		private Long id;
		private String numero;
		private BigDecimal valorTotalFrete;
		private BigDecimal valorTotalNota;
		private Boolean opConsideraVendas; 
		private Date dataEncerramento;
		private Long idPedido;
		
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public String getNumero() {
			return numero;
		}
		public void setNumero(String numero) {
			this.numero = numero;
		}
		public BigDecimal getValorTotalFrete() {
			return valorTotalFrete;
		}
		public void setValorTotalFrete(BigDecimal valorTotalFrete) {
			this.valorTotalFrete = valorTotalFrete;
		}
		public BigDecimal getValorTotalNota() {
			return valorTotalNota;
		}
		public void setValorTotalNota(BigDecimal valorTotalNota) {
			this.valorTotalNota = valorTotalNota;
		}
		public Boolean getOpConsideraVendas() {
			return opConsideraVendas;
		}
		public void setOpConsideraVendas(Boolean opConsideraVendas) {
			this.opConsideraVendas = opConsideraVendas;
		}
		public Date getDataEncerramento() {
			return dataEncerramento;
		}
		public void setDataEncerramento(Date dataEncerramento) {
			this.dataEncerramento = dataEncerramento;
		}
		public Long getIdPedido() {
			return idPedido;
		}
		public void setIdPedido(Long idPedido) {
			this.idPedido = idPedido;
		}
	}
}
