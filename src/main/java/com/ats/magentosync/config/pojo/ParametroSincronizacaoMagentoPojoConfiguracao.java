/*
 * Holds one snapshot of the magentoSync settings as a plain serializable bean, with one field per
 * setting plus estoqueMinimo, which the settings interface does not declare. Every accessor reads
 * or writes its field directly, with no validation, conversion, defaults or copying. As a result,
 * every reference field starts as null, and only configurado, a primitive boolean, starts as
 * false. The field types match the interface's return types, so values can be copied across
 * property by property.
 */
package com.ats.magentosync.config.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.magentosync.config.pojo.enumeration.TipoEcommerce;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

public class ParametroSincronizacaoMagentoPojoConfiguracao implements Serializable {

	/**
	 * Because the serialVersionUID is fixed, adding fields keeps older serialized forms readable,
	 * while renaming a field or changing its type can make them unreadable.
	 */
	private static final long serialVersionUID = 2213260925936533285L;

	private Boolean utilizaIntegracao;

	private String url;

	private String username;

	private String password;

	private String chaveAcesso;

	/**
	 * This field is primitive, so unlike the Boolean fields it is never null, and its getter
	 * follows the bean convention isConfigurado rather than getConfigurado.
	 */
	private boolean configurado;

	private Filial estoqueFilial;
	
	private Vendedor vendedor;

	private OperacaoMovimentacao operacaoMovimentacao;

	private Usuario usuarioMovimentacoes;

	private Integer quantidadeProduto;

	private Integer altura;

	private Integer largura;

	private Integer profundidade;

	private Double peso;

	private Boolean bloqueado;
	
	private TipoEcommerce tipoEcommerce;

	/**
	 * The Date reference is stored and returned as given, so mutating it through the getter, or
	 * after passing it to the setter, changes this object's state too.
	 */
	private Date timestampLimiteExcedido;
	
	private String dimensao1;
	
	private String dimensao2;
	
	private String dimensao3;
	
	private String dimensao4;

	/**
	 * This field is a String even though the quantity-like settings are Integer, and it has no
	 * counterpart in ParametroSincronizacaoMagento, so it cannot be copied from there by property
	 * name.
	 */
	private String estoqueMinimo;

	private TabelaPreco tabelaPreco;

	private TabelaPreco tabelaPromocao;
	
	/**
	 * The collection is kept by reference, and neither accessor copies it, so callers share and
	 * can modify the same instance, and it stays null until set.
	 */
	private Collection<Filial> estoqueFiliais;
	
	private String garantia;

	/**
	 * The getter returns the boxed field unchanged, so it yields null until set, and unboxing that
	 * null in a condition throws NullPointerException. The same applies to getBloqueado.
	 */
	public Boolean getUtilizaIntegracao() {
		return utilizaIntegracao;
	}

	public void setUtilizaIntegracao(Boolean utilizaIntegracao) {
		this.utilizaIntegracao = utilizaIntegracao;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public boolean isConfigurado() {
		return configurado;
	}

	public void setConfigurado(boolean configurado) {
		this.configurado = configurado;
	}

	public Filial getEstoqueFilial() {
		return estoqueFilial;
	}

	public void setEstoqueFilial(Filial estoqueFilial) {
		this.estoqueFilial = estoqueFilial;
	}
	
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public OperacaoMovimentacao getOperacaoMovimentacao() {
		return operacaoMovimentacao;
	}

	public void setOperacaoMovimentacao(OperacaoMovimentacao operacaoMovimentacao) {
		this.operacaoMovimentacao = operacaoMovimentacao;
	}

	public Usuario getUsuarioMovimentacoes() {
		return usuarioMovimentacoes;
	}

	public void setUsuarioMovimentacoes(Usuario usuarioMovimentacoes) {
		this.usuarioMovimentacoes = usuarioMovimentacoes;
	}

	public Integer getQuantidadeProduto() {
		return quantidadeProduto;
	}

	public void setQuantidadeProduto(Integer quantidadeProduto) {
		this.quantidadeProduto = quantidadeProduto;
	}

	public Integer getAltura() {
		return altura;
	}

	public void setAltura(Integer altura) {
		this.altura = altura;
	}

	public Integer getLargura() {
		return largura;
	}

	public void setLargura(Integer largura) {
		this.largura = largura;
	}

	public Integer getProfundidade() {
		return profundidade;
	}

	public void setProfundidade(Integer profundidade) {
		this.profundidade = profundidade;
	}

	/**
	 * The weight is the only fractional numeric field. The size fields are Integer, so any
	 * fractional part must already be dropped before they are set.
	 */
	public Double getPeso() {
		return peso;
	}

	public void setPeso(Double peso) {
		this.peso = peso;
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}
	
	public TipoEcommerce getTipoEcommerce() {
		return tipoEcommerce;
	}

	public void setTipoEcommerce(TipoEcommerce tipoEcommerce) {
		this.tipoEcommerce = tipoEcommerce;
	}

	public String getDimensao1() {
		return dimensao1;
	}

	public void setDimensao1(String dimensao1) {
		this.dimensao1 = dimensao1;
	}

	public String getDimensao2() {
		return dimensao2;
	}

	public void setDimensao2(String dimensao2) {
		this.dimensao2 = dimensao2;
	}

	public String getDimensao3() {
		return dimensao3;
	}

	public void setDimensao3(String dimensao3) {
		this.dimensao3 = dimensao3;
	}

	public String getDimensao4() {
		return dimensao4;
	}

	public void setDimensao4(String dimensao4) {
		this.dimensao4 = dimensao4;
	}

	/**
	 * The getter returns the text exactly as stored. No numeric parsing or trimming happens here,
	 * so callers must handle null and non-numeric content themselves.
	 */
	public String getEstoqueMinimo() {
		return estoqueMinimo;
	}

	public void setEstoqueMinimo(String estoqueMinimo) {
		this.estoqueMinimo = estoqueMinimo;
	}

	public Date getTimestampLimiteExcedido() {
		return timestampLimiteExcedido;
	}

	public void setTimestampLimiteExcedido(Date timestampLimiteExcedido) {
		this.timestampLimiteExcedido = timestampLimiteExcedido;
	}

	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public TabelaPreco getTabelaPromocao() {
		return tabelaPromocao;
	}

	public void setTabelaPromocao(TabelaPreco tabelaPromocao) {
		this.tabelaPromocao = tabelaPromocao;
	}

	public Collection<Filial> getEstoqueFiliais() {
		return estoqueFiliais;
	}

	/**
	 * This setter stores the caller's collection itself, so later changes the caller makes to that
	 * collection show up through getEstoqueFiliais.
	 */
	public void setEstoqueFiliais(Collection<Filial> estoqueFiliais) {
		this.estoqueFiliais = estoqueFiliais;
	}

	public String getGarantia() {
		return garantia;
	}

	public void setGarantia(String garantia) {
		this.garantia = garantia;
	}

}
