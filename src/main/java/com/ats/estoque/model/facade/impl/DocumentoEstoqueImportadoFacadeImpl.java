/*
 * Saves and removes imported stock documents together with the serials and stock movements of each
 * AcertoEstoque they import. Inclusion saves the document first, then the serials, then the stock
 * for each adjustment. Deletion runs in reverse, clearing serials and stock before removing the
 * document. Serial validation walks the same adjustments and collects messages in the caller's
 * map. Lookups are passed to getBo() cast to DocumentoEstoqueImportadoBO, so the configured BO
 * must be of that type.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.DocumentoEstoqueImportadoBO;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.service.AcertoEstoqueMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Map;

public class DocumentoEstoqueImportadoFacadeImpl<Pojo extends DocumentoEstoqueImportado>
		extends GenericCadastroFacade<Pojo>
		implements DocumentoEstoqueImportadoFacade<Pojo> {

	private static final long serialVersionUID = 6347331348690583684L;

	/**
	 * Injected through its setter, with no null check. It writes, validates and deletes the
	 * serials of each imported adjustment.
	 */
	private SeriaisService<AcertoEstoqueSerial> seriaisService;

	/**
	 * Injected through its setter. It posts and removes the stock of each imported adjustment.
	 */
	private AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> movimentoService;

	@Override
	public void inclui(Pojo pojo) {
		// The parent is saved before any dependent write. Serials for every adjustment are written
		// in one full pass before the stock pass begins.
		super.inclui(pojo);
		for (AcertoEstoque entrada : pojo.getDocumentosImportados()) {
			getSeriaisService().gravaSeries(entrada.getSeriais());
		}

		for (AcertoEstoque entrada : pojo.getDocumentosImportados()) {
			getMovimentoService().gravaEstoque(entrada);
		}
	}
	
	@Override
	public Map<String, ListaMensagens> validaSerial(Pojo pojo, Map<String, ListaMensagens> mapa) {

		// Every adjustment is checked against the same map, so messages from all adjustments pile
		// up in it.
		for (AcertoEstoque entrada : pojo.getDocumentosImportados()) {
			getSeriaisService().validaSeries(entrada.getSeriais(), mapa);
		}
		return mapa;
	}

	@Override
	public void exclui(Pojo pojo) {

		Collection<AcertoEstoque> entradas = pojo.getDocumentosImportados();

		// Serials and stock are removed before super.exclui runs, which is the reverse of the
		// order used by inclui.
		for (AcertoEstoque entrada : entradas) {
			getSeriaisService().apagaSeries(entrada.getSeriais());
		}

		for (AcertoEstoque entrada : entradas) {
			getMovimentoService().apagaEstoque(entrada);
		}

		super.exclui(pojo);
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		// Unchecked cast: a BO of another type raises ClassCastException here.
		return ((DocumentoEstoqueImportadoBO<Pojo>) getBo()).buscaTodos();
	}

	@Override
	public Pojo buscaPeloId(Long id) {
		return ((DocumentoEstoqueImportadoBO<Pojo>) getBo()).buscaPeloId(id);
	}

	@Override
	public Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque acertoEstoque){
		return (Pojo) ((DocumentoEstoqueImportadoBO<?>) getBo()).retornaDocumentoLigadoAcertoEstoque(acertoEstoque);
	}
	
	public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<AcertoEstoqueSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> getMovimentoService() {
		return movimentoService;
	}

	public void setMovimentoService(
			AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> movimentoService) {
		this.movimentoService = movimentoService;
	}

}
