/*
 * Import of a purchase note from its NF-e XML as seen by the screens: the first reading of the XML, the
 * final note built from it, the checks of the access key, the supplier and the addressee manifest.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.financeiro.model.pojo.OperacaoEntrada;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface NotaImportadaXmlFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	NotaImportada importacaoInicial(OperacaoEntrada operacao, byte[] xml);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	NotaEntradaMercadoria importacaoFinal(NotaImportada importada);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Fornecedor montaFornecedor(NotaImportada importada);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaTemporario(NotaImportada importada);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean usaGrade(ItemNotaImportada item);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean usaSerie(ItemNotaImportada item);

	void validaChave(String chave);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean existeChave(String chave);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	ManifestoDestinatario criaManifestoDestinatario(String chave);
}
