/*
 * Business rules of the company's branches, on top of the person rules. The queries (tax regimes,
 * states, active branches, logo, CPF/CNPJ list, ECF and Resulth Gestor synchronization) go to
 * FilialDAO. Every deletion is registered in the deletion log, from which buscaExcluidos answers
 * the synchronized systems. The branch address, printed on the fiscal documents, must be complete,
 * postal code included. Branches in Bahia must name their accountant on the NF-e.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.dao.FilialDAO;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.LogExclusaoDAO;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.CidadePadrao;
import com.ats.framework.util.ValidationDSL;
import com.ats.resulthgestor.model.entity.FilialResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * BO padrão de filiais.
 *
 * @param <Pojo> tipo do Pojo
 */
public class FilialBOImpl<Pojo extends Filial> extends PessoaBOImpl<Pojo> implements FilialBO<Pojo> {

	private static final long serialVersionUID = 3921676014588434551L;

	/** UF cujas notas exigem os dados do contabilista. */
	private static final String UF_EXIGE_CONTADOR = "BA";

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
	 * Ids of the branches deleted since the date, in a list the caller may extend.
	 */
	public Collection<Long> buscaExcluidos(Date desde) {
		return new ArrayList<Long>(getLogExclusaoDAO().listaExcluidos(Filial.class, desde));
	}

	@Override
	public boolean existeFilialRegimeSimples() {
		return getFilialDAO().existeFilialRegimeSimples();
	}

	@Override
	public boolean existeFilialDiferenteRegimeSimples() {
		return getFilialDAO().existeFilialDiferenteRegimeSimples();
	}

	@Override
	public List<Estado> listaEstadosFiliais() {
		return getFilialDAO().listaEstadosFiliais();
	}

	@Override
	public Collection<Pojo> getFiliaisParaSincronizacaoECF(Date ultimaAtualizacao) {
		return getFilialDAO().getFiliaisParaSincronizacaoECF(ultimaAtualizacao);
	}

	@Override
	public boolean filialUsandoCnae(Cnae cnae) {
		return getFilialDAO().filialUsandoCnae(cnae);
	}

	@Override
	public Collection<String> getListaCustCodes() {
		return getFilialDAO().getListaCustCodes();
	}

	@Override
	public Pojo buscaPorCodigoFilial(String valor) {
		return getFilialDAO().buscaPorCodigoFilial(valor);
	}

	/**
	 * The person address rules plus the postal code.
	 */
	@Override
	public void validaEnderecoFilial(ValidationDSL validation, Endereco endereco) {
		if (endereco != null) {
			validation.naoNulo("CEP", endereco.getCep());
		}
		validaEnderecoPessoa(validation, endereco);
	}

	@Override
	public String retoraCodigoFilial(Long id) {
		return getFilialDAO().retoraCodigoFilial(id);
	}

	@Override
	public List<Filial> listaFiliaisAtivas() {
		return getFilialDAO().listaFiliaisAtivas();
	}

	@Override
	public List<Filial> listaFiliaisCentroDeDistribuicao() {
		return getFilialDAO().listaFiliaisCentroDeDistribuicao();
	}

	@Override
	public Imagem getLogomarca(Filial filial) {
		return filial == null || filial.getId() == null ? null : getFilialDAO().buscaLogomarca(filial);
	}

	@Override
	public Collection<String> listaCpfsCnpjs() {
		return getFilialDAO().listaCpfsCnpjs();
	}

	/**
	 * Conjugated notes (goods and services in one NF-e) are issued only in Brasília.
	 */
	@Override
	public boolean permiteNotaConjugada(Filial filial) {
		Filial carregada = PersistentUtil.deproxy(filial, Filial.class);
		if (carregada == null || carregada.getEndereco() == null || carregada.getEndereco().getCidade() == null) {
			return false;
		}
		Integer ibge = carregada.getEndereco().getCidade().getCodigoIBGE();
		return ibge != null && ibge.intValue() == CidadePadrao.BRASILIA.ibge();
	}

	@Override
	public Long quantidadeFiliaisAtivas() {
		return getFilialDAO().quantidadeFiliaisAtivas();
	}

	@Override
	public boolean obrigaDadosContador(Filial filial) {
		Filial carregada = PersistentUtil.deproxy(filial, Filial.class);
		if (carregada == null || carregada.getEndereco() == null || carregada.getEndereco().getCidade() == null
				|| carregada.getEndereco().getCidade().getEstado() == null) {
			return false;
		}
		return UF_EXIGE_CONTADOR.equalsIgnoreCase(carregada.getEndereco().getCidade().getEstado().getUf());
	}

	@Override
	public List<FilialResulthGestor> buscaFiliaisResulthGestor(Date alteradoAposData) {
		return getFilialDAO().buscaFiliaisResulthGestor(alteradoAposData);
	}

	@SuppressWarnings("unchecked")
	private FilialDAO<Pojo> getFilialDAO() {
		return (FilialDAO<Pojo>) getDao();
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
