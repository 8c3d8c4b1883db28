/*
 * Business rules of the sellers, on top of the person rules: the ECF synchronization, the sellers
 * of a branch and the Resulth Gestor export go to VendedorDAO. Every deletion is registered in the
 * deletion log, from which buscaExcluidos answers the synchronized systems.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.dao.VendedorDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.LogExclusaoDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.VendedorResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * BO padrão de vendedores.
 *
 * @param <Pojo> tipo do Pojo
 */
public class VendedorBOImpl<Pojo extends Vendedor> extends PessoaBOImpl<Pojo> implements VendedorBO<Pojo> {

	private static final long serialVersionUID = -4521785513380224139L;

	private LogExclusaoDAO logExclusaoDAO;

	@Override
	public boolean exclui(Pojo pojo) {
		boolean excluido = super.exclui(pojo);
		if (excluido) {
			getLogExclusaoDAO().registraExclusao(pojo);
		}
		return excluido;
	}

	/**
	 * Ids of the sellers deleted since the date, in a list the caller may extend.
	 */
	public Collection<Long> buscaExcluidos(Date desde) {
		return new ArrayList<Long>(getLogExclusaoDAO().listaExcluidos(Vendedor.class, desde));
	}

	@Override
	public Collection<Vendedor> getVendedoresParaSincronizacaoECF(Date ultimaAtualizacao) {
		return getVendedorDAO().getVendedoresParaSincronizacaoECF(ultimaAtualizacao);
	}

	@Override
	public Integer quantidadeASincronizarECF(Date ultimaAtualizacao) {
		return NullUtil.length(getVendedoresParaSincronizacaoECF(ultimaAtualizacao));
	}

	@Override
	public Collection<Vendedor> buscaVendedorPorFilial(Filial filial) {
		return getVendedorDAO().buscaPorFilial(filial);
	}

	@Override
	public List<VendedorResulthGestor> buscaVendedorResulthGestor(Date alteradoAposData) {
		return getVendedorDAO().buscaVendedorResulthGestor(alteradoAposData);
	}

	/**
	 * Id and name of every seller, in the order of the names.
	 */
	@Override
	public List<ChaveValor<Long, String>> listaIdsNomes() {
		List<ChaveValor<Long, String>> retorno = new ArrayList<ChaveValor<Long, String>>();
		for (ChaveValor<?, ?> cv : getDao().listaChaveValor("id", "nome")) {
			retorno.add(new ChaveValorImpl<Long, String>((Long) cv.getChave(), (String) cv.getValor()));
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	private VendedorDAO<Pojo> getVendedorDAO() {
		return (VendedorDAO<Pojo>) getDao();
	}

	public LogExclusaoDAO getLogExclusaoDAO() {
		if (logExclusaoDAO == null) {
			throw new ConfigurationException("DAO do registro de exclusões não informado.");
		}
		return logExclusaoDAO;
	}

	public void setLogExclusaoDAO(LogExclusaoDAO logExclusaoDAO) {
		this.logExclusaoDAO = logExclusaoDAO;
	}

}
