/*
 * Business rules for a filial's card contracts (FilialContratoCartao) with card administradoras.
 * Searches and token lookups are limited to the filial returned by the injected AcessoService, and
 * new records default to that filial. cacheInformacaoContratos builds an object that says whether
 * a Redecard contract uses flex antecipação at a given send date. It loads each contract's flex
 * start date through CacheUtil.loadingCache, and contract lookups are delegated to
 * FilialContratoCartaoDAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.dao.FilialContratoCartaoDAO;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.BiFunction;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.collection.CacheUtil;
import com.ats.framework.util.collection.Paginator;
import com.google.common.base.Optional;

import java.text.MessageFormat;
import java.util.Date;

import javax.annotation.Resource;

public class FilialContratoCartaoBOImpl<Pojo extends FilialContratoCartao> extends GenericBO<Pojo, Long> implements FilialContratoCartaoBO<Pojo> {
	private static final long serialVersionUID = -5872635972993110417L;
	/**
	 * Set through setAcessoService; getAcessoService never returns it while null.
	 */
	private AcessoService<Permissao> acessoService;

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// the dialog compares and saves in a later request what it read in this one
		if (pojo != null && pojo.getId() != null) {
			for (String propriedade : new String[] { "filial" }) {
				inicializaPropriedade(pojo, propriedade);
			}
		}
	}

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		// The filial restriction is added to the object returned by ClassUtil.copiaObjeto, not to
		// the argument; with filial code 001 the extra filter reads filial.codigo: "001".
		SearchFilter filtroModificado = ClassUtil.copiaObjeto(filtro);
		String codigoFilial = getAcessoService().getFilial().getCodigo();
		filtroModificado.getFiltrosAdicionais().add(MessageFormat.format("filial.codigo: \"{0}\"", codigoFilial));
		return super.busca(filtroModificado);
	}

	@Override
	public Pojo busca(Filial filial, String numeroContrato, AdministradoraCartao administradora) {
		return getFilialContratoCartaoDAO().busca(filial, numeroContrato, administradora);
	}

	@Override
	public Pojo buscaPeloContrato(TipoOperadoraCartao operadora, String numeroContrato) {
		// The operadora is mapped to its administradora with AdministradoraCartao.doTipo, so both
		// overloads end in the same DAO search.
		return buscaPeloContrato(AdministradoraCartao.doTipo(operadora), numeroContrato);
	}

	@Override
	public Pojo buscaPeloContrato(AdministradoraCartao administradora, String numeroContrato) {
		return getFilialContratoCartaoDAO().buscaPeloContrato(administradora, numeroContrato);
	}

	@Override
	public Pojo buscaTokenWebservice(TipoOperadoraCartao operadora) {
		// The token is looked up only for the logged-in filial, never for another one.
		return getFilialContratoCartaoDAO().buscaTokenWebservice(getAcessoService().getFilial(), operadora);
	}

	@Override
	public CacheInformacaoContratos cacheInformacaoContratos() {
		// Each call returns a new object with its own cache, so dates loaded through one instance
		// are never shared with another.
		return new CacheInformacaoContratos() {
			final BiFunction<TipoOperadoraCartao, String, Optional<Date>> datasAtivacaoFlex = CacheUtil.loadingCache(new BiFunction<TipoOperadoraCartao, String, Optional<Date>>() {
				@Override
				public Optional<Date> apply(TipoOperadoraCartao operadora, String numeroContrato) {
					FilialContratoCartao filialContrato = buscaPeloContrato(operadora, numeroContrato);
					// A missing contract and a contract without a start date both become
					// Optional.absent, so those keys also get a result.
					Date data = (filialContrato == null ? null : filialContrato.getDataInicialAntecipacaoFlex());
					return Optional.fromNullable(data);
				}
			});

			@Override
			public boolean usaFlex(TipoOperadoraCartao operadora, String numeroContrato, Date dataEnvio) {
				// Apenas Redecard usa o flex.
				if (operadora != TipoOperadoraCartao.REDECARD)
					return false;

				// Flex applies when a start date exists and the send date is on or after it; with
				// a start on the 10th, a send on the 10th gives true and one on the 9th gives
				// false.
				Date inicioValidade = datasAtivacaoFlex.apply(operadora, numeroContrato).orNull();
				return (inicioValidade != null) && !dataEnvio.before(inicioValidade);
			}

			@Override
			public boolean usaFlex(RetornoPagamentoCartaoV4 ret) {
				return usaFlex(ret.getOperadora(), ret.getNumeroContrato(), ret.getDataEnvio());
			}
		};
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// A record without a filial takes the current one before the parent prepares it for
		// saving.
		if (pojo.getFilial() == null)
			pojo.setFilial(getAcessoService().getFilial());
		super.preparaGravacao(pojo);
	}

	@SuppressWarnings("unchecked")
	private FilialContratoCartaoDAO<Pojo> getFilialContratoCartaoDAO() {
		return (FilialContratoCartaoDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		// Throws a ConfigurationException when nothing was injected instead of returning null, so
		// every filial-scoped method fails early.
		if (acessoService == null)
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
