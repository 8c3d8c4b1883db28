/*
 * One item of a document read for the dynamic ABC curve. Each descriptive field is a key/value
 * pair of the entity's id and its display text; entradaSaida tells whether the item adds to the
 * sales (SAIDA) or takes from them (returns and exchanges, ENTRADA).
 */
package com.ats.venda.model.pojo.auxiliar.abc;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The getters and setters only store values. The two constructors fill different subsets of the
 * fields, and chaveValor picks one of the pairs to group the item by.
 */
public class ItemCurvaAbcDinamica implements Serializable {

	private static final long serialVersionUID = 839996977298454389L;

	/**
	 * Neither argument constructor sets idPedido, codigoPedido or descontoValor, so these stay
	 * null unless their setters are called.
	 */
	private Long idPedido;
	private Integer codigoPedido;
	private Date data;
	/**
	 * Only stored here; this class never uses it to change the sign of quantidade or valorVenda.
	 */
	private EntradaSaida entradaSaida;
	/**
	 * Each pair holds the entity id as its key and the display text as its value. A null field
	 * means the item has no value for that grouping, and chaveValor then returns null.
	 */
	private ChaveValor<Long, String> filial;
	private ChaveValor<Long, String> produto;
	private ChaveValor<Long, String> grade;
	private ChaveValor<Long, String> vendedor;
	private ChaveValor<Long, String> cliente;
	private ChaveValor<Long, String> grupo;
	private ChaveValor<Long, String> familia;
	private ChaveValor<Long, String> marca;
	private ChaveValor<Long, String> fabricante;
	private ChaveValor<Long, String> fornecedor;
	private ChaveValor<Long, String> cidade;
	private ChaveValor<Long, String> estado;
	private ChaveValor<Long, String> segmento;
	private ChaveValor<Long, String> classificacao;
	private ChaveValor<Long, String> rota;
	private ChaveValor<Long, String> tabelaCliente;
	private ChaveValor<Long, String> clienteProspeccao;
	private String referencia;
	/**
	 * The amounts are stored as given, and nothing in this class derives one from another.
	 */
	private BigDecimal quantidade;
	private BigDecimal valorVenda;
	private BigDecimal precoConvertido;
	private BigDecimal descontoValor;

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public EntradaSaida getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	public ChaveValor<Long, String> getFilial() {
		return filial;
	}

	public void setFilial(ChaveValor<Long, String> filial) {
		this.filial = filial;
	}

	public ChaveValor<Long, String> getProduto() {
		return produto;
	}

	public void setProduto(ChaveValor<Long, String> produto) {
		this.produto = produto;
	}

	public ChaveValor<Long, String> getGrade() {
		return grade;
	}

	public void setGrade(ChaveValor<Long, String> grade) {
		this.grade = grade;
	}

	public ChaveValor<Long, String> getVendedor() {
		return vendedor;
	}

	public void setVendedor(ChaveValor<Long, String> vendedor) {
		this.vendedor = vendedor;
	}

	public ChaveValor<Long, String> getCliente() {
		return cliente;
	}

	public void setCliente(ChaveValor<Long, String> cliente) {
		this.cliente = cliente;
	}

	public ChaveValor<Long, String> getGrupo() {
		return grupo;
	}

	public void setGrupo(ChaveValor<Long, String> grupo) {
		this.grupo = grupo;
	}

	public ChaveValor<Long, String> getFamilia() {
		return familia;
	}

	public void setFamilia(ChaveValor<Long, String> familia) {
		this.familia = familia;
	}

	public ChaveValor<Long, String> getMarca() {
		return marca;
	}

	public void setMarca(ChaveValor<Long, String> marca) {
		this.marca = marca;
	}

	public ChaveValor<Long, String> getFabricante() {
		return fabricante;
	}

	public void setFabricante(ChaveValor<Long, String> fabricante) {
		this.fabricante = fabricante;
	}

	public ChaveValor<Long, String> getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(ChaveValor<Long, String> fornecedor) {
		this.fornecedor = fornecedor;
	}

	public ChaveValor<Long, String> getCidade() {
		return cidade;
	}

	public void setCidade(ChaveValor<Long, String> cidade) {
		this.cidade = cidade;
	}

	public ChaveValor<Long, String> getEstado() {
		return estado;
	}

	public void setEstado(ChaveValor<Long, String> estado) {
		this.estado = estado;
	}

	public ChaveValor<Long, String> getSegmento() {
		return segmento;
	}

	public void setSegmento(ChaveValor<Long, String> segmento) {
		this.segmento = segmento;
	}

	public ChaveValor<Long, String> getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(ChaveValor<Long, String> classificacao) {
		this.classificacao = classificacao;
	}

	public ChaveValor<Long, String> getRota() {
		return rota;
	}

	public void setRota(ChaveValor<Long, String> rota) {
		this.rota = rota;
	}

	public ChaveValor<Long, String> getTabelaCliente() {
		return tabelaCliente;
	}

	public void setTabelaCliente(ChaveValor<Long, String> tabelaCliente) {
		this.tabelaCliente = tabelaCliente;
	}

	public ChaveValor<Long, String> getClienteProspeccao() {
		return clienteProspeccao;
	}

	public void setClienteProspeccao(ChaveValor<Long, String> clienteProspeccao) {
		this.clienteProspeccao = clienteProspeccao;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}

	public BigDecimal getPrecoConvertido() {
		return precoConvertido;
	}

	public void setPrecoConvertido(BigDecimal precoConvertido) {
		this.precoConvertido = precoConvertido;
	}

	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	/**
	 * Leaves every field null, so the values must come from the setters.
	 */
	public ItemCurvaAbcDinamica() {
	}

