/*
 * Declares the transactional contract for imported stock documents. Inclusion and deletion run
 * read-write and join any transaction the caller already has. Serial validation runs read-only and
 * fills a message map that the caller supplies. Lookups return every document, one by id, or the
 * one linked to a given stock adjustment.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoEstoqueImportadoFacade<Pojo extends DocumentoEstoqueImportado>
		extends CadastroFacade<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void inclui(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void exclui(Pojo pojo);

	/**
	 * The messages go into the map passed in, and the same map is returned.
	 */
	@Transactional(readOnly = true)
	public Map<String, ListaMensagens> validaSerial(Pojo pojo, Map<String, ListaMensagens> mapa);

	Collection<Pojo> buscaTodos();

	Pojo buscaPeloId(Long id);

	public Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque entrada);

}
