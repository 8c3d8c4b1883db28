/*
 * Builds a filled JasperReports document from data already listed and hands it to a subclass to
 * write in its own format. imprime compiles the main template through the loader and assembles the
 * parameter map. That map holds the filter, logos, titles, system and user info, date, locale, an
 * optional swap virtualizer, and then the data's own parameters. It then adds the data copies and
 * compiled sub-reports that the template declares, fills the report and calls geraRelatorio. All
 * collaborators are injected by setters and checked on access, and JasperReports errors surface as
 * ReportGenerationException.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.util.FileUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.RelatorioConfigurationService;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioLoader;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.ats.relatorio.util.JRDataSourceUtil;
import com.ats.relatorio.util.ReportFileUtil;
import com.newrelic.api.agent.Trace;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRImageLoader;
import net.sf.jasperreports.engine.util.JRSwapFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

/**
 * Classe abstrata de um gerador genérico de relatórios.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public abstract class AbstractSimplesRelatorioPrinter<Filtro> implements SimplesRelatorioPrinter<Filtro> {

	/** Logger */
	private final static Logger logger = LoggerFactory.getLogger(AbstractSimplesRelatorioPrinter.class);

	/**
	 * Compiles the main template and each sub-report named by the template's parameters.
	 */
	private SimplesRelatorioLoader<Filtro> simplesRelatorioLoader;

	private SistemaConfigurationService sistemaConfig;

	private AcessoService<Permissao> acessoService;

	private RelatorioConfigurationService relatorioConfig;

	/**
	 * Source of the branch logo placed in imageLogo.
	 */
	private FilialBO<Filial> filialBO;

	/**
	 * Monta o relatório e gera a saída no formato da implementação.
	 */
	@Override
	@Trace
	public void imprime(FormatoRelatorio formato, Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados,
			OutputStream out) {
		StopWatch sw = new StopWatch("Impressão do relatório");

		try {
			sw.start("Montagem da estrutura...");
			// Only JRException is converted here; the ConfigurationException and
			// ReportGenerationException raised further in pass through unchanged.
			JasperPrint jasperPrint = montaRelatorio(rel, filtro, opcoes, dados);
			logger.debug("Estrutura montada.");
			sw.stop();

			sw.start("Geração da saída...");
			// Called only after filling succeeds, so a subclass always receives a complete
			// JasperPrint.
			geraRelatorio(jasperPrint, out);
			logger.debug("Saída gerada.");
			sw.stop();
		}
		catch (JRException e) {
			throw new ReportGenerationException("Erro ao imprimir o relatório.", e);
		}
		finally {
			if (logger.isDebugEnabled()) {
				logger.debug(sw.prettyPrint());
			}
		}
	}

	/**
	 * Monta o relatório a ser emitido.
	 * 
	 * @param rel Relatório.
	 * @param filtro Bean com as informações dos filtros.
	 * @param opcoes Opções adicionais na geração do relatório.
	 * @param dados Dados do relatório (DataSource e seus parâmetros);
	 * @return Relatório montado.
	 * @throws JRException Em caso de erro do JasperReports.
	 */
	@Trace
	@SuppressWarnings("unchecked")
	private JasperPrint montaRelatorio(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados)
			throws JRException {
		StopWatch sw = new StopWatch("Montagem do relatório");

		try {
			sw.start("Compilação...");
			JasperReport jasperReport = getSimplesRelatorioLoader().compila(rel, filtro, opcoes);
			sw.stop();

			sw.start("Parâmetros...");
			// Built before the loop, so the data copies and sub-reports put by the loop replace
			// any same-named entries from montaParametros.
			Map<String, Object> parametros = montaParametros(rel, filtro, opcoes, dados);
			sw.stop();

			final String NOME_PARAMETRO_DADOS_RELATORIO = "DADOS_RELATORIO";
			final String PREFIXO_PARAMETRO_SUB_RELATORIO = "SubReport.";
			final String PREFIXO_PARAMETRO_COPIA_DADOS = "CopiaDados.";
			// Only parameters the compiled template declares get data copies or sub-reports, so a
			// template that declares none pays no cloning or compiling cost.
			for (JRParameter parameter : jasperReport.getParameters()) {
				if (NOME_PARAMETRO_DADOS_RELATORIO.equals(parameter.getName())) {
					sw.start("Cópia dos dados " + parameter.getName());
					// Each consumer receives its own clone because a data source is consumed as it
					// is iterated. Sharing the main one would leave nothing for the fill at the
					// end.
					parametros.put(parameter.getName(), JRDataSourceUtil.clona(dados.getDataSource()));
					sw.stop();
				}
				else if (parameter.getName().startsWith(PREFIXO_PARAMETRO_COPIA_DADOS)) {
					sw.start("Cópia do datasource principal " + parameter.getName());
					// Any number of CopiaDados. parameters may exist, and each gets a separate
					// clone for the same reason.
					parametros.put(parameter.getName(), JRDataSourceUtil.clona(dados.getDataSource()));
					sw.stop();
				}
				else if (parameter.getName().startsWith(PREFIXO_PARAMETRO_SUB_RELATORIO)) {
					sw.start("Sub-relatório " + parameter.getName());
					// Strips the prefix to get the template name, e.g. SubReport.itens gives
					// itens, which the loader compiles in the context of rel.
					String nomeModelo = parameter.getName().substring(PREFIXO_PARAMETRO_SUB_RELATORIO.length());
					JasperReport subRelatorio = getSimplesRelatorioLoader().compila(rel, nomeModelo, filtro, opcoes);
					parametros.put(parameter.getName(), subRelatorio);
					sw.stop();
				}
			}

			sw.start("Preenchimento...");
			// The main data source itself, not a clone, drives the fill of the main report.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parametros, dados.getDataSource());
			sw.stop();

			return jasperPrint;
		}
		finally {
			if (logger.isDebugEnabled()) {
				logger.debug(sw.prettyPrint());
			}
		}
	}

	/**
	 * Monta o mapa de parâmetros.
	 * 
	 * @param rel Relatório.
	 * @param filtro Bean com as informações dos filtros.
	 * @param opcoes Opções adicionais na geração do relatório.
	 * @param dados Dados do relatório (DataSource e seus parâmetros);
	 * @return Mapa de parâmetros.
	 */
	private Map<String, Object> montaParametros(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados) {
		Map<String, Object> parametros = new HashMap<String, Object>();
		// The filter bean is exposed under the key filtro for expressions in the template.
		parametros.put("filtro", filtro);

		parametrosGerais(rel, opcoes, parametros);
		// Runs after parametrosGerais, so a key returned by the data, e.g. titleBottom, replaces
		// the default with the same name.
		parametrosEspecificos(dados, parametros);

		return parametros;
	}

	/**
	 * Adiciona parâmetros específicos de um relatório.
	 */
	private void parametrosEspecificos(DadosRelatorioSimples dados, Map<String, Object> parametros) {
		// A null map adds nothing; null values inside it are still copied.
		if (dados.getParametros() != null) {
			for (Map.Entry<String, Object> en : dados.getParametros().entrySet()) {
				parametros.put(en.getKey(), en.getValue());
			}
		}
	}

	/**
	 * Adiciona parâmetros gerais e parâmetros com informações vindas do sistema.
	 */
	@SuppressWarnings("resource")
	private void parametrosGerais(Relatorio rel, OpcaoAdicional opcoes, Map<String, Object> parametros) {
		try {
			// coloca a logomarca da filial
			Imagem logomarca = getFilialBO().getLogomarca(getAcessoService().getFilial());
			// A branch without a logo, or with a logo lacking bytes, falls back to the bundled
			// default image.
			if (logomarca == null || logomarca.getBytes() == null) {	
				parametros.put("imageLogo", carregaLogotipo("resource/logotipo_ats.png"));
			} else {
				parametros.put("imageLogo", JRImageLoader.loadImage(logomarca.getBytes()));
			}
			
			Map<String, Image> mapImage = new HashMap<String, Image>();
			mapImage.put("imageATS", carregaLogotipo("resource/rel-logo-cinza.png"));

			// The class name picks a bundled image, e.g. sistemaX resolves to
			// resource/sistemaX.png; an empty name uses the default one.
			if (!getAcessoService().getClasseLogotipo().isEmpty()) {
				mapImage.put("imageSistema", carregaLogotipo("resource/" + getAcessoService().getClasseLogotipo() + ".png"));
			} else {
				mapImage.put("imageSistema", carregaLogotipo("resource/logotipoJST.png"));
			}

			parametros.put("mapImage", mapImage);

			parametros.put("titleTop", rel.getTitulo());
			parametros.put("tituloRel", rel.getTitulo());
			parametros.put("titleMiddle", rel.getTitulo2());
			// Always empty here; only data parameters can fill it, through parametrosEspecificos.
			parametros.put("titleBottom", "");
			// The access service's system name is preferred over the configured one.
			parametros.put("software", NullUtil.coalesce(getAcessoService().nomeSistema(), getSistemaConfig().getNomeSistema()));
			parametros.put("versao", getSistemaConfig().getNumeroVersao());
			parametros.put("empresa", getNomeEmpresa());
			parametros.put("nomeUsuario", getAcessoService().getUsuario() != null ? getAcessoService().getUsuario().getLogin()
					: "** não definido **");

			// Date and time are left blank only when opcoes is given and its flag is false. No
			// opcoes, or an unset flag read with true as fallback, prints the current time as
			// dd/MM/yyyy HH:mm.
			if (opcoes != null && !NullUtil.booleanNotNull(opcoes.getImprimeDataHoraImpressao(), true)) {
				parametros.put("dataHora", "");
			}
			else {
				parametros.put("dataHora", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
			}

			// Fixes number and date formatting in the template to Brazilian Portuguese, whatever
			// the server locale.
			parametros.put("REPORT_LOCALE", new Locale("pt", "BR"));

			// Unless the report opts out, filled pages are swapped to a file in the temporary
			// folder, with at most two pages held in memory. This bounds heap use on large
			// reports.
			if (!NullUtil.booleanNotNull(rel.getNaoUsarVirtualizador())) {
				JRSwapFile swapFile = new JRSwapFile(FileUtil.getPastaTemporaria(), 1024, 1024);
				JRSwapFileVirtualizer virtualizer = new JRSwapFileVirtualizer(2, swapFile, true);
				parametros.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
			}
		}
		catch (Throwable e) {
			// Any failure, including a missing bundled image, aborts generation with
			// ReportGenerationException.
			throw new ReportGenerationException("Erro ao carregar os parâmetros padrâo do relatório", e);
		}
	}

	/**
	 * Carrega o logotipo.
	 * 
	 * @param caminhoLogotipo Caminho do logotipo no diretório de resources.
	 * @return Imagem.
	 */
	private Image carregaLogotipo(String caminhoLogotipo) throws JRException, IOException {
		Image image = null;
		// The path is resolved relative to the package of SimplesRelatorioPrinter, so
		// resource/logotipo_ats.png is looked up as
		// com/ats/relatorio/service/simples/resource/logotipo_ats.png on the classpath.
		try (InputStream in = SimplesRelatorioPrinter.class.getResourceAsStream(caminhoLogotipo)) {
			// getResourceAsStream returns null for an absent resource; this becomes an IOException
			// that names the path.
			if (in == null) {
				throw new IOException("Logotipo não encontrado: " + caminhoLogotipo);
			}
			image = JRImageLoader.loadImage(IOUtil.leParaArray(in));
		}
		return image;
	}

	/**
	 * @return [nomeEmpresa]
	 */
	private String getNomeEmpresa() {
		String nomeFilial = null;
		// An error reading the branch is only logged, leaving nomeFilial null so the next choice
		// is used.
		try {
			Filial filial = getAcessoService().getFilial();
			nomeFilial = (filial == null ? null : "Filial: " + filial.getNome());
		}
		catch (Exception e) {
			logger.warn("Problema ao obter o nome da filial.", e);
		}
		// Uses the configured company name first, then the branch as Filial: name, e.g. Filial:
		// Centro, then the placeholder.
		return StringUtil.coalesce(getSistemaConfig().getNomeEmpresa(), nomeFilial, "** Empresa não Definida **");
	}

	@Override
	public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
		return ReportFileUtil.getMime(formatoRelatorio);
	}

	@Override
	public String getFormatoRelatorio(String formato, Relatorio relatorio) {
		// The text must match a FormatoRelatorio constant name exactly; the result is that
		// constant's toString.
		FormatoRelatorio formatoRelatorio = FormatoRelatorio.valueOf(formato);
		return (formatoRelatorio != null) ? formatoRelatorio.toString() : "";
	}

	/**
	 * Método a ser implementado para gerar o relatório de acordo com a implementação.
	 * 
	 * @param jasperPrint Relatório estruturado pronto para ser emitido.
	 * @param out Saída do relatório.
	 * @throws JRException caso ocorra algum erro com a biblioteca.
	 */
	protected abstract void geraRelatorio(JasperPrint jasperPrint, OutputStream out) throws JRException;

	/**
	 * Each accessor throws ConfigurationException when its collaborator was never set, so wiring
	 * errors show at the first report rather than as a NullPointerException.
	 */
	public SimplesRelatorioLoader<Filtro> getSimplesRelatorioLoader() {
		if (simplesRelatorioLoader == null) {
			throw new ConfigurationException("Carregador de relatórios não informado.");
		}
		return this.simplesRelatorioLoader;
	}

	public void setSimplesRelatorioLoader(SimplesRelatorioLoader<Filtro> simplesRelatorioLoader) {
		this.simplesRelatorioLoader = simplesRelatorioLoader;
	}

	public SistemaConfigurationService getSistemaConfig() {
		if (sistemaConfig == null) {
			throw new ConfigurationException("Serviço de configuração do sistema não informado.");
		}
		return this.sistemaConfig;
	}

	public void setSistemaConfig(SistemaConfigurationService sistemaConfig) {
		this.sistemaConfig = sistemaConfig;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public RelatorioConfigurationService getRelatorioConfig() {
		if (relatorioConfig == null) {
			throw new ConfigurationException("Serviço de configuração de relatório não informado.");
		}
		return this.relatorioConfig;
	}

	public void setRelatorioConfig(RelatorioConfigurationService relatorioConfig) {
		this.relatorioConfig = relatorioConfig;
	}

	/**
	 * @return [filialBO]
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return this.filialBO;
	}

	/**
	 * @param filialBO [filialBO] a ser atribuído
	 */
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