	/**
	 * Item read from an entry note: each entity becomes its id and its name (or description); a
	 * null entity stays null.
	 */
	public ItemCurvaAbcDinamica(EntradaSaida entradaSaida, Date data, Filial filial, Item produto, RelacionamentoGrade grade,
			Vendedor vendedor, Pessoa cliente, TabelaPreco tabelaCliente, BigDecimal quantidade, BigDecimal valorVenda,
			String referencia, BigDecimal precoConvertido) {
		this.entradaSaida = entradaSaida;
		this.data = data;
		// A null entity gives a null pair. Because chave also returns null when the id is null, an
		// entity whose getId() is null also ends up as null here.
		this.filial = filial == null ? null : chave(filial.getId(), filial.getNome());
		this.produto = produto == null ? null : chave(produto.getId(), produto.getDescricao());
		this.grade = grade == null ? null : chave(grade.getId(), grade.getDescricao());
		this.vendedor = vendedor == null ? null : chave(vendedor.getId(), vendedor.getNome());
		this.cliente = cliente == null ? null : chave(cliente.getId(), cliente.getNome());
		// This constructor never sets grupo, familia, marca, fabricante, fornecedor, cidade,
		// estado, segmento, classificacao, rota or clienteProspeccao. For items built here,
		// chaveValor returns null for any of those groupings.
		this.tabelaCliente = tabelaCliente == null ? null : chave(tabelaCliente.getId(), tabelaCliente.getDescricao());
		this.quantidade = quantidade;
		this.valorVenda = valorVenda;
		this.referencia = referencia;
		this.precoConvertido = precoConvertido;
	}

	/**
	 * Item read from an exchange: each id and name pair becomes a key/value pair, or null when the id
	 * is null. The grade comes as an id alone.
	 */
	public ItemCurvaAbcDinamica(EntradaSaida entradaSaida, Date data, Long idFilial, String filial, Long idProduto,
			String produto, Long idGrupo, String grupo, Long idFamilia, String familia, Long idMarca, String marca,
			Long idFabricante, String fabricante, Long idFornecedor, String fornecedor, Long idGrade, Long idVendedor,
			String vendedor, Long idCliente, String cliente, Long idSegmento, String segmento, Long idCidade, String cidade,
			Long idEstado, String estado, Long idClassificacao, String classificacao, Long idRota, String rota,
			Long idTabelaCliente, String tabelaCliente, Long idClienteProspeccao, String clienteProspeccao,
			BigDecimal quantidade, BigDecimal valorVenda, String referencia, BigDecimal precoConvertido) {
		this.entradaSaida = entradaSaida;
		this.data = data;
		// Only a null id gives a null pair. A non-null id with a null name still gives a pair
		// whose value is null.
		this.filial = chave(idFilial, filial);
		this.produto = chave(idProduto, produto);
		this.grupo = chave(idGrupo, grupo);
		this.familia = chave(idFamilia, familia);
		this.marca = chave(idMarca, marca);
		this.fabricante = chave(idFabricante, fabricante);
		this.fornecedor = chave(idFornecedor, fornecedor);
		// The grade pair always has a null display text. Grouping such an item by GRADE gives a
		// key with no description, unless the id itself is null, in which case the pair is null.
		this.grade = chave(idGrade, null);
		this.vendedor = chave(idVendedor, vendedor);
		this.cliente = chave(idCliente, cliente);
		this.segmento = chave(idSegmento, segmento);
		this.cidade = chave(idCidade, cidade);
		this.estado = chave(idEstado, estado);
		this.classificacao = chave(idClassificacao, classificacao);
		this.rota = chave(idRota, rota);
		this.tabelaCliente = chave(idTabelaCliente, tabelaCliente);
		this.clienteProspeccao = chave(idClienteProspeccao, clienteProspeccao);
		this.quantidade = quantidade;
		this.valorVenda = valorVenda;
		this.referencia = referencia;
		this.precoConvertido = precoConvertido;
	}

	/**
	 * The pair is built from the id alone. For example, chave(5L, null) gives a pair with key 5
	 * and value null, and chave(null, "x") gives null.
	 */
	private static ChaveValor<Long, String> chave(Long id, String valor) {
		return id == null ? null : new ChaveValorImpl<Long, String>(id, valor);
	}

	/**
	 * The pair that groups this item under the chosen totalling: the product for PRODUTO, the
	 * customer's classification for CLASSIFICACAO, and so on. Null when the item has no value for
	 * it.
	 */
	public ChaveValor<Long, String> chaveValor(TotalizacaoCurvaAbc totalizacao) {
		// A switch on a null enum would throw NullPointerException, so a null totalizacao is
		// handled here first and falls back to the product, as PRODUTO does.
		if (totalizacao == null) {
			return produto;
		}
		switch (totalizacao) {
		case GRADE:
			return grade;
		case FILIAL:
			return filial;
		case VENDEDOR:
			return vendedor;
		case CLIENTE:
			return cliente;
		case GRUPO:
			return grupo;
		case FAMILIA:
			return familia;
		case MARCA:
			return marca;
		case FABRICANTE:
			return fabricante;
		case FORNECEDOR:
			return fornecedor;
		case CIDADE:
			return cidade;
		case ESTADO:
			return estado;
		// Returns whatever classificacao holds, which stays null for items built by the first
		// argument constructor.
		case CLASSIFICACAO:
			return classificacao;
		case ROTA:
			return rota;
		case TABELA_CLIENTE:
			return tabelaCliente;
		case CLIENTE_PROSPECCAO:
			return clienteProspeccao;
		// PRODUTO shares this branch with default, so any enum constant without its own case
		// groups by product.
		case PRODUTO:
		default:
			return produto;
		}
	}
}
