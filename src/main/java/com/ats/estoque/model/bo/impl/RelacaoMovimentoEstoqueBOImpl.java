/*
 * Business object of the relations between stock movements and document lines: tells which
 * document line made a movement, and keeps the services that move the stock per relation class.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.dao.RelacaoMovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoAnexoDocumento;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RelacaoMovimentoEstoqueBOImpl<Pojo extends RelacaoMovimentoEstoque> extends GenericBO<Pojo, Long> implements RelacaoMovimentoEstoqueBO<Pojo> {

	private static final long serialVersionUID = 636493735717382110L;

	/**
	 * The keys are exact relation classes; getServico then walks up the superclasses to find a
	 * match. ConcurrentHashMap lets registration and lookup run from different threads, and it
	 * rejects a null class or service.
	 */
	private final Map<Class<?>, RelacaoMovimentoEstoqueService<Pojo, ?>> servicos = new ConcurrentHashMap<Class<?>, RelacaoMovimentoEstoqueService<Pojo, ?>>();

	@Override
	public DocumentoOrigemEstoque descreveDocumentoOrigem(Long relatedId) {
		if (relatedId == null) {
			return null;
		}
		// An id that finds no relation gives null, the same as a null id.
		Pojo relacao = buscaPeloId(relatedId);
		return relacao == null ? null : descreveDocumentoOrigem(relacao);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public DocumentoOrigemEstoque descreveDocumentoOrigem(Pojo relacao) {
		// The relation is deproxied first so that instanceof sees the real subclass, not a proxy.
		// Each branch picks the source document: the acerto, the incoming note line, the transfer
		// item or the start line. A note line also records its note's id as the DANFE_ENTRADA
		// attachment. Any other subclass leaves the document null, but the result still carries
		// the relation and the number.
		RelacaoMovimentoEstoque real = PersistentUtil.deproxy(relacao, RelacaoMovimentoEstoque.class);
		DocumentoOrigemEstoque origem = new DocumentoOrigemEstoque();
		origem.setRelacao(real);
		Persistent documento = null;
		if (real instanceof AcertoEstoqueMovimento) {
			documento = ((AcertoEstoqueMovimento) real).getAcerto();
		} else if (real instanceof ItemNotaEntradaEstoque) {
			ItemNota item = ((ItemNotaEntradaEstoque) real).getItemNota();
			documento = item;
			if (item != null && item.getNota() != null) {
				origem.getAnexos().put(TipoAnexoDocumento.DANFE_ENTRADA, item.getNota().getId());
			}
		} else if (real instanceof TransferenciaRelacaoEstoque) {
			documento = ((TransferenciaRelacaoEstoque) real).getTransferenciaEstoqueItem();
		} else if (real instanceof InicioEstoqueMovimento) {
			documento = ((InicioEstoqueMovimento) real).getItemInicioEstoque();
		}
		origem.setDocumento(documento == null ? null : PersistentUtil.deproxy(documento, Persistent.class));
		// The document number comes from the DAO query by relation id, not from the document
		// picked above.
		origem.setNumeroDocumento(descreveNumeroDocumentoOrigem(real.getId()));
		return origem;
	}

	@Override
	public String descreveNumeroDocumentoOrigem(Long relacaoMovimentoEstoqueId) {
		return getRelacaoMovimentoEstoqueDAO().buscaNumeroDocumento(relacaoMovimentoEstoqueId);
	}

	@Override
	public Map<Long, String> retornaDocumentoOrigem(List<Long> relacaoMovimentoEstoqueIds) {
		Map<Long, String> retorno = new HashMap<Long, String>();
		// A null list gives an empty map. A null number goes through NullUtil.stringNotNull before
		// it is stored, so the map holds no null values.
		for (Long id : NullUtil.listNotNull(relacaoMovimentoEstoqueIds)) {
			retorno.put(id, NullUtil.stringNotNull(descreveNumeroDocumentoOrigem(id)));
		}
		return retorno;
	}

	@Override
	public void registraServico(Class<?> classe, RelacaoMovimentoEstoqueService<Pojo, ?> serviceMovimentoEntrada) {
		// A second registration for the same class replaces the first.
		servicos.put(classe, serviceMovimentoEntrada);
	}

	/**
	 * The service registered for the relation class (or one of its superclasses).
	 */
	public RelacaoMovimentoEstoqueService<Pojo, ?> getServico(Class<?> classe) {
		// A service registered for class A answers for any subclass B of A, unless B has its own
		// registration. The nearest registered ancestor wins, and only superclasses are searched,
		// never interfaces. The method returns null when no class in the chain is registered.
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			RelacaoMovimentoEstoqueService<Pojo, ?> servico = servicos.get(c);
			if (servico != null) {
				return servico;
			}
		}
		return null;
	}

	protected RelacaoMovimentoEstoqueDAO<Pojo> getRelacaoMovimentoEstoqueDAO() {
		return (RelacaoMovimentoEstoqueDAO<Pojo>) getDao();
	}

}
