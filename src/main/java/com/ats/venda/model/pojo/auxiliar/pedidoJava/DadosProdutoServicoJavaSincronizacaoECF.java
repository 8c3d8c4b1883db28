/*
 * Record of ProdutoServico that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * The public no-argument constructor leaves every field null. The protected copy constructor lets
 * a subclass start from another record of this type.
 */
public class DadosProdutoServicoJavaSincronizacaoECF {

	/**
	 * The rates, base and vlrUnit are boxed Double, so null means not set; arithmetic on them
	 * unboxes and throws NullPointerException when a value is null.
	 */
	private Double aliqICMS;
	private Double aliqICMSECF;
	private Double aliquotaCofins;
	private Double aliquotaPis;
	/**
	 * ativo, bloqueado and fracionado are String flags, not Booleans. They are stored and copied
	 * as exact text, and nothing here relates one to another.
	 */
	private String ativo;
	private Double baseICMS;
	private String bloqueado;
	/**
	 * Under the JavaBeans naming rule the accessors getCSOSN and setCSOSN give the property name
	 * CSOSN, not the field name cSOSN. Field-based and accessor-based mappings therefore see
	 * different names.
	 */
	private String cSOSN;
	private String codigo;
	private String cst;
	private String cstCofins;
	private String cstPis;
	private String descricao;
	private String fracionado;
	/**
	 * idClassificacaoFiscal and idItem are boxed Long and can be null. They are links by value
	 * only, and nothing here checks that the records they name exist.
	 */
	private Long idClassificacaoFiscal;
	private Long idItem;
	private String referencia;
	private String referenciaFabricante;
	private String situacaoTrib;
	private String unCompra;
	private String unVenda;
	private String usaSTCofins;
	private String usaSTPis;
	/**
	 * version is carried as text and copied as is; nothing here compares or updates it.
	 */
	private String version;
	private Double vlrUnit;

	public Double getAliqICMS() {
		return aliqICMS;
	}

	public void setAliqICMS(Double aliqICMS) {
		this.aliqICMS = aliqICMS;
	}

	public Double getAliqICMSECF() {
		return aliqICMSECF;
	}

	public void setAliqICMSECF(Double aliqICMSECF) {
		this.aliqICMSECF = aliqICMSECF;
	}

	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public Double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(Double baseICMS) {
		this.baseICMS = baseICMS;
	}

	public String getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(String bloqueado) {
		this.bloqueado = bloqueado;
	}

	public String getCSOSN() {
		return cSOSN;
	}

	public void setCSOSN(String cSOSN) {
		this.cSOSN = cSOSN;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getFracionado() {
		return fracionado;
	}

	public void setFracionado(String fracionado) {
		this.fracionado = fracionado;
	}

	public Long getIdClassificacaoFiscal() {
		return idClassificacaoFiscal;
	}

	public void setIdClassificacaoFiscal(Long idClassificacaoFiscal) {
		this.idClassificacaoFiscal = idClassificacaoFiscal;
	}

	public Long getIdItem() {
		return idItem;
	}

	public void setIdItem(Long idItem) {
		this.idItem = idItem;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public String getSituacaoTrib() {
		return situacaoTrib;
	}

	public void setSituacaoTrib(String situacaoTrib) {
		this.situacaoTrib = situacaoTrib;
	}

	public String getUnCompra() {
		return unCompra;
	}

	public void setUnCompra(String unCompra) {
		this.unCompra = unCompra;
	}

	public String getUnVenda() {
		return unVenda;
	}

	public void setUnVenda(String unVenda) {
		this.unVenda = unVenda;
	}

	public String getUsaSTCofins() {
		return usaSTCofins;
	}

	public void setUsaSTCofins(String usaSTCofins) {
		this.usaSTCofins = usaSTCofins;
	}

	public String getUsaSTPis() {
		return usaSTPis;
	}

	public void setUsaSTPis(String usaSTPis) {
		this.usaSTPis = usaSTPis;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Double getVlrUnit() {
		return vlrUnit;
	}

	public void setVlrUnit(Double vlrUnit) {
		this.vlrUnit = vlrUnit;
	}

	/**
	 * Declaring any constructor removes Java's implicit no-argument one, so this one must stay.
	 * The no-argument constructor of DadosProdutoJavaSincronizacaoECF calls it implicitly.
	 */
	public DadosProdutoServicoJavaSincronizacaoECF() {
	}

	/**
	 * Copies every field of another record, so a product or service record can start from the
	 * data gathered for the item.
	 */
	protected DadosProdutoServicoJavaSincronizacaoECF(DadosProdutoServicoJavaSincronizacaoECF outro) {
		// The copy goes field by field, so a field added to this class needs its own line here or
		// copies leave it null. All fields are String, Double or Long, whose objects cannot
		// change, and setters replace references, so a later setter on one record does not alter
		// the other.
		this.aliqICMS = outro.aliqICMS;
		this.aliqICMSECF = outro.aliqICMSECF;
		this.aliquotaCofins = outro.aliquotaCofins;
		this.aliquotaPis = outro.aliquotaPis;
		this.ativo = outro.ativo;
		this.baseICMS = outro.baseICMS;
		this.bloqueado = outro.bloqueado;
		this.cSOSN = outro.cSOSN;
		this.codigo = outro.codigo;
		this.cst = outro.cst;
		this.cstCofins = outro.cstCofins;
		this.cstPis = outro.cstPis;
		this.descricao = outro.descricao;
		this.fracionado = outro.fracionado;
		this.idClassificacaoFiscal = outro.idClassificacaoFiscal;
		this.idItem = outro.idItem;
		this.referencia = outro.referencia;
		this.referenciaFabricante = outro.referenciaFabricante;
		this.situacaoTrib = outro.situacaoTrib;
		this.unCompra = outro.unCompra;
		this.unVenda = outro.unVenda;
		this.usaSTCofins = outro.usaSTCofins;
		this.usaSTPis = outro.usaSTPis;
		// Reading outro's private fields directly works because Java grants private access per
		// class, not per object. A null outro throws NullPointerException on the first read.
		this.version = outro.version;
		this.vlrUnit = outro.vlrUnit;
	}
}
