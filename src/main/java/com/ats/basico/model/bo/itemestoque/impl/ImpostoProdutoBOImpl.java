/*
 * Business rules of the product tax profiles (ImpostoProduto). The ICMS rate of an operation comes
 * from the profile's entry for the origin state (the issuer's) and the destination state: a
 * destination that is a final consumer (not an ICMS payer) is charged as inside the origin state,
 * so the entry origin→origin applies; otherwise the entry origin→destination. The states come from
 * the decorated people. A profile in use may not be deleted. CSOSN is required when some branch is
 * in the Simples Nacional. The ECF synchronization goes to ImpostoProdutoDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.dao.itemestoque.ImpostoProdutoDAO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.IcmsProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * BO dos perfis de imposto de produto.
 *
 * @param <Pojo> {@link ImpostoProduto}
 */
public class ImpostoProdutoBOImpl<Pojo extends ImpostoProduto> extends GenericBO<Pojo, Long> implements ImpostoProdutoBO<Pojo> {

	private static final long serialVersionUID = 6097514406254066861L;

	private PessoaBO<Pessoa> pessoaBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private FilialBO<Filial> filialBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		if (impostoUtilizado(pojo)) {
			throw new ValidationException("Este perfil de imposto não pode ser excluído pois já foi utilizado em produtos.");
		}
		return super.exclui(pojo);
	}

	/**
	 * The ICMS of an operation from the logged branch to the person, as base percentage and rate;
	 * null when the profile has no entry for it.
	 */
	@Override
	public IcmsProduto determinaIcmsPessoa(Pojo imposto, Pessoa pessoa) {
		IcmsGeral icms = determinaAliquota(imposto, getAcessoService().getFilial(), pessoa);
		if (icms == null) {
			return null;
		}
		IcmsProduto retorno = new IcmsProduto();
		retorno.setBasePerc(icms.getBase());
		retorno.setAliquota(icms.getAliquota());
		return retorno;
	}

	@Override
	public IcmsGeral determinaAliquota(Pojo imposto, Pessoa filial, Pessoa pessoa) {
		if (imposto == null) {
			return null;
		}
		Estado origem = estado(filial);
		if (origem == null) {
			return null;
		}
		Estado destino = getPessoaBO().isConsumidorFinal(pessoa) ? origem : estado(pessoa);
		for (IcmsGeral icms : NullUtil.listNotNull(imposto.getValoresICMS())) {
			if (origem.equals(icms.getOrigem()) && destino != null && destino.equals(icms.getDestino())) {
				return icms;
			}
		}
		return null;
	}

	private Estado estado(Pessoa pessoa) {
		if (pessoa == null) {
			return null;
		}
		PessoaDecorator decorator = getDecoratorFactory().decora(pessoa);
		return decorator == null ? null : decorator.getEstado();
	}

	@Override
	public boolean impostoUtilizado(Pojo imposto) {
		return imposto != null && imposto.getId() != null
				&& NullUtil.booleanNotNull(getImpostoProdutoDAO().verificaImpostoProdutoJaUtilizado(imposto));
	}

	@Override
	public boolean csosnObrigatorio() {
		return getFilialBO().existeFilialRegimeSimples();
	}

	@Override
	public List<Estado> listaEstadosFiliais() {
		return getFilialBO().listaEstadosFiliais();
	}

	@Override
	public IcmsGeral buscaIcmsGeralPeloId(Long id) {
		return id == null ? null : getImpostoProdutoDAO().buscaIcmsGeralPeloId(id);
	}

	@Override
	public Map<Long, ImpostoProduto> mapaPerfilImpostoProduto() {
		return getImpostoProdutoDAO().mapaPerfilImpostoProduto();
	}

	@Override
	public List<Pojo> retornaImpostosParaSincronizacaoECF(Date lastVersion, Long qtd) {
		return getImpostoProdutoDAO().retornaImpostosParaSincronizacaoECF(lastVersion, qtd);
	}

	@Override
	public List<Pojo> buscaImpostosPeloIds(Long[] ids) {
		return getImpostoProdutoDAO().buscaImpostosPeloIds(ids);
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getImpostoProdutoDAO().marcaComoSincronizadoECF(ids);
	}

	@Override
	public Integer quantidadeASincronizarECF(Date lastVersion, Long qtd) {
		return getImpostoProdutoDAO().quantidadeASincronizarECF(lastVersion, qtd);
	}

	@Override
	public Date maxVersion() {
		return getImpostoProdutoDAO().maxVersion();
	}

	@SuppressWarnings("unchecked")
	private ImpostoProdutoDAO<Pojo> getImpostoProdutoDAO() {
		return (ImpostoProdutoDAO<Pojo>) getDao();
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoas não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("Fábrica de decorators não informada.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filiais não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
