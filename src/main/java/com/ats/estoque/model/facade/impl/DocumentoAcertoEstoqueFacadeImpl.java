/*
 * Facade of the stock adjustment documents: the search groups the adjustment lines by document,
 * and saving or deleting a document saves or deletes each of its lines through AcertoEstoqueBO
 * (which moves the stock).
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A document has no row of its own. Its header (number, branch, type and date) is copied onto each
 * AcertoEstoque line, and every change goes line by line through the injected BO.
 */
public class DocumentoAcertoEstoqueFacadeImpl<Pojo extends DocumentoAcertoEstoque, Filtro extends DocumentoAcertoEstoqueFilter> extends FiltroPreservadoFacadeImpl implements CadastroFacade<Pojo>, PesquisaSemLuceneFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 970428712101051094L;

	private AcertoEstoqueBO<AcertoEstoque, Pojo> acertoEstoqueBO;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		try {
			// The BO's query result is only wrapped by PaginatorUtil for the screen.
			return PaginatorUtil.paginate(getAcertoEstoqueBO().listaDadosConsulta(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void inclui(Pojo pojo) {
		try {
			// A document with no lines saves nothing, and each line takes the current header
			// before it is saved.
			for (AcertoEstoque acerto : NullUtil.collectionNotNull(pojo.getItens())) {
				copiaCabecalho(pojo, acerto);
				// A null or negative id marks a line added on the screen: id -3 becomes null so
				// the BO inserts it, while id 12 is updated in place.
				if (acerto.getId() == null || acerto.getId() < 0) {
					acerto.setId(null);
					getAcertoEstoqueBO().inclui(acerto);
				} else {
					getAcertoEstoqueBO().altera(acerto);
				}
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void altera(Pojo pojo) {
		try {
			// The sent lines are copied first because busca below replaces the document's lines
			// with the stored ones, and they are put back before inclui saves them.
			List<AcertoEstoque> enviados = new ArrayList<AcertoEstoque>();
			for (AcertoEstoque acerto : NullUtil.collectionNotNull(pojo.getItens())) {
				enviados.add(acerto);
			}
			Pojo anterior = busca(pojo);
			// These are the ids of the sent lines. A stored line whose id is not here was removed
			// on the screen and is deleted; for example, stored 4, 5, 6 and sent 4, 6 deletes 5.
			List<Long> mantidos = new ArrayList<Long>();
			for (AcertoEstoque acerto : enviados) {
				if (acerto.getId() != null) {
					mantidos.add(acerto.getId());
				}
			}
			if (anterior != null) {
				for (AcertoEstoque acerto : NullUtil.collectionNotNull(anterior.getItens())) {
					if (!mantidos.contains(acerto.getId())) {
						getAcertoEstoqueBO().exclui(acerto);
					}
				}
			}
			pojo.setItens(enviados);
		} catch (Throwable e) {
			throw traduz(e);
		}
		// This call sits outside the try because inclui translates its own failures; it updates
		// the kept lines and inserts the new ones.
		inclui(pojo);
	}

	@Override
	public void exclui(Pojo pojo) {
		try {
			Pojo doc = busca(pojo);
			// busca reloads the stored lines that match the header, so the deletion covers what is
			// stored rather than what the screen holds; the given lines are used only when it
			// returns null.
			for (AcertoEstoque acerto : NullUtil.collectionNotNull(doc == null ? pojo.getItens() : doc.getItens())) {
				getAcertoEstoqueBO().exclui(acerto);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * The document with its lines: those of the same number, branch and type (and, when given,
	 * date) as the one asked for.
	 */
	@Override
	public Pojo busca(Pojo pojo) {
		try {
			// Without a document number nothing is searched, and the given lines are kept as they
			// are.
			if (pojo == null || pojo.getDocumento() == null) {
				return pojo;
			}
			List<AcertoEstoque> itens = new ArrayList<AcertoEstoque>();
			for (AcertoEstoque acerto : getAcertoEstoqueBO().buscaPorCampo("documento", pojo.getDocumento())) {
				// A null header field matches any line: with document 15, a branch set and no type
				// or date, every line of document 15 at that branch is taken.
				if ((pojo.getFilial() == null || pojo.getFilial().equals(acerto.getFilial()))
						&& (pojo.getTipoMovEstoque() == null || pojo.getTipoMovEstoque() == acerto.getTipoMovEstoque())
						&& (pojo.getDataAcerto() == null || pojo.getDataAcerto().equals(acerto.getDataAcerto()))) {
					itens.add(acerto);
				}
			}
			pojo.setItens(itens);
			return pojo;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		return listaDadosTodos();
	}

	@SuppressWarnings("unchecked")
	private Collection<Pojo> listaDadosTodos() {
		return (Collection<Pojo>) getAcertoEstoqueBO().listaDadosConsulta(new DocumentoAcertoEstoqueFilter());
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		if (pojo != null) {
			// Clearing id and version lets the same object be saved again as a new document.
			pojo.setId(null);
			pojo.setVersion(null);
			// the next document starts without the lines of the one just saved
			pojo.setItens(null);
		}
		return pojo;
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo.getItens() == null) {
			pojo.setItens(new ArrayList<AcertoEstoque>());
		}
		if (pojo.getTipoMovEstoque() == null) {
			pojo.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
		}
		// Branch and date come from the BO's line defaults only when the branch is empty, and a
		// date already typed is kept.
		if (pojo.getFilial() == null) {
			// the branch and date that a line of the document takes by default
			AcertoEstoque linha = getAcertoEstoqueBO().preencheDefaults(new AcertoEstoque());
			pojo.setFilial(linha.getFilial());
			pojo.setDataAcerto(pojo.getDataAcerto() == null ? linha.getDataAcerto() : pojo.getDataAcerto());
		}
		return pojo;
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String propriedade) {
		for (AcertoEstoque acerto : NullUtil.collectionNotNull(pojo.getItens())) {
			getAcertoEstoqueBO().inicializaPropriedade(acerto, propriedade);
		}
	}

	/**
	 * Number and type always overwrite the line's own; the branch does so only when the header has
	 * one, and the date only fills a line that has none.
	 */
	private void copiaCabecalho(Pojo pojo, AcertoEstoque acerto) {
		acerto.setDocumento(pojo.getDocumento());
		acerto.setTipoMovEstoque(pojo.getTipoMovEstoque());
		if (pojo.getFilial() != null) {
			acerto.setFilial(pojo.getFilial());
		}
		if (acerto.getDataAcerto() == null) {
			acerto.setDataAcerto(pojo.getDataAcerto());
		}
	}

	public AcertoEstoqueBO<AcertoEstoque, Pojo> getAcertoEstoqueBO() {
		// A BO that was never injected fails with ConfigurationException at first use rather than
		// with a null pointer.
		if (acertoEstoqueBO == null) {
			throw new ConfigurationException("AcertoEstoqueBO não configurado.");
		}
		return acertoEstoqueBO;
	}

	public void setAcertoEstoqueBO(AcertoEstoqueBO<AcertoEstoque, Pojo> acertoEstoqueBO) {
		this.acertoEstoqueBO = acertoEstoqueBO;
	}

}
