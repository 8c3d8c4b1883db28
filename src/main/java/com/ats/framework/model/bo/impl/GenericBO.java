/*
 * Base of the business objects: implements BO over an injected DAO. inclui and altera fill the
 * defaults, validate, run the preparaGravacao hook, write through the DAO and then run the
 * aposInclusao or aposAlteracao hook; exclui runs preparaExclusao before deleting. valida throws
 * ValidationException with the messages of the persistence rules the DAO finds broken (the
 * validation annotations of the entity). Lookups for screen fields search by the key
 * field (id by default) and by the value field configured for the bean.
 *
 * @param <Pojo> entidade tratada
 * @param <PK> tipo da chave primária
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.PaginacaoOrdenadaBO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@SuppressWarnings("rawtypes")
public class GenericBO<Pojo extends Persistent, PK extends Serializable> implements BO<Pojo>, ExibicaoBO<Pojo>, FlushingBO, SearchBO<Pojo>, PaginacaoOrdenadaBO<Pojo>,
		Serializable {

	private static final long serialVersionUID = 6386302434926417392L;

	/** DAO da entidade. */
	private DAO<Pojo, PK> dao;

	/** Campo procurado pelo lookup por chave. */
	private String campoLookupChave = "id";

	/** Campo procurado pelo lookup por valor e usado como valor dos pares chave/valor. */
	private String campoLookupValor = "descricao";

	/* ------------------------------------------------------------------ gravação */

	@Override
	public void inclui(Pojo pojo) {
		pojo = preencheDefaults(pojo);
		valida(pojo);
		preparaGravacao(pojo);
		getDao().inclui(pojo);
		aposInclusao(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		pojo = preencheDefaults(pojo);
		valida(pojo);
		preparaGravacao(pojo);
		getDao().altera(pojo);
		aposAlteracao(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		preparaExclusao(pojo);
		getDao().exclui(pojo);
		return true;
	}

	/**
	 * Executado antes de incluir ou alterar, depois da validação.
	 */
	protected void preparaGravacao(Pojo pojo) {
	}

	/**
	 * Executado antes de excluir.
	 */
	protected void preparaExclusao(Pojo pojo) {
	}

	/**
	 * Executado depois de incluir.
	 */
	protected void aposInclusao(Pojo pojo) {
	}

	/**
	 * Executado depois de alterar.
	 */
	protected void aposAlteracao(Pojo pojo) {
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		return pojo;
	}

	/**
	 * Checks the persistence rules of the entity through the DAO and throws ValidationException
	 * with every message found.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		if (pojo == null) {
			throw new ValidationException("Nenhum registro informado.");
		}
		ValidationUtil.trataMensagens(getDao().valida(pojo));
		return true;
	}

	/**
	 * Clears the identity (id and version) so the entity is saved as a new one; the entity leaves
	 * the session of its DAO first, where the stored row keeps its identity (inside a transaction its
	 * pending writes go to the database before it leaves).
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		if (pojo != null) {
			if (dao != null) {
				if (TransactionSynchronizationManager.isActualTransactionActive()) {
					dao.flush();
				}
				dao.desanexa(pojo);
			}
			pojo.setId(null);
			pojo.setVersion(null);
		}
		return pojo;
	}

	/* ------------------------------------------------------------------ consultas */

	@Override
	public Pojo busca(Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		return getDao().buscaPeloPojo(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloId(Long id) {
		if (id == null) {
			return null;
		}
		return getDao().buscaPelaChave((PK) id);
	}

	@Override
	public Pojo recarrega(Pojo pojo) {
		return getDao().recarrega(pojo);
	}

	@Override
	public boolean existe(Pojo pojo) {
		return pojo != null && pojo.getId() != null && getDao().buscaPeloPojo(pojo) != null;
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		return getDao().listaTodos();
	}

	@Override
	public Collection<Pojo> buscaPorExemplo(Pojo exemplo) {
		return getDao().buscaPorExemplo(exemplo);
	}

	/**
	 * @return as entidades cujo campo tem o valor
	 */
	public List<Pojo> buscaPorCampo(String campo, Object valor) {
		return getDao().listaPorCampo(campo, valor);
	}

	/**
	 * Pesquisa textual conforme o filtro.
	 */
	public Paginator<Pojo> busca(SearchFilter filtro) {
		return getDao().busca(filtro);
	}

	/**
	 * Pesquisa paginada ordenada conforme o filtro (ver DAO).
	 */
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int ordenacao, int sinal) {
		return getDao().buscaDadosOrdenadosParaPaginacao(filtro, ordenacao, sinal);
	}

	/**
	 * With the key field "id" the key is read as the entity id (an empty or non-numeric key finds
	 * nothing); otherwise the first entity whose key field equals the key.
	 */
	@Override
	public Pojo lookupPorChave(String chave) {
		if (chave == null || chave.trim().isEmpty()) {
			return null;
		}
		if ("id".equals(getCampoLookupChave())) {
			try {
				return buscaPeloId(Long.valueOf(chave.trim()));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		List<Pojo> lista = getDao().listaPorCampo(getCampoLookupChave(), chave.trim());
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * The entities whose value field starts with the text, ignoring case, in the order of that
	 * field.
	 */
	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		Collection<Pojo> lista = new ArrayList<Pojo>();
		if (valor == null) {
			return lista;
		}
		String prefixo = valor.trim().toUpperCase();
		for (ChaveValor cv : getDao().listaChaveValor("id", getCampoLookupValor())) {
			Object texto = cv.getValor();
			if (texto != null && texto.toString().toUpperCase().startsWith(prefixo)) {
				lista.add(buscaPeloId(((Number) cv.getChave()).longValue()));
			}
		}
		return lista;
	}

	@Override
	public Collection<ChaveValor> listaChaveValor() {
		return getDao().listaChaveValor(getCampoLookupChave(), getCampoLookupValor());
	}

	@Override
	public ChaveValor chaveValor(Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		try {
			return new ChaveValorImpl<Object, Object>(PropertyUtils.getProperty(pojo, getCampoLookupChave()),
					PropertyUtils.getProperty(pojo, getCampoLookupValor()));
		} catch (Exception e) {
			throw new ConfigurationException("Campos de lookup inválidos para " + pojo.getClass().getName(), e);
		}
	}

	/* ------------------------------------------------------------------ sessão */

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String propriedade) {
		getDao().inicializaPropriedade(pojo, propriedade);
	}

	@Override
	public void desanexa(Object objeto) {
		getDao().desanexa(objeto);
	}

	@Override
	public <T> T deproxy(Object objeto, Class<T> classe) {
		return PersistentUtil.deproxy(objeto, classe);
	}

	/**
	 * Envia ao banco as alterações pendentes.
	 */
	@Override
	public void flush() {
		getDao().flush();
	}

	/* ------------------------------------------------------------------ configuração */

	public DAO<Pojo, PK> getDao() {
		if (dao == null) {
			throw new ConfigurationException("DAO não informado para " + getClass().getName());
		}
		return dao;
	}

	public void setDao(DAO<Pojo, PK> dao) {
		this.dao = dao;
	}

	public String getCampoLookupChave() {
		return campoLookupChave;
	}

	public void setCampoLookupChave(String campoLookupChave) {
		this.campoLookupChave = campoLookupChave;
	}

	public String getCampoLookupValor() {
		return campoLookupValor;
	}

	public void setCampoLookupValor(String campoLookupValor) {
		this.campoLookupValor = campoLookupValor;
	}

}
