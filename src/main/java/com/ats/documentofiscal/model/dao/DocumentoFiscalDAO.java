/*
 * Data access shared by every kind of fiscal document: the documents of the Sintegra, SPED fiscal and
 * EFD-Contribuições files, the lookups by number, access key and status, the pending NF-e sendings,
 * the monthly totals, the documents that generated stock movements, the history of the electronic
 * data and the IBPT row used for the approximate taxes.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DocumentoFiscalDAO<Pojo extends DocumentoFiscal> extends DAO<Pojo, Long> {

	Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos);

	Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos);

	Collection<Pojo> listaDocumentosSintegra(SintegraFilter filtro);

	Pojo buscaDocumento(String numero, String serie);

	Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa emitente);

	Pojo buscaDocumentoCnpjEmitente(String cnpj, String numero, String serie);

	Pojo buscaDocumentoChave(String chave, StatusInternoNFe... status);

	Pojo buscaDocumentoChaveNumero(String chave, String numero);

	StatusInternoNFe statusDocumento(Long id);

	List<Long> listaIdsEnviosPendentes();

	Collection<Pojo> listaNotas(Collection<Filial> filiais, Periodo periodo, StatusInternoNFe... status);

	Long contaNotas(Filial filial, Periodo periodo, StatusInternoNFe... status);

	List<Object[]> listaTotaisMensais(Filial filial, Periodo periodo);

	Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsMovimentos);

	List<NotaFiscalEletronica> listaRevisoesNFe(NotaFiscalEletronica nfe);

	TabelaIBPT buscaTabelaIBPT(Estado estado, Integer codigo, TipoCodigoTabelaIBPT tabela, Date data);

	Long maiorNumeroProprio(Filial filial, String serie);
}
