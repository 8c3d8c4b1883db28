/*
 * NF-e being imported from its XML: the XML itself and its parsed forms, the access key and environment,
 * the supplier, the entry date and operation, the purchase order, the items, the ICMS on freight and the
 * questions pending or answered during the import.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import br.inf.portalfiscal.nfe.TNFe;
import br.inf.portalfiscal.nfe.TNfeProc;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.financeiro.model.pojo.OperacaoEntrada;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Like the item class, every field starts null and the setters only store references. Nothing here
 * parses, validates or recomputes a value.
 */
public class NotaImportada implements Serializable {

	private static final long serialVersionUID = -107902091469764648L;

	/**
	 * xml, nfeProc and infNFe are three independent fields. Setting xml does not reparse it, and
	 * replacing nfeProc does not update infNFe, so a caller who changes one must set the others to
	 * match.
	 */
	private String xml;
	private TNfeProc nfeProc;
	private TNFe.InfNFe infNFe;
	/**
	 * chaveNFe is a separate String and is not read from infNFe. If it is set inconsistently, it
	 * can differ from the key inside the parsed XML.
	 */
	private String chaveNFe;
	private AmbienteNFe ambiente;
	private FornecedorImportado fornecedorImportado;
	private Date dataEntrada;
	private OperacaoEntrada operacao;
	private OrdemCompra ordemCompra;
	/**
	 * getItens returns the stored list itself, so adding or removing items through it changes this
	 * note. Each item reaches its det only through its own field, not through infNFe here.
	 */
	private List<ItemNotaImportada> itens;
	/**
	 * baseIcmsFrete and aliquotaIcmsFrete are kept as given. This class computes no freight ICMS
	 * value from them.
	 */
	private BigDecimal baseIcmsFrete;
	private BigDecimal aliquotaIcmsFrete;
	/**
	 * pendencias and confirmacoes are held as separate objects, and either may be null until set.
	 */
	private PendenciasNotaImportada pendencias;
	private ConfirmacoesNotaImportada confirmacoes;

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public TNfeProc getNfeProc() {
		return nfeProc;
	}

	public void setNfeProc(TNfeProc nfeProc) {
		this.nfeProc = nfeProc;
	}

	public TNFe.InfNFe getInfNFe() {
		return infNFe;
	}

	public void setInfNFe(TNFe.InfNFe infNFe) {
		this.infNFe = infNFe;
	}

	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	public AmbienteNFe getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(AmbienteNFe ambiente) {
		this.ambiente = ambiente;
	}

	public FornecedorImportado getFornecedorImportado() {
		return fornecedorImportado;
	}

	public void setFornecedorImportado(FornecedorImportado fornecedorImportado) {
		this.fornecedorImportado = fornecedorImportado;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public OperacaoEntrada getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoEntrada operacao) {
		this.operacao = operacao;
	}

	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}

	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	public List<ItemNotaImportada> getItens() {
		return itens;
	}

	public void setItens(List<ItemNotaImportada> itens) {
		this.itens = itens;
	}

	public BigDecimal getBaseIcmsFrete() {
		return baseIcmsFrete;
	}

	public void setBaseIcmsFrete(BigDecimal baseIcmsFrete) {
		this.baseIcmsFrete = baseIcmsFrete;
	}

	public BigDecimal getAliquotaIcmsFrete() {
		return aliquotaIcmsFrete;
	}

	public void setAliquotaIcmsFrete(BigDecimal aliquotaIcmsFrete) {
		this.aliquotaIcmsFrete = aliquotaIcmsFrete;
	}

	public PendenciasNotaImportada getPendencias() {
		return pendencias;
	}

	public void setPendencias(PendenciasNotaImportada pendencias) {
		this.pendencias = pendencias;
	}

	public ConfirmacoesNotaImportada getConfirmacoes() {
		return confirmacoes;
	}

	public void setConfirmacoes(ConfirmacoesNotaImportada confirmacoes) {
		this.confirmacoes = confirmacoes;
	}
}
