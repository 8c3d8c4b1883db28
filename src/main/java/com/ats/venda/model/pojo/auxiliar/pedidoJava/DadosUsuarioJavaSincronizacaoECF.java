/*
 * Record of Usuario that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Declares no constructor, so all seventeen fields start null. Setters store what they receive
 * with no conversion, so each value keeps exactly the form the service wrote.
 */
public class DadosUsuarioJavaSincronizacaoECF {

	/**
	 * aberturaGaveta, bloqueado, the three cancela fields, gerente, liquidacaoDoc, reducaoZ and
	 * sangriaSuprimento are all Strings rather than booleans. Their allowed values are whatever
	 * the service writes, and this class neither restricts nor interprets them. Comparisons should
	 * use equals on the text and handle null.
	 */
	private String aberturaGaveta;
	/**
	 * An Integer, unlike the String flags around it. It may be null, and unboxing it then throws a
	 * NullPointerException.
	 */
	private Integer acessoHistoriocoCliente;
	private String bloqueado;
	private String cancelaCupomAtual;
	private String cancelaItem;
	private String cancelaVenda;
	private String codVend;
	private String gerente;
	/**
	 * A boxed Long that is null until set, so comparing two ids needs equals rather than ==.
	 */
	private Long idUsuarioJava;
	private String liquidacaoDoc;
	private String nome;
	/**
	 * Any Double is stored as given, including null, negative values or values of any size.
	 * Callers that apply it as a limit must check its range themselves.
	 */
	private Double percentualMaxDesconto;
	private String reducaoZ;
	private String sangriaSuprimento;
	/**
	 * Holds the text exactly as the setter received it; nothing here alters it.
	 */
	private String senha;
	private String usuario;
	/**
	 * version here is a String, while DadosRelacionamentoGradeProdutoImportacaoECF and
	 * DadosTabelaIBPTImportacaoECF hold a field of the same name as a Date. Code that moves the
	 * value between these records must convert it.
	 */
	private String version;

	public String getAberturaGaveta() {
		return aberturaGaveta;
	}

	public void setAberturaGaveta(String aberturaGaveta) {
		this.aberturaGaveta = aberturaGaveta;
	}

	public Integer getAcessoHistoriocoCliente() {
		return acessoHistoriocoCliente;
	}

	public void setAcessoHistoriocoCliente(Integer acessoHistoriocoCliente) {
		this.acessoHistoriocoCliente = acessoHistoriocoCliente;
	}

	public String getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(String bloqueado) {
		this.bloqueado = bloqueado;
	}

	public String getCancelaCupomAtual() {
		return cancelaCupomAtual;
	}

	public void setCancelaCupomAtual(String cancelaCupomAtual) {
		this.cancelaCupomAtual = cancelaCupomAtual;
	}

	public String getCancelaItem() {
		return cancelaItem;
	}

	public void setCancelaItem(String cancelaItem) {
		this.cancelaItem = cancelaItem;
	}

	public String getCancelaVenda() {
		return cancelaVenda;
	}

	public void setCancelaVenda(String cancelaVenda) {
		this.cancelaVenda = cancelaVenda;
	}

	/**
	 * Also a String field in DadosVendedorJavaSincronizacaoECF, so the two records can be matched
	 * on this value with equals.
	 */
	public String getCodVend() {
		return codVend;
	}

	public void setCodVend(String codVend) {
		this.codVend = codVend;
	}

	public String getGerente() {
		return gerente;
	}

	public void setGerente(String gerente) {
		this.gerente = gerente;
	}

	public Long getIdUsuarioJava() {
		return idUsuarioJava;
	}

	public void setIdUsuarioJava(Long idUsuarioJava) {
		this.idUsuarioJava = idUsuarioJava;
	}

	public String getLiquidacaoDoc() {
		return liquidacaoDoc;
	}

	public void setLiquidacaoDoc(String liquidacaoDoc) {
		this.liquidacaoDoc = liquidacaoDoc;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Double getPercentualMaxDesconto() {
		return percentualMaxDesconto;
	}

	public void setPercentualMaxDesconto(Double percentualMaxDesconto) {
		this.percentualMaxDesconto = percentualMaxDesconto;
	}

	public String getReducaoZ() {
		return reducaoZ;
	}

	public void setReducaoZ(String reducaoZ) {
		this.reducaoZ = reducaoZ;
	}

	public String getSangriaSuprimento() {
		return sangriaSuprimento;
	}

	public void setSangriaSuprimento(String sangriaSuprimento) {
		this.sangriaSuprimento = sangriaSuprimento;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
