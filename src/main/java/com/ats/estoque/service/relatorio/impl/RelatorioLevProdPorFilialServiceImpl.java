/*
 * Builds the per-filial product survey report from rows the caller has already placed in the
 * filter. montaDataSource picks the Excel template by grouping mode, copies the filter's
 * master-detail rows into a list and wraps them in a Jasper bean data source with header
 * parameters. Private helpers turn the selected filiais, groups and subgroups into comma-separated
 * code lists for that header. Dependencies are set through setters, and each getter throws
 * ConfigurationException when its dependency is missing.
 */
package com.ats.estoque.service.relatorio.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.auxiliar.DetalheLevantamentoProd;
import com.ats.estoque.model.pojo.auxiliar.MestreLevantamentoProd;
import com.ats.estoque.model.pojo.enumeration.AgrupamentoLevantamentoProduto;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.service.relatorio.RelatorioLevProdPorFilialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Regras de negócio para o relatório de levantamento de produtos por filial.
 */
public class RelatorioLevProdPorFilialServiceImpl implements RelatorioLevProdPorFilialService {

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private AcessoService<Permissao> acessoService;
	private SistemaConfigurationService sistemaConfig;
	private FilialBO<Filial> filialBO;

	@Override
	public Paginator<DadosLevProdPorFilialAux> busca(SearchFilter filtro) {
		return null;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, ConsultaLevProdPorFilialFilter filtro) {

	    DadosRelatorioSimples dadosRelatorio = null;
	    
	    // NAO_AGRUPAR keeps the plain Excel template; any other grouping switches to the
	    // grupo/subgrupo template, replacing the name set by listaRelatorios. equals is called on
	    // the filter value, so a null grouping raises NullPointerException.
	    if(filtro.getAgrupamentoProduto().equals(AgrupamentoLevantamentoProduto.NAO_AGRUPAR)){
	        rel.setNomeModeloExcel("relatorioLevProdPorFilial");
	    }else{
	        rel.setNomeModeloExcel("relatorioLevProdPorFilialAgrupadoGrupoSubgrupo");
	    }

        // The data source is built from this new list, so the collection held by the filter is not
        // handed to Jasper itself.
        List<MestreDetalhe<MestreLevantamentoProd, DetalheLevantamentoProd>> dadosMestreDetalhe = new ArrayList<>();
		if (filtro.getListaDados() != null) {
		for(MestreDetalhe<MestreLevantamentoProd, DetalheLevantamentoProd> obj : filtro.getListaDados()){
            dadosMestreDetalhe.add(obj);
        }
		}

		// When this condition fails, dadosRelatorio stays null and the method returns null instead
		// of throwing.
		if (filtro.getListaDados() != null && !filtro.getListaDados().isEmpty()) {

			// mapaFiliais and totalPorFiliais are passed straight from the filter. The filter
			// itself and EnumUtil.class are exposed so the template can call on them. software
			// prefers the access service's system name and falls back to the configured one.
			dadosRelatorio = new DadosRelatorioSimples(
					new JRBeanCollectionDataSource(dadosMestreDetalhe),
					new MapBuilder()
							.put("empresa", getSistemaConfig().getNomeEmpresa())
							.put("filiais", codigoFiliais(filtro))
							.put("mapaFiliais", filtro.getMapaFiliais())
							.put("totalPorFiliais", filtro.getTotalPorFilial())
							.put("codigoGrupos", codigoGrupos(filtro))
							.put("codigoSubgrupos", codigoSubgrupos(filtro))
							.put("usuario", getAcessoService().getUsuario().getNome())
							.put("dataHora", DateUtil.dataHoraParaString(new Date()))
							.put("filtro", filtro)
							.put("enumUtil", EnumUtil.class)
							.put("versao", getSistemaConfig().getNumeroVersao())
							.put("software", NullUtil.coalesce(
									getAcessoService().nomeSistema(),
									getSistemaConfig().getNomeSistema()))
							.getMap()
					);
		}

		return dadosRelatorio;
	}

    @Override
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<>();

