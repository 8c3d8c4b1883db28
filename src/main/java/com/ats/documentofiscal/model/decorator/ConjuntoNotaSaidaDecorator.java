/*
 * Presents several DocumentoSaida notes as one editable unit: setNotas splits them into product
 * and service notes and copies shared header values into flat fields, the fields are edited, and
 * getNotas writes them back onto every note. A note goes to the service side when any item is a
 * Servico, unless the first note's branch allows a conjugated note, in which case every note
 * counts as product. Items of all notes form one list written back by id. The facade must be set
 * before setNotas with a non-empty list, because getFacade throws ConfigurationException when it
 * is missing.
 */
package com.ats.documentofiscal.model.decorator;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.facade.NotaFiscalPedidoFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConjuntoNotaSaidaDecorator implements Serializable, Identifiable<Long> {

	/*============================================*\
	|*				Atributos                     *|
	\*============================================*/
	
	private static final long serialVersionUID = -9086480552209265400L;
	private static final Logger logger = LoggerFactory.getLogger(ConjuntoNotaSaidaDecorator.class);
	
	/**
	 * Supplies the conjugated-note and manual-note rules; read only through getFacade.
	 */
	private NotaFiscalPedidoFacade<DocumentoSaida> facade;
	
	/**
	 * Notes edited together; must be non-null whenever setNotas or getNotas runs.
	 */
	private List<DocumentoSaida> notas;
	/**
	 * Product and service subsets of notas, rebuilt on every setNotas; together they hold every
	 * note.
	 */
	private List<DocumentoSaida> notasProduto;
	private List<DocumentoSaida> notasServico;
	
	/**
	 * Items of all notes in one list; each entry is copied back onto the note item with the same
	 * id.
	 */
	private List<ItemNota> itens;
	private EncerramentoDocumentoSaida encerramento;
	private OperacaoSaida operacao;
	
	private String numero;
	private String serie;
	private String chaveNFe;
	
	private String numeroServico;
	private String serieServico;
	private Boolean servicoPrestadoMunicipioFilial;
	
	private Pessoa pessoa;
	private Date dataEmissao;	
	private Date dataSaida;
	private String horaSaida;
	
	private Transportador transportador;
	
	private BigDecimal valorFrete;
	private BigDecimal valorSeguro;
	private BigDecimal valorOutros;
	private BigDecimal valorDesconto;
	
	private String observacaoProduto;
	private String observacaoServico;
	
	/**
	 * Only its id is written back, onto product notes, as idNotaAdevolver.
	 */
	private DocumentoFiscal notaAdevolver;
	
	private String numPedidoClie;
	
	/*============================================*\
	|*				Métodos Privados              *|
	\*============================================*/
	
	private void atualizaDecorator() {
		
		notasProduto = new ArrayList<>();
		notasServico = new ArrayList<>();
		
		// Without conjugated notes, a single service item puts the whole note on the service side.
		if(!permiteNotaConjugada()) {
			for(DocumentoSaida nota : notas) {			
				if(isNotaServico(nota)) 
					notasServico.add(nota);
				else
					notasProduto.add(nota);			
			}
		}else {
			notasProduto.addAll(notas);
		}
		
		itens = new ArrayList<>();
		for(DocumentoSaida nota : notas) {
			if(!NullUtil.isEmpty(nota.getItens())) {
				itens.addAll(nota.getItens());
			}
		}
						
		// Shared header values come from the last note in the list; getNotas later sets these same
		// values on every note.
		for(DocumentoSaida nota : notas) {			
			encerramento = nota.getEncerramento();
			operacao = nota.getOperacao();
			dataEmissao = nota.getDataEmissao();
			dataSaida = nota.getDataSaida();
			horaSaida = nota.getHoraSaida();
			pessoa = nota.getPessoa();
			numPedidoClie = nota.getNumPedidoClie();
		}
		
		// Product fields likewise come from the last product note; chaveNFe stays null when that
		// note has no NotaFiscalEletronica.
		for(DocumentoSaida nota : notasProduto) {
			numero = nota.getNumero();
			serie = nota.getSerie();
			chaveNFe = nota.getNotaFiscalEletronica() == null ? null : nota.getNotaFiscalEletronica().getChaveAcesso();
			transportador = nota.getTransportador();
			valorFrete = nota.getValorNF().getFrete().getValorTotalFrete();
			valorSeguro = nota.getValorNF().getSeguro().getValorSeguro();
			valorOutros = nota.getValorNF().getDespesaAcessoria().getValorTributado();
			valorDesconto = nota.getValorNF().getDesconto().getValor();
			observacaoProduto = nota.getObservacao();			
		}
		
		for(DocumentoSaida nota : notasServico) {
			numeroServico = nota.getNumero();
			serieServico = nota.getSerie();
			this.setServicoPrestadoMunicipioFilial(nota.getServicoPrestadoMunicipioFilial());
			// Discount is taken from a service note only when there is no product note, so a
			// product note's discount is kept otherwise.
			if(NullUtil.isEmpty(notasProduto)) {
				valorDesconto = nota.getValorNF().getDesconto().getValor();
			}
			observacaoServico = nota.getObservacao();			
		}
	}
	
	// Retorna verdadeiro se a filial permite nota conjugada
	private boolean permiteNotaConjugada() {
		
		// Decided by the first note's branch; an empty list returns false without touching the
		// facade.
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		if(nota != null) {
			if(getFacade().permiteNotaConjugada(nota.getFilial()))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Pushes the edited fields back onto the notes; getNotas calls it on every read.
	 */
	public void atualizaDocumentos() {
		// Obtém os itens da nota a partir dos itens existentes no documento
		Map<Long, ItemNota> itensExistentesPorId = new HashMap<>();
		for (DocumentoSaida nota : notas) {			
			for (ItemNota itemNota : NullUtil.collectionNotNull(nota.getItens())) {
				itensExistentesPorId.put(itemNota.getId(), itemNota);
			}
		}				
		
		// Atualiza os itens da nota com as informações da tela
		if (!NullUtil.isEmpty(itens)) {
			for (ItemNota itemTela : itens) {
				// an item not saved yet (the notes of an order are saved when emitted) is the note's own
				ItemNota itemExistente = itemTela.getId() == null ? itemTela : itensExistentesPorId.get(itemTela.getId());
				// Every edited item must match an existing one; otherwise an
				// InvalidParameterException is thrown, after a debug XML dump of both sides when
				// debug logging is on.
				if (itemExistente == null) {
					String msg = new StringBuilder("Erro interno ao atualizar os itens da nota: ")
							.append("não conseguiu encontrar o item ").append(itemTela.getId()).toString();
					if (logger.isDebugEnabled()) {
						LogUtil.debugDumpXML(logger, msg, new MapBuilder()
								.put("Itens existentes", itensExistentesPorId)
								.put("Item a atualizar", itemTela)
								.getMap());
					}
					throw new InvalidParameterException(msg);
				}
				// All other properties are copied, so the existing item's id, version and nota
				// stay untouched.
				ClassUtil.copiaPropriedadesExceto(itemTela, itemExistente, new String[] {
						"id", "version", "nota"
					});
			}
		}
		
		//Atualiza campos comuns
		for (DocumentoSaida nota : notas) {			
			nota.setEncerramento(encerramento);
			nota.setOperacao(operacao);
			nota.setDataEmissao(dataEmissao);
			nota.setDataSaida(dataSaida);
			nota.setHoraSaida(horaSaida);
			nota.setPessoa(pessoa);
			nota.setNumPedidoClie(numPedidoClie);
		}
		
		//Atualiza campos de produto
		for (DocumentoSaida nota : notasProduto) {
			nota.setNumero(numero);
			nota.setSerie(serie);
			// Manual notes keep an access key only while isChaveVisivel holds: a missing
			// NotaFiscalEletronica is created with type ESTADO, and when the key is hidden the
			// electronic note is removed.
			if (getFacade().isNotaManual(nota)) {
				if (isChaveVisivel()) {
					NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
					if (nfe == null) {
						nfe = new NotaFiscalEletronica();
						nfe.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
						nota.setNotaFiscalEletronica(nfe);
					}
					nfe.setChaveAcesso(chaveNFe);
				} else {
					nota.setNotaFiscalEletronica(null);
				}
			} else if (nota.getNotaFiscalEletronica() != null && NullUtil.longNotNull(
					nota.getNotaFiscalEletronica().getId()).longValue() == 0l) {
				nota.setNotaFiscalEletronica(null);
			}
			nota.setTransportador(transportador);
			nota.getValorNF().getFrete().setValorTotalFrete(valorFrete);
			nota.getValorNF().getSeguro().setValorSeguro(valorSeguro);
			nota.getValorNF().getDespesaAcessoria().setValorTributado(valorOutros);
			nota.getValorNF().getDesconto().setValor(valorDesconto);
			nota.setObservacao(observacaoProduto);
			nota.setIdNotaAdevolver(notaAdevolver != null ? notaAdevolver.getId() : null);
			nota.setNumPedidoClie(numPedidoClie);
		}
		
		//Atualiza campos de servico
		for (DocumentoSaida nota : notasServico) {
			nota.setNumero(numeroServico);
			nota.setSerie(serieServico);
			nota.setServicoPrestadoMunicipioFilial(servicoPrestadoMunicipioFilial);
			nota.setObservacao(observacaoServico);
		}
	}
	
	/**
	 * At least one Servico item makes the note a service note; a note with no items counts as
	 * product.
	 */
	private boolean isNotaServico(DocumentoSaida documento) {
		for(ItemNota itemNota : NullUtil.collectionNotNull(documento.getItens())) {
			if(isItemServico(itemNota))
				return true;
		}
		
		return false;
	}
	
	private boolean isItemServico(ItemNota item) {
		return PersistentUtil.deproxy(item.getItem(), Item.class) instanceof Servico ? true : false;
	}
	
	/*============================================*\
	|*			Getters e Setters                 *|
	\*============================================*/
	
	public List<DocumentoSaida> getNotas() {
		// Each read first pushes the current field values onto the notes, so callers see the
		// edits; an unmatched item makes this getter throw.
		atualizaDocumentos();
		return notas;
	}
	
	/**
	 * Replaces the notes and re-derives the lists, items and fields from them.
	 */
	public void setNotas(List<DocumentoSaida> documentos) {
		this.notas = documentos;
		atualizaDecorator();
	}

	public List<DocumentoSaida> getNotasProduto() {
		return notasProduto;
	}

	public List<DocumentoSaida> getNotasServico() {
		return notasServico;
	}
	
	public boolean isTemProduto() {
		return !NullUtil.isEmpty(getNotasProduto());
	}

	public boolean isTemServico() {
		return !NullUtil.isEmpty(getNotasServico());
	}

	/**
	 * True only when there are service notes and no product notes.
	 */
	public boolean isSomenteServico() {
		if(isTemServico() && !isTemProduto())
			return true;
		
		return false;
	}
	
	public List<ItemNota> getItens() {
		return itens;
	}

	public void setItens(List<ItemNota> itens) {
		this.itens = itens;
	}

	public boolean isNotaProdutoManual() {
		return isNotaManual(getNotasProduto());
	}
	
	public boolean isNotaServicoManual() {
		return isNotaManual(getNotasServico());
	}
	
	/**
	 * Sets the decorator's operacao on each note before asking the facade, so the check uses the
	 * edited operation; stops at the first manual note and returns false for an empty list.
	 */
	private boolean isNotaManual(List<DocumentoSaida> notas) {

		for (DocumentoSaida nota : notas) {
			nota.setOperacao(getOperacao());
			if(getFacade().isNotaManual(nota)) {
				return true;
			}
		}
		return false;
	}
		
	public boolean isChaveVisivel() {
		String serie = getSerie();
		// Shown when the series is empty or only digits and there is at least one product note;
		// e.g. "1" gives true, "A1" gives false.
		if((NullUtil.isEmpty(serie) || StringUtil.contemSomenteDigitos(serie)) && !NullUtil.isEmpty(notasProduto)) {
			return true;
		}
		return false;
	}
	
	public void setId(Long chave) {
		
	}
	
	public Long getId() {	
	
		// The first note's id identifies the whole set; null when there are no notes.
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		return (nota == null) ? null : nota.getId();
	}
	
	public DocumentoFiscal getNotaAdevolver() {
		return notaAdevolver;
	}

	public void setNotaAdevolver(DocumentoFiscal notaAdevolver) {
		this.notaAdevolver = notaAdevolver;
	}

	public EncerramentoDocumentoSaida getEncerramento() {
		return this.encerramento;
	}

	public void setEncerramento(EncerramentoDocumentoSaida encerramento) {
		this.encerramento = encerramento;
	}
	
	public OperacaoSaida getOperacao() {
		return this.operacao;
	}

	public void setOperacao(OperacaoSaida operacao) {
		this.operacao = operacao;
	}
	
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}
	
	public String getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(String horaSaida) {
		this.horaSaida = horaSaida;
	}

	public String getNumeroServico() {
		return numeroServico;
	}

	public void setNumeroServico(String numeroServico) {
		this.numeroServico = numeroServico;
	}

	public String getSerieServico() {
		return serieServico;
	}

	public void setSerieServico(String serieServico) {
		this.serieServico = serieServico;
	}

	public Boolean getServicoPrestadoMunicipioFilial() {
		return servicoPrestadoMunicipioFilial;
	}

	public void setServicoPrestadoMunicipioFilial(Boolean servicoPrestadoMunicipioFilial) {
		this.servicoPrestadoMunicipioFilial = servicoPrestadoMunicipioFilial;
	}

	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Transportador getTransportador() {
		return transportador;
	}

	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}

	public BigDecimal getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(BigDecimal valorFrete) {
		this.valorFrete = valorFrete;
	}

	public BigDecimal getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(BigDecimal valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	public BigDecimal getValorOutros() {
		return valorOutros;
	}

	public void setValorOutros(BigDecimal valorOutros) {
		this.valorOutros = valorOutros;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public String getObservacaoProduto() {
		return observacaoProduto;
	}

	public void setObservacaoProduto(String observacaoProduto) {
		this.observacaoProduto = observacaoProduto;
	}

	public String getObservacaoServico() {
		return observacaoServico;
	}

	public void setObservacaoServico(String observacaoServico) {
		this.observacaoServico = observacaoServico;
	}

	public NotaFiscalPedidoFacade<DocumentoSaida> getFacade() {
		// Fails with ConfigurationException instead of returning null.
		if(facade == null)
			throw new ConfigurationException("Fachada de NF de pedido não informada.");
		return facade;
	}

	public void setFacade(NotaFiscalPedidoFacade<DocumentoSaida> facade) {
		this.facade = facade;
	}

	public String getNumPedidoClie() {
		return numPedidoClie;
	}

	public void setNumPedidoClie(String numPedidoClie) {
		this.numPedidoClie = numPedidoClie;
	}
}