        // Starts with the ungrouped template name for both outputs; montaDataSource may replace
        // the Excel name on each request.
        Relatorio rel = new Relatorio();
        rel.setNomeModelo("relatorioLevProdPorFilial");
        rel.setNomeModeloExcel("relatorioLevProdPorFilial");
        rel.setTitulo("RELATÓRIO DE LEVANTAMENTO DE PRODUTO POR FILIAL");
        colecao.add(rel);

        return colecao;
    }

	/**
	 * Monta uma lista com os códigos das filiais selecionadas.
	 *
	 * @param filtro Filtro preenchido na interface.
	 * @return Lista de códigos de filiais selecionadas.
	 */
	private String codigoFiliais(ConsultaLevProdPorFilialFilter filtro) {
		// Each code is followed by ", " and the last two characters are then cut. For example,
		// codes 1 and 2 give "1, 2, " and then "1, 2".
		String codigos = "";

		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			for (Filial fil : filtro.getFiliais()) {
				codigos += fil.getCodigoFilial() + ", ";
			}

		} else {
			// With no filial selected, the codes of every filial returned by buscaTodos are listed
			// instead.
			for (Filial fil : getFilialBO().buscaTodos()) {
				codigos += fil.getCodigoFilial() + ", ";
			}
		}

		if (!NullUtil.isEmpty(codigos)) {
			// Cutting to length minus 2 removes the trailing separator; this runs only when at
			// least one code was appended.
			codigos = StringUtil.limitaTamanho(codigos, codigos.length() - 2);
		}

		return codigos;
	}

	/**
	 * Monta uma lista com os códigos dos grupos utilizados no filtro.
	 *
	 * @param filtro Filtro preenchido na interface.
	 * @return Lista de códigos de grupos selecionadas.
	 */
	private String codigoGrupos(ConsultaLevProdPorFilialFilter filtro) {
		String codigos = "";

		// Unlike codigoFiliais, there is no fallback here: a null group collection simply yields
		// an empty string.
		if (filtro.getGrupos() != null) {
			for (Grupo gru : filtro.getGrupos()) {
				codigos += gru.getCodigo() + ", ";
			}

			if (!NullUtil.isEmpty(codigos)) {
				codigos = StringUtil.limitaTamanho(codigos, codigos.length() - 2);
			}
			return codigos;

		} else {
			return codigos;
		}
	}

	/**
	 * Monta uma lista com os códigos dos subgrupos utilizados no filtro.
	 *
	 * @param filtro Filtro preenchido na interface.
	 * @return Lista de códigos de subgrupos selecionadas.
	 */
	private String codigoSubgrupos(ConsultaLevProdPorFilialFilter filtro) {
		String codigos = "";

		// Same rule as codigoGrupos: null subgroups yield an empty string, with no fallback to all
		// subgroups.
		if (filtro.getSubGrupos() != null) {
			for (SubGrupo sub : filtro.getSubGrupos()) {
				codigos += sub.getCodigo() + ", ";
			}

			if (!NullUtil.isEmpty(codigos)) {
				codigos = StringUtil.limitaTamanho(codigos, codigos.length() - 2);
			}

			return codigos;
		} else {
			return codigos;
		}
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		// Guards against a missing injection with ConfigurationException.
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("Movimento Estoque BO não informado.");
		}

		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public AcessoService<Permissao> getAcessoService() {

		// Needed for the usuario and software header values, so an unset service makes
		// montaDataSource fail.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public SistemaConfigurationService getSistemaConfig() {

		// Supplies the empresa, versao and fallback software values.
		if (sistemaConfig == null) {
			throw new ConfigurationException("Serviço de configuração do sistema não informado.");
		}

		return sistemaConfig;
	}

	public void setSistemaConfig(SistemaConfigurationService sistemaConfig) {
		this.sistemaConfig = sistemaConfig;
	}

	public FilialBO<Filial> getFilialBO() {

		// Reached only when no filial is selected in the filter, through codigoFiliais.
		if (filialBO == null) {
			throw new ConfigurationException("O BO de filial não foi configurado corretamente.");
		}

		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
